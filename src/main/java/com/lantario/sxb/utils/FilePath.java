/*
 * Finds the apk download folder and deletes files recursively: deleteFile and clearDir call each
 * other, so a directory tree is emptied depth-first.
 */
package com.lantario.sxb.utils;

import android.content.Context;

import java.io.File;

/**
 * 本地文件夹与文件操作
 */
public class FilePath {

    /**
     * 安装包下载目录：应用外部文件目录下的 apk（无外部存储时为内部文件目录下的 apk）。
     * FileProvider 的路径配置须包含它。
     */
    public static String APK_DIR(Context context) {
        // This is null when shared storage is not available, hence the fallback to internal
        // storage.
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        return dir.getAbsolutePath();
    }

    /**
     * 文件夹存在则返回 true；不存在时创建，创建成功也返回 true
     */
    public static boolean dirIsExist(File dir) {
        // Returns false when creation fails, for example when a plain file already has that name.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 清空文件夹里的内容，文件夹本身保留
     */
    public static void clearDir(File dir) {
        // This is null when dir is not a directory or cannot be read, and then nothing is cleared.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteFile(file);
        }
    }

    /**
     * 删除文件；是文件夹时连同其内容一起删除
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            clearDir(file);
        }
        // The contents are removed first because delete only removes an empty directory; its
        // boolean result is not checked.
        file.delete();
    }
}
