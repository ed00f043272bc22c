/*
 * Shows, updates and dismisses a ProgressDialog owned by the caller, as a spinner that a touch
 * outside cannot close. A dialog is configured and shown only when it is not yet visible; if it is
 * already showing, the variants that take a message just change its text. Exceptions thrown while
 * showing are caught and dropped, so a failed show leaves no dialog and raises no error.
 */
package com.lantario.sxb.utils;

import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.OkGo;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.api.CommonApi;

public class ZJDialogUtil {

    /**
     * Uses a fixed network-wait message. A null dialog, or one that is already showing, is left
     * untouched.
     */
    public static void showProgress(final ProgressDialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("请求网络中...");
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    public static void showProgressWithListener(final ProgressDialog dialog, String message) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.setMessage(message);
            } else {
                try {
                    // requestWindowFeature throws once the dialog's content exists, for example on
                    // a dialog that was shown before. The inner catch lets the rest of the setup
                    // go on.
                    try {
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    } catch (Exception e) {
                    }
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setMessage(message);
                    // Cancelling the dialog, for example with the back key, also cancels pending
                    // OkGo requests tagged ApiConfig.questionapi_studentPaper on the client from
                    // CommonApi.builder.
                    dialog.setOnCancelListener(dialog1 -> {
                        OkGo.cancelTag(CommonApi.builder.build(), ApiConfig.questionapi_studentPaper);
                    });
                    dialog.show();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void showProgress(final ProgressDialog dialog, String message) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.setMessage(message);
            } else {
                try {
                    try {
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    } catch (Exception e) {
                    }
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setMessage(message);
                    dialog.show();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A null or hidden dialog is left as is.
     */
    public static void dismissProgress(final ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
