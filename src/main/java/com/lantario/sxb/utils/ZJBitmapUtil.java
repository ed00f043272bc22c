/*
 * Stores answer images as PNG files in an answer_img directory and forwards deletions to
 * FilePath.deleteFile.
 */
package com.lantario.sxb.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 答题截图/批改图片的本地保存
 */
public class ZJBitmapUtil {

    /**
     * 图片保存目录：应用外部文件目录下的 answer_img（无外部存储时为内部文件目录下的 answer_img）
     */
    public static String getSavePath(Context context) {
        // getExternalFilesDir creates its directory when it can and returns null without external
        // storage, hence the internal fallback, which is not created here.
        File dir = context.getExternalFilesDir("answer_img");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "answer_img");
        }
        return dir.getAbsolutePath();
    }

    /**
     * 把图片存为 PNG 到保存目录
     *
     * @return 文件路径；保存失败为 ""
     */
    public static String saveBitmapToPng(Context context, Bitmap bitmap) {
        File dir = new File(getSavePath(context));
        // mkdirs covers the internal fallback path. Its result is unchecked, so a missing
        // directory surfaces as the IOException below.
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored. File names use the current
            // millisecond time, so two saves in the same millisecond write the same file.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return "";
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            L.e(e.toString());
            return "";
        }
    }

    /**
     * 删除文件；是文件夹时连同其内容一起删除
     */
    public static void deleteFile(File file) {
        FilePath.deleteFile(file);
    }
}
