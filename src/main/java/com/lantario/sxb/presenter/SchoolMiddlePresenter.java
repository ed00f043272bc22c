/*
 * Backs a paged, filterable school list with the same flow as SchoolHighPresenter, wired to
 * SchoolMiddleContract's model and view. One request fetches a page of schools using region,
 * keyword, filter, ordering and page-size arguments. Two more requests load the filter dictionary
 * and the regions. Every response with code 0 is rendered, and any other code is toasted. Only the
 * list request finishes the view's refresh and load-more state, and it does so whatever the
 * outcome. The lookups leave that state alone.
 */
package com.lantario.sxb.presenter;

import com.lantario.sxb.base.BasePresenter;
import com.lantario.sxb.bean.vo.RegionVo;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.ResultVo;
import com.lantario.sxb.bean.vo.SSchool;
import com.lantario.sxb.bean.vo.SchoolFilterVo;
import com.lantario.sxb.contract.SchoolMiddleContract;
import com.lantario.sxb.model.SchoolMiddleModel;
import com.lantario.sxb.utils.RxScheduler;

import io.reactivex.functions.Consumer;

public class SchoolMiddlePresenter extends BasePresenter<SchoolMiddleContract.View> implements SchoolMiddleContract.Presenter {
    /**
     * This single model instance serves the list, filter and region requests alike.
     */
    private SchoolMiddleContract.Model model=new SchoolMiddleModel();
    @Override
    public void loadSchoolList(int regionId, String keyword, int pageNum, String area_code, String comprehensive_level, String teaching_level, String nature, String type, int isOfficialWebsite, String orderField, int count) {
        // The arguments are passed by position, so reordering them here or in the model's
        // getSchoolList changes the query without a compile error when neighbouring types match.
        model.getSchoolList(regionId,keyword,pageNum,area_code,comprehensive_level,teaching_level,nature,type,isOfficialWebsite,orderField,count)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<ResultListVo<SSchool>>() {
                    @Override
                    public void accept(ResultListVo<SSchool> listVo) throws Exception {
                        if(listVo.getCode()==0){
                            // A successful page is handed to the view without further checks.
                            mView.renderSchoolList(listVo.getObj());
                        }else{
                            mView.showToast(listVo.getMsg());
                        }
                        // Placed after the branch so the refresh and load-more state ends whether
                        // or not the code was 0.
                        mView.endRefreshAndLoadMore();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // onError runs before endRefreshAndLoadMore, the same order as the success
                        // path's render-then-end.
                        mView.onError(throwable);
                        mView.endRefreshAndLoadMore();
                    }
                });
    }

    @Override
    public void sdict_search_list(int id) {
        // The filter lookup runs independently of the list request and does not wait for it.
        model.sdict_search_list(id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<ResultVo<SchoolFilterVo>>() {
                    @Override
                    public void accept(ResultVo<SchoolFilterVo> listVo) throws Exception {
                        if(listVo.getCode()==0){
                            // Only code 0 updates the filter options; other codes surface the
                            // message.
                            mView.renderFilter(listVo.getObj());
                        }else{
                            mView.showToast(listVo.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error here reaches onError but does not end the refresh state.
                        mView.onError(throwable);
                    }
                });
    }

    @Override
    public void sregion_list2() {
        // Fetches the region list without parameters.
        model.sregion_list2()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<ResultListVo<RegionVo>>() {
                    @Override
                    public void accept(ResultListVo<RegionVo> resultListVo) throws Exception {
                        if(resultListVo.getCode()==0){
                            // Regions are rendered only on code 0; otherwise the message is
                            // toasted.
                            mView.renderRegion(resultListVo.getObj());
                        }else{
                            mView.showToast(resultListVo.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed region request is forwarded to onError.
                        mView.onError(throwable);
                    }
                });
    }
}
