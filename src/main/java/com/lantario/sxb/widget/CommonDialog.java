package com.lantario.sxb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantario.sxb.R;
import com.lantario.sxb.iinterface.ICommonCallback;

/**
 * A confirmation dialog: a hint, a cancel button and a confirm button that calls the callback's
 * sure() and closes the dialog. It is closed only through its buttons.
 */
public class CommonDialog {
    private Dialog dialog;
    private TextView tvHint, tvSure, tvCancel;

    public CommonDialog(Activity activity, ICommonCallback iCommonCallback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_common, null);
        tvHint = (TextView) view.findViewById(R.id.tvHint);
        tvSure = (TextView) view.findViewById(R.id.tvSure);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);

        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvSure.setOnClickListener(v -> {
            iCommonCallback.sure();
            dialog.dismiss();
        });
    }

    public CommonDialog setHintText(String text) {
        tvHint.setText(text);
        return this;
    }

    public CommonDialog setSureText(String text) {
        tvSure.setText(text);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
