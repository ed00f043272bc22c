/*
 * Wraps WifiManager to turn Wi-Fi on, build and add network configurations, connect, disconnect,
 * remove saved networks and read the current IPv4 address. The WifiManager sits in a static field
 * shared by all instances; the first constructor call fills it, and later instances reuse it.
 * Saved networks are matched by the SSID in double quotes, the same form createWifiInfo writes.
 * connect(ssid, password, type) builds a configuration, which first removes any saved network with
 * that SSID, then adds the new one and enables it.
 */
package com.lantario.sxb.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.SocketException;
import java.util.List;

/**
 * <p>描述：wifi连接工具类</p>
 */
public class ZJWifiUtil {

    public static final String TAG = "WifiUtil:  ";
    /**
     * Type codes for createWifiInfo. Any other value leaves only the SSID set, with no key
     * management.
     */
    public static final int TYPE_NO_PWD = 1;
    public static final int TYPE_WEP = 2;
    public static final int TYPE_WPA = 3;
    private static WifiManager mWifiManager = null;
    private Context mContext;

    public ZJWifiUtil(Context context) {
        mWifiManager = getWifiManager(context);
        mContext = context;
    }

    /**
     * 获取WifiManager
     */
    public static WifiManager getWifiManager(Context context) {
        // Once the field is set, it is returned without using the passed context; the first lookup
        // goes through the application context.
        return (mWifiManager == null ? (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) : mWifiManager);
    }

    /**
     * 打开WiFi
     */
    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 获取已连接的wifi
     */
    public WifiInfo getConnectWifi() {
        return mWifiManager.getConnectionInfo();
    }

    public void addNetwork(WifiConfiguration wcg) {
        // Passing true to enableNetwork disables the other networks, so the device tries this one.
        int wcgID = mWifiManager.addNetwork(wcg);
        mWifiManager.enableNetwork(wcgID, true);
    }

    public boolean isGetIpv4() throws SocketException {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        int b1 = (ipAddress & 0xff);
        int b2 = (ipAddress >> 8 & 0xff);
        int b3 = (ipAddress >> 16 & 0xff);
        int b4 = (ipAddress >> 24 & 0xff);
        String mIpAddress = b1 + "." + b2 + "." + b3 + "." + b4;
        return !TextUtils.equals("0.0.0.0", mIpAddress);
    }

    /**
     * 断开wifi连接
     */
    public void disconnectWifi(int netId) {
        // The network is disabled first so it is not joined again automatically; then the current
        // connection is dropped.
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    public void removeWifi(int netId) {
        disconnectWifi(netId);
        boolean delSuccess = false;
        // Calls removeNetwork once; the result is not retried.
        if (!delSuccess) {
            delSuccess = mWifiManager.removeNetwork(netId);
        }
    }

    public void removeWifi(String ssid) {
        final WifiConfiguration exsits = isExsits(ssid);
        if (exsits != null) {
            disconnectWifi(exsits.networkId);
            // Runs on a background thread and retries removeNetwork until it succeeds or 11
            // attempts have been made, then persists the change with saveConfiguration.
            new Thread(() -> {
                boolean delSuccess = false;
                int i = 0;
                while (!delSuccess) {
                    delSuccess = mWifiManager.removeNetwork(exsits.networkId);
                    i++;
                    L.e("del success:" + delSuccess);
                    if (i > 10) {
                        delSuccess = true;
                    }
                    L.e("thread is running");
                }
                mWifiManager.saveConfiguration();
                Thread.currentThread().interrupt();
                L.e("thread close");
            }).start();
        }


    }

    /**
     * The given ssid is compared with the stored SSID exactly, with no quotes added as isExsits
     * does, so callers pass the quoted form. Every match is removed and saved, not just the first.
     */
    public static void removeWifiBySsid(WifiManager wifiManager, String ssid) {
        L.d(TAG + "try to removeWifiBySsid, targetSsid=" + ssid);
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return;
        }
        for (WifiConfiguration item : configuredNetworks) {
            String configuredSsid = item.SSID;
            L.d(TAG + "removeWifiBySsid ssid=" + configuredSsid);
            if (configuredSsid.equals(ssid)) {
                L.d(TAG + "removeWifiBySsid success, SSID = " + item.SSID + " netId = " + String.valueOf(item.networkId));
                wifiManager.removeNetwork(item.networkId);
                wifiManager.saveConfiguration();
            }
        }
    }

    /**
     * 创建一个wifi连接对象
     */
    public WifiConfiguration createWifiInfo(String ssid, String password, int type) {
        WifiConfiguration cfg = new WifiConfiguration();
        // The capability bit sets are cleared first, so only the bits set below apply.
        cfg.allowedAuthAlgorithms.clear();
        cfg.allowedGroupCiphers.clear();
        cfg.allowedKeyManagement.clear();
        cfg.allowedPairwiseCiphers.clear();
        cfg.allowedProtocols.clear();
        // The framework expects a plain-text SSID wrapped in double quotes.
        cfg.SSID = "\"" + ssid + "\"";
        // 如果存在则删除
        WifiConfiguration exsits = isExsits(ssid);
        if (exsits != null) {
            boolean delSuccess = false;
            if (!delSuccess) {
                delSuccess = mWifiManager.removeNetwork(exsits.networkId);
            }
        }
        // 无密码
        if (type == TYPE_NO_PWD) {
            cfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WEP) {
            // With hiddenSSID set, the device probes for the network even when its name is not
            // broadcast.
            cfg.hiddenSSID = true;
            // 10, 26 and 58 hex digits are the 40-, 104- and 232-bit WEP key forms and are stored
            // bare. Any other key is quoted as ASCII, so abcde becomes "abcde" with the quotes.
            int len = password.length();
            // 判断是否为十六进制密钥
            if ((len == 10 || len == 26 || len == 58) && password.matches("[0-9A-Fa-f]*")) {
                cfg.wepKeys[0] = password;
            } else {
                cfg.wepKeys[0] = "\"" + password + "\"";
            }
            cfg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            cfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            cfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            cfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            cfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            cfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            cfg.wepTxKeyIndex = 0;
        } else if (type == TYPE_WPA) {

            // The quotes mark the preshared key as an ASCII passphrase.
            cfg.preSharedKey = "\"" + password + "\"";
            cfg.hiddenSSID = true;
            cfg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            cfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

            cfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

            cfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            cfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

            cfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

            cfg.status = WifiConfiguration.Status.ENABLED;
        }
        return cfg;
    }

    /**
     * 判断一个wifi是否存在
     */
    public WifiConfiguration isExsits(String SSID) {
        // Returns the first saved network whose SSID equals the quoted SSID. It returns null when
        // none matches or when getConfiguredNetworks returns null.
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs != null) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    /**
     * The check ignores case, and "wpa" also matches WPA2. For example, "[WPA2-PSK-CCMP][ESS]" is
     * not open, while "[ESS]" is.
     */
    public static boolean isOpen(ScanResult result) {
        String capabilities = result.capabilities.toLowerCase();
        return !capabilities.contains("wpa") && !capabilities.contains("wep");
    }

    public void connect(WifiConfiguration wcg) {
        L.e(wcg.toString());
        int wcgID = mWifiManager.addNetwork(wcg);
        mWifiManager.enableNetwork(wcgID, true);

    }

    /**
     * createWifiInfo removes any saved entry with the same SSID before the new configuration is
     * added.
     */
    public void connect(String SSID, String password, int type) {
        connect(createWifiInfo(SSID, password, type));
    }

    public String getIpv4() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        int b1 = (ipAddress & 0xff);
        int b2 = (ipAddress >> 8 & 0xff);
        int b3 = (ipAddress >> 16 & 0xff);
        int b4 = (ipAddress >> 24 & 0xff);
        return ( b1 + "." + b2 + "." + b3 + "." + b4);
    }
}
