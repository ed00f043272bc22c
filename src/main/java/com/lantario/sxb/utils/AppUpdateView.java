/*
 * Drives the app-update flow from an activity. checkAppVersion takes the shared AppUpdate, builds
 * five dialogs once and starts the check. The listener handed to AppUpdate.start turns each
 * outcome into a dialog, a toast or, when no update exists, the caller's IappCheckResult callback.
 * Dialog buttons feed back into AppUpdate to download, reinstall or repeat the check, or they open
 * Wi-Fi settings. Every dialog is registered in mDialogList so that closeAllDialog can hide them
 * together.
 */
package com.lantario.sxb.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.lantario.sxb.MyApp;
import com.lantario.sxb.R;
import com.lantario.sxb.config.BaseConfig;
import com.lantario.sxb.iinterface.IappCheckResult;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateView {
    private Activity mActivity;
    private AppUpdate app;
    private MaterialDialog downloadDialog;
    private MaterialDialog installDialog;
    private MaterialDialog progressDialog;
    private MaterialDialog downloadErrorDialog;
    private MaterialDialog versionErrorDialog;
    /**
     * Each dialog is added once, when initDialog builds it, and closeAllDialog walks this list.
     */
    private List<MaterialDialog> mDialogList = new ArrayList<>();
    private IappCheckResult listener;

    public AppUpdateView(Activity mActivity, IappCheckResult listener) {
        this.mActivity = mActivity;
        this.listener = listener;
    }

    /**
     * app and the dialogs must exist before startCheck, because the listener callbacks and button
     * handlers use both.
     */
    public void checkAppVersion() {
        app = AppUpdate.getInstance(mActivity);
        initDialog();
        startCheck();
    }

    /**
     * Runs again from the cancel and retry buttons; each call passes a new listener, which
     * replaces the previous one inside the shared AppUpdate.
     */
    private void startCheck() {
        app.start(BaseConfig.appType, new AppUpdate.OnVersionCheckListener() {
            //版本无更新
            @Override
            public void onSame() {
                // Only the no-update outcome reaches the caller's IappCheckResult; every other
                // outcome is handled by dialogs and toasts here.
                listener.checkSame();
            }

            //有更新，显示更新提示
            @Override
            public void onDifferent(String comm, String version) {
                // The update text view is filled only when a description came back, and the title
                // row is hidden when it is empty. AppUpdate never passes null here.
                View view = downloadDialog.getCustomView();
                if (view != null) {
                    TextView tv_desc = (TextView) view.findViewById(R.id.tv_update_content);
                    if (!comm.isEmpty()) {
                        tv_desc.setText(comm);
                        view.findViewById(R.id.tv_update_title).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.tv_update_title).setVisibility(View.GONE);
                    }
                }
                downloadDialog.show();
            }

            //本地已存在安装包，提示安装
            @Override
            public void onFileExist() {
                installDialog.show();
            }

            //开始下载
            @Override
            public void startDownload() {
                // The guard avoids a second show, since the confirm button on the update dialog
                // also shows this dialog right after downloadApkFile.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            //下载中
            @Override
            public void onDownload(int sum, long length) {
                // Float division keeps the fraction: with sum 512,000 and length 1,024,000 the bar
                // shows 50. Once sum reaches length, the dialog closes instead.
                if (sum < length) {
                    progressDialog.setProgress((int) ((sum / (float) length) * 100));
                } else {
                    progressDialog.dismiss();
                }
            }

            //下载完成，安装
            @Override
            public void onInstall() {
                installDialog.show();
            }

            @Override
            public void onFailure(String error) {
                Toasty.error(mActivity, error).show();
            }

            @Override
            public void onVersionError() {
                // This dialog's retry button closes every dialog and restarts the check.
                versionErrorDialog.show();
            }

            //下载错误
            @Override
            public void onError(Exception e) {
                // If the progress dialog is open, the error dialog waits until it has been
                // dismissed. The listener is set before calling dismiss, so the dismissal itself
                // triggers it.
                if (progressDialog.isShowing()) {
                    progressDialog.setOnDismissListener(dialog -> {
                        // Removing the listener first stops later dismissals of the progress
                        // dialog from reopening the error dialog.
                        progressDialog.setOnDismissListener(null);
                        downloadErrorDialog.show();
                    });
                    progressDialog.dismiss();
                } else {
                    downloadErrorDialog.show();
                }
            }
        });
    }

    //初始化dialog
    private void initDialog() {
        //更新提示
        if (downloadDialog == null) {
            // Each dialog is built only while its field is null, so repeated checks reuse them.
            // All are non-cancelable, which leaves their buttons as the only way to close them.
            downloadDialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .title("版本升级")
                    .customView(getUpdateInfoLayout(), false)
                    .positiveText("确定")
                    .cancelable(false)
                    .onPositive((dialog1, which) -> {
                        downloadDialog.dismiss();
                        // downloadApkFile calls startDownload synchronously, which may already
                        // show the progress dialog before the check below runs.
                        app.downloadApkFile();
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }).build();
            mDialogList.add(downloadDialog);
        }
        //安装
        if (installDialog == null) {
            installDialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .title("版本升级")
                    .content("安装包已下载，是否安装?")
                    .cancelable(false)
                    .negativeText("重新下载")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //关闭安装dialog并打开下载进度条,重新下载安装包
                            progressDialog.show();
                            // restartDownload clears the download folder, so the package already
                            // on disk is deleted before it is fetched again.
                            app.restartDownload();
                        }
                    })
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            ThemeManager.Companion.updateBlueFilterTheme(false);
                            // Installs the apkFile that the most recent start assigned.
                            app.installApk();
                            ((MyApp) mActivity.getApplication()).isHasCheck = false;
                        }
                    }).build();
            mDialogList.add(installDialog);
        }
        //更新进度
        if (progressDialog == null) {
            // A determinate bar with a maximum of 100, matching the percentage that onDownload
            // computes.
            progressDialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .title("版本升级")
                    .content("正在下载安装包，请稍候...")
                    .cancelable(false)
                    .progress(false, 100, false)
                    .negativeText("取消")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //关闭下载进度dialog并重新检查版本
                            dialog.dismiss();
                            // Restarts the version check from the server query onward.
                            startCheck();
                        }
                    }).build();
            mDialogList.add(progressDialog);
        }
        //下载错误
        if (downloadErrorDialog == null) {
            downloadErrorDialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .title("下载错误")
                    .content("是否检查网络设置？")
                    .cancelable(false)
                    .negativeText("重试")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //关闭所有dialog并重新下载安装包
                            closeAllDialog();
                            // Every dialog is closed first so that only the progress dialog opened
                            // by startDownload stays visible.
                            app.downloadApkFile();
                        }
                    })
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Opens the system Wi-Fi settings screen so the user can check the
                            // connection.
                            mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    }).build();
            mDialogList.add(downloadErrorDialog);
        }
        //版本检查错误
        if (versionErrorDialog == null) {
            versionErrorDialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .title("版本检查错误")
                    .content("是否检查网络设置？")
                    .cancelable(false)
                    .negativeText("重试")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //关闭所有dialog并重新检查版本
                            closeAllDialog();
                            // Closing all dialogs first keeps stale dialogs from staying on screen
                            // while the new check runs.
                            startCheck();
                        }
                    })
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    }).build();
            mDialogList.add(versionErrorDialog);
        }
    }

    /**
     * Dismisses only the dialogs that are showing; an empty list, before initDialog has run, does
     * nothing.
     */
    public void closeAllDialog() {
        for (MaterialDialog dialog : mDialogList) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private View getUpdateInfoLayout() {
        // Inflated without a parent, because the dialog attaches this view as its custom content.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_app_update_info, null);
        return view;
    }
}
