package com.lantario.sxb.utils.tsd;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

/**
 * 点阵笔文档显示的公共常量
 */
public class CommonDefine {

    /**
     * 文档资源根目录，每个文档在其下的 File_Guid/background/ 中存放页面底图
     */
    public static final String PATH_RESOURCES_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sxb/resources";

    /**
     * 页面与笔迹缓存图片的格式
     */
    public static final Bitmap.Config DOTNOTE_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * 页面以外区域的底色
     */
    public static final int COLOR_BG_INSIDE_STROKE = Color.LTGRAY;
}
