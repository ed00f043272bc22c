/*
 * Runs a paged school search by keyword and pushes each page to the view. The view's refresh and
 * load-more state is ended whatever the outcome.
 */
package com.lantario.sxb.presenter;

import com.lantario.sxb.base.BasePresenter;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.SSchool;
import com.lantario.sxb.contract.SchoolSearchContract;
import com.lantario.sxb.model.SchoolSearchModel;
import com.lantario.sxb.utils.RxScheduler;

import io.reactivex.functions.Consumer;

public class SchoolSearchPresenter extends BasePresenter<SchoolSearchContract.View> implements SchoolSearchContract.Presenter {
    private SchoolSearchContract.Model model=new SchoolSearchModel();
    @Override
    public void loadSchoolList(int pageNum, String keyword) {
        // Only the page number and keyword are sent, with none of the region or filter arguments
        // used by the high and middle list presenters.
        model.getSchoolList(pageNum,keyword)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<ResultListVo<SSchool>>() {
                    @Override
                    public void accept(ResultListVo<SSchool> listVo) throws Exception {
                        // Code 0 renders the page; other codes show the message and render
                        // nothing.
                        if (listVo.getCode()==0){
                            mView.renderSchoolList(listVo.getObj());
                        }else{
                            mView.showToast(listVo.getMsg());
                        }
                        // Reached after both branches, so the refresh and load-more state ends
                        // once any response arrives.
                        mView.endRefreshAndLoadMore();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error reaches onError first, and then the refresh state is ended,
                        // the same as on success.
                        mView.onError(throwable);
                        mView.endRefreshAndLoadMore();
                    }
                });
    }
}
