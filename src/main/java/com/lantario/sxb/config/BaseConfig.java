/*
 * Holds app-wide static settings: server and image host addresses, debug-dependent build values,
 * preference keys, and connection and heartbeat timing. The system properties sxb.server,
 * sxb.media and sxb.oss can override the hosts.
 */
package com.lantario.sxb.config;

import java.util.concurrent.TimeUnit;

public class BaseConfig {

    /**
     * true测试 false正式
     */
    public static boolean isDebug;

    // 阿里图片服务器根域名(测试 正式)
    public static String aliEnviorment = isDebug ? "test/" : "";
    public static String baseALiUrl = System.getProperty("sxb.media", "http://image.vendor.example/");
    public static String baseALiOriUrl = System.getProperty("sxb.oss", "http://oss.vendor.example/");

    private static String qgUrlDebug = System.getProperty("sxb.server", "https://apitest.vendor.example/");//测试地址
    /**
     * Both addresses read sxb.server, so when that property is set the debug and release addresses
     * are equal.
     */
    private static String qgUrlRelease = System.getProperty("sxb.server", "https://api.vendor.example/");//正式地址
    /**
     * This is computed once, at class initialization, from isDebug, which is false by default.
     * Assigning isDebug later does not change qgapiUrl, appType, buildName or aliEnviorment.
     */
    public static String qgapiUrl = isDebug ? qgUrlDebug : qgUrlRelease;//基础地址

    public static int appType = isDebug ? 2 : 1;

    public static String buildNameDebug = "测试版";
    public static String buildNameRelease = "正式版";
    public static String buildName = isDebug ? buildNameDebug : buildNameRelease;

    public static String http = "http://";
    public static String https = "https://";

    /**
     * sp 的一些标志
     */
    public static final String HTTP_OR_NOT = "http_or_not";
    /**
     * 1 - 图片预览，选择回调
     */
    public static final int PRC_PHOTO_PREVIEW = 1;

    public static Long CONNECT_TIME_OUT = 5L; //SECONDS（秒）
    public static TimeUnit TIME_TYPE = TimeUnit.SECONDS;

    /**
     * 间隔多少时间发送一次心跳包
     */
    public static Long HEARTBEAT_INTERVAL_TIME = 3L; //SECONDS
    /**第一次初始化心跳任务的间隔*/
    public static Long HEARTBEAT_INIT_DELAY_TIME = 3L;


    public static final String HOST_IP = "host_ip";

}
