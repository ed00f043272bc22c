/*
 * Checks the server for a newer build of this app, downloads the package and opens the system
 * installer, reporting each outcome through OnVersionCheckListener. start must run first. It
 * stores the listener, compares the local version code with the server's and, when the server's is
 * newer, records the download path and the target apkFile that downloadApkFile and installApk
 * depend on. downloadApkFile streams the package into temp.apk on OkHttp's thread and posts
 * progress to the main thread. It renames the file to apkFile only after the byte count and
 * package name pass. One shared instance keeps this state between calls.
 */
package com.lantario.sxb.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lantario.sxb.api.CommonApi;
import com.lantario.sxb.bean.vo.ResultVo;
import com.lantario.sxb.bean.vo.TAppversionBean;
import com.lantario.sxb.config.BaseConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AppUpdate {
    public static final int TYPE_RELEASE = 1;//安装包线上版本
    public static final int TYPE_DEBUG = 2;//安装包线下版本
    private static final String TAG = "appUpdate:";
    private static AppUpdate mAppUpdate;
    private Context mContext;
    private OnVersionCheckListener mListener;
    private int versionType;//安装包版本类型，release和debug两种
    /**
     * Holds the server's version code from the latest start; it also forms part of the package
     * file name.
     */
    private Integer netVersionCode = 0;
    /**
     * versionFilePath and apkFile are set only in start's update branch, and both download and
     * install read them.
     */
    private String versionFilePath;
    private File apkFile;
    /**
     * The request currently in flight, kept so that a new download can cancel it first.
     */
    Call call;

    private AppUpdate(Context context) {
        mContext = context;
    }

    /**
     * The instance is created on the first call; later calls ignore their context argument and
     * keep the first one.
     */
    public static AppUpdate getInstance(Context c) {
        if (mAppUpdate == null) {
            mAppUpdate = new AppUpdate(c);
        }
        return mAppUpdate;
    }

    public void start(int type, OnVersionCheckListener listener) {
        versionType = type;
        mListener = listener;
        // The local code is read after the listener is stored, because getVersionCode reports
        // lookup failures through mListener.
        final int versionCode = getVersionCode();
        CommonApi.getVersionCode(versionType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultVo<TAppversionBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultVo<TAppversionBean> result) {
                TAppversionBean bean = result.getObj();
                // Only result code 0 goes on; any other code passes the server's own message to
                // onFailure.
                if (result.getCode() == 0) {
                    if (bean != null) {
                        netVersionCode = bean.getVersioncode();
                        // With local 12 and server 12 this calls onSame; with local 12 and server
                        // 13 it takes the update branch. A null server code also takes the update
                        // branch because the comparison is skipped.
                        if (netVersionCode != null && versionCode >= netVersionCode) {
                            mListener.onSame();
                            // The app is up to date, so any packages left in the download folder
                            // are removed.
                            FilePath.clearDir(new File(FilePath.APK_DIR(mContext)));
                        } else {
                            versionFilePath = bean.getVersionpath();
                            if (versionFilePath == null || versionFilePath.equals("")) {
                                mListener.onFailure("获取安装包地址失败");
                            } else {
                                // For example, server code 13 gives the file APK_DIR +
                                // "/sxb_build13.apk".
                                apkFile = new File(FilePath.APK_DIR(mContext) + "/sxb_build" + String.valueOf(netVersionCode) + ".apk");
                                // If a package for this exact code is already on disk, the
                                // listener can offer to install it without downloading again.
                                if (apkFile.exists()) {
                                    mListener.onFileExist();
                                } else {
                                    // A null description is turned into an empty string so the
                                    // view can test it with isEmpty.
                                    mListener.onDifferent(bean.getVersioncomm() == null ? "" : bean.getVersioncomm(), bean.getVersionname());
                                }
                            }
                        }
                    } else {
                        mListener.onFailure("获取版本号失败");
                    }
                } else {
                    mListener.onFailure(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                L.e(TAG + e.toString());
                // Network or parsing failures of the check go to onVersionError rather than
                // onFailure.
                mListener.onVersionError();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void restartDownload() {
        downloadApkFile();
    }

    //下载已保存在远程的安装包到本地的安装包文件夹
    public void downloadApkFile() {
        File downloadDir = new File(FilePath.APK_DIR(mContext));
        // When this check fails, nothing is downloaded and no listener method is called.
        if (FilePath.dirIsExist(downloadDir)) {
            // The download goes to a temporary name so that apkFile only appears after it passes
            // verification.
            final File tempFile = new File(downloadDir, "/temp.apk");
            // Clearing the folder before download also deletes any earlier complete package, so a
            // restart always fetches a fresh copy.
            FilePath.clearDir(downloadDir);
            mListener.startDownload();
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    OkHttpClient client = new OkHttpClient();
                    // The stored relative path is appended to the configured base address.
                    Request request = new Request.Builder().url(BaseConfig.baseALiUrl + versionFilePath).build();
                    if (call != null) {
                        call.cancel();
                    }
                    call = client.newCall(request);
                    // enqueue runs the callbacks on OkHttp's own thread, so the listener calls
                    // from here are posted to the main thread.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            onMain(() -> mListener.onError(e));
                            L.e(TAG + e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            ResponseBody body = response.body();
                            if (body != null) {
                                long length = body.contentLength();
                                InputStream is = body.byteStream();
                                FileOutputStream fos = null;
                                // Progress is reported after every read with the running total; a
                                // 1,000,000-byte body gives at least 489 callbacks.
                                byte[] bytes = new byte[2048];
                                int len = 0;
                                int sum = 0;
                                try {
                                    fos = new FileOutputStream(tempFile);
                                    while ((len = is.read(bytes)) != -1) {
                                        fos.write(bytes, 0, len);
                                        fos.flush();
                                        sum += len;
                                        // A final copy is needed because the lambda cannot capture
                                        // the changing sum.
                                        final int done = sum;
                                        onMain(() -> mListener.onDownload(done, length));
                                    }
                                    is.close();
                                    fos.close();
                                } catch (IOException ex) {
                                    onMain(() -> mListener.onError(ex));
                                    L.e(TAG + ex.toString());
                                    // Returning here skips verification and rename, while finally
                                    // still closes the file and the response.
                                    return;
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                    // Closing the response releases the connection whether the
                                    // copy succeeded or not.
                                    response.close();
                                }
                                // The count must equal the declared length, so a body with no
                                // declared length (-1) never passes, and the archive must parse as
                                // this app's own package.
                                if (sum == length && isOwnPackage(tempFile)) {
                                    // Emitting true reaches the observer below on the main thread,
                                    // which calls onInstall.
                                    if (tempFile.renameTo(apkFile)) {
                                        e.onNext(true);
                                    }
                                } else {
                                    // The observer ignores false; the failure itself is reported
                                    // by the onFailure call below, after the temporary file is
                                    // deleted.
                                    e.onNext(false);
                                    FilePath.deleteFile(tempFile);
                                    onMain(() -> mListener.onFailure("文件下载失败"));
                                }
                            }
                        }
                    });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean isSuccess) {
                    if (isSuccess) {
                        mListener.onInstall();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    L.e(TAG + e.toString());
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Runs the runnable on the Android main thread without creating an Observable.
     */
    private void onMain(Runnable r) {
        AndroidSchedulers.mainThread().scheduleDirect(r);
    }

    //安装包必须与本应用为同一包名，系统安装时会再校验签名一致
    private boolean isOwnPackage(File file) {
        // getPackageArchiveInfo returns null for a file that cannot be parsed as a package, which
        // makes this check fail.
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info != null && mContext.getPackageName().equals(info.packageName);
    }

    public void installApk() {
        // From API 24 a file URI sent in an intent throws FileUriExposedException, so a content
        // URI from FileProvider is used instead.
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", apkFile);//在AndroidManifest中的android:authorities值
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content URI without holding its own storage permission.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    //获取本地应用的版本号
    public int getVersionCode() {
        // Stays 0 when the lookup fails, so any server version of 1 or more then counts as newer.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Depends on mListener already being assigned, which start does before calling this.
            mListener.onError(e);
        }
        return versionCode;
    }

    /**
     * Returns null when this package's info cannot be found.
     */
    public String getLoaclVersionName() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Check results arrive on the main thread, and startDownload runs synchronously inside
     * downloadApkFile. onDownload, onError and download-time onFailure are posted to the main
     * thread; onInstall comes from the observer on the main thread.
     */
    public interface OnVersionCheckListener {
        void onSame();

        void onDifferent(String comm, String vs);

        void onFileExist();

        void startDownload();

        void onDownload(int sum, long length);

        void onInstall();

        void onFailure(String msg);

        void onVersionError();

        void onError(Exception e);
    }
}
