package com.lantario.sxb.widget;

import android.app.Dialog;
import android.content.Context;

import com.lantario.sxb.R;

/**
 * One app-wide loading dialog ("加载中..."). A screen calls init with itself before show; dismiss
 * does nothing when nothing is showing.
 */
public class LoadingView {
    private static final LoadingView INSTANCE = new LoadingView();
    private Dialog dialog;

    public static LoadingView getInstance() {
        return INSTANCE;
    }

    private LoadingView() {
    }

    /** Builds the dialog for the given screen, closing one left open by another screen. */
    public void init(Context context) {
        dismiss();
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(R.layout.view_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
