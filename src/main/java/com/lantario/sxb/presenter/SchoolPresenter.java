/*
 * Loads the list that the view turns into its banner. The loading indicator is shown for the
 * request and hidden in both consumers.
 */
package com.lantario.sxb.presenter;

import com.lantario.sxb.base.BasePresenter;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.SSchool;
import com.lantario.sxb.contract.SchoolContract;
import com.lantario.sxb.model.SchoolModel;
import com.lantario.sxb.utils.L;
import com.lantario.sxb.utils.RxScheduler;

import io.reactivex.functions.Consumer;

public class SchoolPresenter extends BasePresenter<SchoolContract.View> implements SchoolContract.Presenter {
    private SchoolContract.Model model=new SchoolModel();

    @Override
    public void loadData() {
        // Shown before the request is built.
        mView.showLoading();
        model.getAdList()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<ResultListVo<SSchool>>() {
                    @Override
                    public void accept(ResultListVo<SSchool> listVo) throws Exception {
                        // Logs the number of returned items through L before the banner is built.
                        L.e("数据数量:"+listVo.getObj().size());
                        // The response code is not checked here; the list is passed to initBanner
                        // directly.
                        mView.initBanner(listVo.getObj());
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the throwable reaches the view and the indicator is hidden.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
        // Runs as soon as subscribe returns, in addition to the hideLoading calls in both
        // consumers.
        mView.hideLoading();
    }
}
