/*
 * Fetches schools related to a given school and hands them to the view. The model builds the
 * request stream, RxScheduler.Flo_io_main() is composed in, and the view's bindAutoDispose
 * converter is applied. Two consumers then handle the result and the error.
 */
package com.lantario.sxb.presenter;

import com.lantario.sxb.base.BasePresenter;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.SSchool;
import com.lantario.sxb.contract.SchoolDetailJJContract;
import com.lantario.sxb.model.SchoolDetailJJModel;
import com.lantario.sxb.utils.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * 参考院校详情-校园简介主页面
 */
public class SchoolDetailJJPresenter extends BasePresenter<SchoolDetailJJContract.View> implements SchoolDetailJJContract.Presenter {
    /**
     * One model instance is created per presenter and serves every call below.
     */
    private SchoolDetailJJContract.Model model=new SchoolDetailJJModel();

    @Override
    public void sschool_related_list(int id, String type, int count) {
        // id, type and count are forwarded unchanged. This method never calls showLoading, but
        // both consumers hide the indicator.
        model.sschool_related_list(id,type,count)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<ResultListVo<SSchool>>() {
                    @Override
                    public void accept(ResultListVo<SSchool> listVo) throws Exception {
                        // Code 0 counts as success; any other code shows the server message as a
                        // toast and renders no list.
                        if(listVo.getCode()==0){
                            mView.renderSchoolList(listVo.getObj());
                        }else{
                            mView.showToast(listVo.getMsg());
                        }
                        // Runs after either branch, so a non-zero code still clears the loading
                        // indicator.
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable is not passed to the view, so the user sees no message;
                        // only the indicator is cleared.
                        mView.hideLoading();
                    }
                });
    }
}
