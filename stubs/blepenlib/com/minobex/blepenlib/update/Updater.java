// Stand-in for the pen maker's BLE library's Updater, written from this app's callers: the maker's firmware
// server cannot be reached, so no firmware is ever found and nothing is uploaded.
package com.minobex.blepenlib.update;

import android.os.Handler;
import android.os.Looper;

import com.minobex.blepenlib.callback.BleCheckVersionCallback;
import com.minobex.blepenlib.callback.BleDownLoadCallback;
import com.minobex.blepenlib.utils.BleLog;

import java.util.ArrayList;

public class Updater {

    /** The check callback has nothing to be told, so the check ends here. */
    public static void check(String url, BleCheckVersionCallback callback) {
        BleLog.d("Updater.check: no firmware server, " + url);
    }

    /** Reports an empty firmware list, on the main thread, which the caller takes as a failed download. */
    public static void downloadAndUnzip(String url, final BleDownLoadCallback callback) {
        BleLog.d("Updater.downloadAndUnzip: no firmware server, " + url);
        new Handler(Looper.getMainLooper()).post(() -> callback.onDownLoadFirmware(new ArrayList()));
    }

    public static void uploadUpdateLog(String softVersion, String penSyncNum) {
        BleLog.d("Updater.uploadUpdateLog: not sent, " + softVersion + " " + penSyncNum);
    }
}
