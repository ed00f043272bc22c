/*
 * Writes a bitmap as a quality-100 JPEG, named by the current millisecond time, into the app's
 * pictures directory, then asks the media scanner to index it.
 */
package com.lantario.sxb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到相册
 */
public class ToImg4 {

    /**
     * 把图片存为 JPEG 到应用的图片目录并通知媒体库
     *
     * @return 保存后的文件路径；保存失败为 ""
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the file falls
        // back to internal storage.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return "";
            }
        } catch (IOException e) {
            L.e(e.toString());
            return "";
        }
        // The scan runs only after the try block has closed the stream, so it sees the complete
        // file; no completion callback is passed.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }
}
