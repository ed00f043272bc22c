/*
 * Loads one school's detail by id and passes it to the view to render the page. The request is
 * wrapped in the view's loading indicator from start to finish.
 */
package com.lantario.sxb.presenter;

import com.lantario.sxb.base.BasePresenter;
import com.lantario.sxb.bean.vo.ResultVo;
import com.lantario.sxb.bean.vo.SSchool;
import com.lantario.sxb.contract.SchoolDetailContract;
import com.lantario.sxb.model.SchoolDetailModel;
import com.lantario.sxb.utils.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * 参考院校详情页
 */
public class SchoolDetailPresenter extends BasePresenter<SchoolDetailContract.View> implements SchoolDetailContract.Presenter {
    private SchoolDetailContract.Model model=new SchoolDetailModel();
    @Override
    public void loadData(int id) {
        // Shown before the request is built. Both consumers hide it again, so it clears on
        // success, on a non-zero code and on an error.
        mView.showLoading();
        model.getSchoolDetail(id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<ResultVo<SSchool>>() {
                    @Override
                    public void accept(ResultVo<SSchool> schoolResultVo) throws Exception {
                        // Only code 0 renders the page. Otherwise the response message is toasted
                        // and renderPage is never called.
                        if(schoolResultVo.getCode()==0){
                            mView.renderPage(schoolResultVo.getObj());
                        }else{
                            mView.showToast(schoolResultVo.getMsg());
                        }
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error only hides the indicator and reports nothing to the view.
                        mView.hideLoading();
                    }
                });
    }
}
