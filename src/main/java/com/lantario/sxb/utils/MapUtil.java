/*
 * Builds a route-planning URI for one of three map apps and opens it with an intent pinned to that
 * app's package. Each open method adds the start only when hasStart is true, so a start of (0, 0)
 * leaves the start point to the map app. Names pass through text so that they are URL-encoded. The
 * isInstalled checks use the application's package manager; start throws ActivityNotFoundException
 * when the target app has no activity for the URI.
 */
package com.lantario.sxb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lantario.sxb.MyApp;

/**
 * 调起已安装的地图应用导航到目的地。起点坐标为 0 或名称为空时由地图应用使用当前位置。
 */
public class MapUtil {

    private static final String PN_GAODE_MAP = "com.autonavi.minimap";
    private static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String PN_TENCENT_MAP = "com.tencent.map";

    private static boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the false case.
            MyApp.sInstance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    private static boolean hasStart(double slat, double slon) {
        // Only exactly 0 for both coordinates counts as no start; (0, 12.5) is still sent.
        return slat != 0 || slon != 0;
    }

    private static String text(String s) {
        // Encoding keeps names that contain & or | from being read as query separators; null
        // becomes an empty name.
        return s == null ? "" : Uri.encode(s);
    }

    /**
     * 高德地图路线规划
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(text(context.getPackageName()));
        // Without a start, the query holds only sourceApplication and the destination fields.
        if (hasStart(slat, slon)) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon).append("&sname=").append(text(sname));
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon).append("&dname=").append(text(dname))
                .append("&dev=0&t=0");
        start(context, uri.toString(), PN_GAODE_MAP);
    }

    /**
     * 百度地图路线规划（坐标为国测局坐标 gcj02）
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (hasStart(slat, slon)) {
            // The trailing & joins this origin to the destination parameter appended next.
            uri.append("origin=latlng:").append(slat).append(",").append(slon).append("|name:").append(text(sname)).append("&");
        }
        uri.append("destination=latlng:").append(dlat).append(",").append(dlon).append("|name:").append(text(dname))
                .append("&coord_type=gcj02&mode=driving");
        start(context, uri.toString(), PN_BAIDU_MAP);
    }

    /**
     * 腾讯地图路线规划
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (hasStart(slat, slon)) {
            uri.append("&from=").append(text(sname)).append("&fromcoord=").append(slat).append(",").append(slon);
        }
        uri.append("&to=").append(text(dname)).append("&tocoord=").append(dlat).append(",").append(dlon)
                .append("&referer=").append(text(context.getPackageName()));
        start(context, uri.toString(), PN_TENCENT_MAP);
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package keeps any other app that handles the same scheme from receiving the
        // intent.
        intent.setPackage(packageName);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
