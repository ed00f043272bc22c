/*
 * Shows a confirmation dialog from the dialog_logout layout that the back key and an outside touch
 * cannot close, so only its two buttons or diss() close it. The constructor inflates and wires
 * everything at once. setHintText and setSureText can then be chained before show(). The confirm
 * text runs the callback's sure() and then closes the dialog, while cancel only closes it.
 */
package com.lantario.sxb.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantario.sxb.R;
import com.lantario.sxb.iinterface.ICommonCallback;

public class LogoutDialog {
    private Dialog dialog;
    private Display display;
    private Activity activity;
    private LinearLayout llRoot;
    private RelativeLayout rlRoot;
    private TextView tvSure, tvTitle, tvCancel;

    public LogoutDialog(Activity activity,ICommonCallback iCommonCallback) {
        this.activity = activity;
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_logout, null);
        llRoot = (LinearLayout) view.findViewById(R.id.llRoot);
        rlRoot = (RelativeLayout) view.findViewById(R.id.rlRoot);
        tvSure=(TextView) view.findViewById(R.id.tvSure);
        tvTitle=(TextView)view.findViewById(R.id.tvTitle);
        tvCancel=(TextView)view.findViewById(R.id.tvCancel);

        // 定义Dialog布局和参数
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Cancel closes the dialog without calling the callback.
        tvCancel.setOnClickListener(v->{
            dialog.dismiss();
        });

        tvSure.setOnClickListener(v->{
            // sure() runs before the dismiss, so if it throws, the dialog stays open.
            iCommonCallback.sure();
            dialog.dismiss();
        });
    }
    public LogoutDialog setHintText(String text){
        // The guard still returns this, so a chain keeps working when the layout has no title
        // view.
        if (tvTitle!=null){
            tvTitle.setText(text);
        }
        return this;
    }
    public LogoutDialog setSureText(String text){
        if (tvSure!=null){
            tvSure.setText(text);
        }
        return this;
    }


    public void show() {
        dialog.show();
    }
    public void diss(){
        dialog.dismiss();
    }
}
