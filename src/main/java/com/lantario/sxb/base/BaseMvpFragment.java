package com.lantario.sxb.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.lantario.sxb.utils.ZJDialogUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.functions.Predicate;

/**
 * A fragment driven by a presenter. The subclass creates mPresenter and attaches itself; requests
 * converted with bindAutoDispose end with the fragment's view, since their results go to views.
 */
public abstract class BaseMvpFragment<P extends BasePresenter<?>> extends RxFragment implements BaseView {
    protected P mPresenter;
    /** Null until the fragment is attached. */
    protected Context mContext;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public Context getMContext() {
        return mContext;
    }

    /** The fragment's view; throws if it has none (before onCreateView or after onDestroyView). */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        ZJDialogUtil.showProgress(progressDialog);
    }

    public void dismissProgress() {
        ZJDialogUtil.dismissProgress(progressDialog);
        progressDialog = null;
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(lifecycle().filter(new Predicate<FragmentEvent>() {
            @Override
            public boolean test(FragmentEvent event) {
                return event == FragmentEvent.DESTROY_VIEW;
            }
        }).take(1).ignoreElements());
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
