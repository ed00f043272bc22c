/*
 * Reads a whole asset into a string, returning "" and logging on failure.
 */
package com.lantario.sxb.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取
 */
public class ZJFileUtils {

    /**
     * 读取 assets 下的文本文件（UTF-8）；读取失败为 ""
     */
    public static String ReadTxtFile(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies 4096-byte chunks until read returns -1, then decodes all the bytes at once as
            // UTF-8, so characters split across chunks stay intact.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } catch (IOException e) {
            L.e(e.toString());
            return "";
        }
    }
}
