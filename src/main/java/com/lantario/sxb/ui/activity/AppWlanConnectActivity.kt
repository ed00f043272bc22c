/*
 * Lets the user type a password for one Wi-Fi network and connect to it. The network arrives as a
 * sticky EventBus ScanResult, which fills the title, security label and signal views and is kept
 * in scanResult. The connect button derives an encryption code from the same capabilities string
 * and hands SSID, password and code to ZJWifiUtil.connect. Between onStart and onStop the nested
 * receiver turns each Wi-Fi STATE_CHANGE broadcast into a WifiEvent. onMessageEvent2 filters those
 * events by SSID to end the progress dialog, show a toast and close the screen.
 */
package com.lantario.sxb.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.lantario.sxb.R
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.eventbus.zj.WifiEvent
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.ZJWifiUtil
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_app_wlan_connect.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 连接wifi类
 * */
class AppWlanConnectActivity : BaseActivity() {

    /**
     * Set only by onMessageEvent; connectWifi dereferences it with !!, so connecting relies on the
     * sticky ScanResult having been delivered first.
     */
    var scanResult: ScanResult? = null

    /**
     * A fresh receiver is created on every onStart and unregistered in onStop.
     */
    var networkConnectChangedReceiver: NetworkConnectChangedReceiver? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_wlan_connect)
        back_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })



        wifi_connect_button.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                connectWifi()
            }
        })


    }


    /**
     *  连接wifi方法
     * */
    private fun connectWifi(){
        val value = wifi_password_text.text.toString()
        // An empty password is rejected before the encryption type is even looked at.
        if(value.length == 0){
            Toasty.warning(mContext,"密码不能为空").show()
        }else{
            //链接
            showProgress()
            val instance = ZJWifiUtil(applicationContext)

            // 加密类型：1 无密码，2 WEP，3 WPA
            var enc = 1
            // The match is case-insensitive and checks "wpa" first, so "[WPA2-PSK-CCMP][ESS]"
            // gives 3; strings with neither substring stay at 1.
            if (scanResult!!.capabilities.toLowerCase().contains("wpa")) {
                enc = 3
            } else if (scanResult!!.capabilities.toLowerCase().contains("wep")) {
                enc = 2
            }

            instance.connect(scanResult!!.SSID,value,enc)
        }
    }


    override fun onStart() {
        super.onStart()
        //注册eventbus
        EventBus.getDefault().register(this)
        // Registering with EventBus in onStart delivers the sticky ScanResult at once, so the
        // views are refilled on every restart.
        registerNetworkConnectChangeReceiver()
    }

    override fun onStop() {
        //反注册eventbus
        EventBus.getDefault().unregister(this)
        unregisterNetworkConnectChangeReceiver()
        super.onStop()
    }


    /**
     * The label uses the same rules as connectWifi, so any capabilities string containing "wpa" is
     * shown as "WPA2".
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: ScanResult){
        scanResult = event
        titleView.setText(event.SSID)
        var wifiType = "开放"
        if (event.capabilities.toLowerCase().contains("wpa")) {
            wifiType = "WPA2"
        } else if (event.capabilities.toLowerCase().contains("wep")) {
            wifiType = "WEP"
        }


        wifi_type.setText(wifiType)
        // calculateSignalLevel maps the RSSI in dBm onto 0..99 for 100 levels, so a stronger
        // signal shows a larger number.
        val calculateSignalLevel = WifiManager.calculateSignalLevel(event.level, 100)

        //成功获取wifi的强度
        wifi_level.setText(calculateSignalLevel.toString())

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent2(event: WifiEvent){

        var state =event.state
        var detailed = event.detailedState
        var ssid = event.ssid

        // Events for other networks, and all events before scanResult is set, are ignored. The
        // receiver strips quotes so its SSID matches ScanResult.SSID.
        if(scanResult != null && ssid == scanResult!!.SSID) {

            // Detailed states are only examined when the coarse state is neither DISCONNECTED nor
            // CONNECTED, because those two branches return.
            if(state != null){
                when(state){
                    NetworkInfo.State.DISCONNECTED->{
                        L.i("连接断开")
                        return
                    }
                    NetworkInfo.State.CONNECTED->{
                        L.i("已连接")
                        dismissProgress()
                        Toasty.info(mContext, "已连接").show()
                        // On success the screen closes itself, which also unregisters the
                        // listeners through onStop.
                        onBackPressed()
                        return
                    }
                }
            }

            if(detailed != null){
                when(detailed){
                    NetworkInfo.DetailedState.FAILED->{
                        L.i("连接失败")
                        //取消进度框
                        dismissProgress()
                        // On failure the screen stays open so the user can edit the password and
                        // retry.
                        Toasty.info(mContext, "连接失败", Toast.LENGTH_SHORT).show()
                    }
                    NetworkInfo.DetailedState.CONNECTING->{
                        L.i("连接中...")
                        Toasty.info(mContext, "连接中...", Toast.LENGTH_SHORT).show()
                    }
                    NetworkInfo.DetailedState.AUTHENTICATING->{
                        L.i("认证中...")
                    }
                    NetworkInfo.DetailedState.OBTAINING_IPADDR->{
                        L.i("正在获取IP地址...")
                    }
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 按下时隐藏软键盘
        if (event.action == MotionEvent.ACTION_DOWN) {
            // A touch reaches here only if no child view consumed it. The keyboard is then hidden
            // from whichever view holds focus.
            if (currentFocus != null) {
                if (currentFocus.windowToken != null) {
                    manager.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }

        return super.onTouchEvent(event)
    }

    //注册用于监听网络状态改变的广播
    private fun registerNetworkConnectChangeReceiver() {
        val filter = IntentFilter()
        // This action string is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION, whose
        // extras carry NetworkInfo and WifiInfo.
        filter.addAction("android.net.wifi.STATE_CHANGE")
        networkConnectChangedReceiver = NetworkConnectChangedReceiver()
        registerReceiver(networkConnectChangedReceiver, filter)
    }

    //反注册用于监听网络状态改变的广播
    private fun unregisterNetworkConnectChangeReceiver() {
        // The field is never cleared, so this check only skips unregistering before the first
        // registration.
        if (networkConnectChangedReceiver != null) {
            unregisterReceiver(networkConnectChangedReceiver)
        }
    }

    /**
     * Being nested rather than inner, it holds no activity reference and reports only through
     * EventBus.
     */
    class NetworkConnectChangedReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            var action = intent.action
            val extras = intent.extras
            if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                // The !! assumes every such broadcast carries extras.
                L.e("actioin:" + action + "\n" + "==>" + printBundle(extras!!))

                var parcelableExtra = intent
                    .getParcelableExtra<Parcelable?>(WifiManager.EXTRA_NETWORK_INFO)
                var parcelableExtra2 = intent.getParcelableExtra<Parcelable?>(WifiManager.EXTRA_WIFI_INFO) as WifiInfo?

                if(parcelableExtra != null){
                    var networkInfo = parcelableExtra as NetworkInfo
                    val state = networkInfo.state
                    val detailed = networkInfo.detailedState

                    // Without a WifiInfo extra no event is posted, since there is no SSID to match
                    // against.
                    if(parcelableExtra2!=null) {
                        L.i(parcelableExtra2.ssid)
                        // WifiInfo returns the SSID wrapped in double quotes when it is UTF-8
                        // text, so "\"Home\"" becomes "Home".
                        val ssid =parcelableExtra2.ssid.replace("\"", "")
                        EventBus.getDefault().post(WifiEvent(ssid,state,detailed))
                    }
                }

            }

        }

        /**
         * Builds one log line per key, with a line break before each. EXTRA_WIFI_STATE is read
         * with getInt, and every other key with the generic accessor.
         */
        private fun printBundle(bundle: Bundle): String {
            val sb = java.lang.StringBuilder()
            for (key in bundle.keySet()) {
                if (key == WifiManager.EXTRA_WIFI_STATE) sb.append("\nkey:").append(key)
                    .append(", value:").append(
                        bundle.getInt(
                            key
                        )
                    )
                else sb.append("\nkey:").append(key).append(", value:").append(
                    bundle[key]
                )
            }
            return sb.toString()
        }
    }





}
