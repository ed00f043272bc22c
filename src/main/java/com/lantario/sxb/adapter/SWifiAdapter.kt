/*
 * Binds one Wi-Fi scan result per row: the SSID, a status line, and a signal icon chosen by
 * strength and by whether the network is open. Clicks and long clicks are registered on
 * background_textview, so they reach the adapter's item-child click and long-click listeners. Each
 * bind creates a new ZJWifiUtil to look up the current connection and the saved networks.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.utils.ZJWifiUtil

class SWifiAdapter(mContext:Context, data:List<ScanResult>): BaseQuickAdapter<ScanResult,BaseViewHolder>(R.layout.s_wifi_list_item,data) {
    override fun convert(helper: BaseViewHolder, item: ScanResult) {
        val wifi_imageview=helper.getView<ImageView>(R.id.wifi_imageview)
        helper.addOnClickListener(R.id.background_textview)//添加每个item的点击事件
        helper.addOnLongClickListener(R.id.background_textview)//添加每个item的长按事件

        helper.setText(R.id.wifi_name_textview,item.SSID)
        // A network counts as encrypted when its lowercased capabilities mention wpa or wep, which
        // gives the encrypted or open label; isOpen is the same test negated and picks the icon
        // set below.
        val capabilities=item.capabilities.toLowerCase()
        val isEncrypt=if(capabilities.contains("wpa")||capabilities.contains("wep")){"加密"}
        else{"开放"}
        var isOpen=!(capabilities.contains("wpa")||capabilities.contains("wep"))
        var statusStr=isEncrypt
        // WPS support only appends a note to that label.
        if(capabilities.contains("wps")){
            statusStr+="(可使用WPS)"
        }
        var util=ZJWifiUtil(mContext)
        // Connected wins over saved, and either status replaces the encryption text. Connected
        // means the current SSID equals this non-empty SSID, quoted or not, and an IPv4 address is held.
        when{
            util.connectWifi!=null&&item.SSID.isNotEmpty()&&(util.connectWifi!!.ssid==item.SSID||util.connectWifi!!.ssid=="\"${item.SSID}\"")&& util.isGetIpv4()->{
                statusStr="已连接"
            }
            util.isExsits(item.SSID)!=null->{
                statusStr="已保存"
            }
        }
        helper.setText(R.id.status_textview,statusStr)

        // calculateSignalLevel maps the RSSI to 0..99, and the strict thresholds split that range
        // into five icons: 85 gives the strongest, exactly 80 gives the next one down, and 20 or
        // less gives the weakest.
        val level = WifiManager.calculateSignalLevel(item.level, 100)
        if (level>80){
            if (isOpen) {
                wifi_imageview.setImageResource(R.mipmap.wifi_4)
            } else {
                wifi_imageview.setImageResource(R.mipmap.wifi_s_4)
            }
        }
        else if (level>60){
            if (isOpen) {
                wifi_imageview.setImageResource(R.mipmap.wifi_3)
            } else {
                wifi_imageview.setImageResource(R.mipmap.wifi_s_3)
            }
        }
        else if (level>40){
            if (isOpen) {
                wifi_imageview.setImageResource(R.mipmap.wifi_2)
            } else {
                wifi_imageview.setImageResource(R.mipmap.wifi_s_2)
            }
        }
        else if (level>20){
            if (isOpen) {
                wifi_imageview.setImageResource(R.mipmap.wifi_1)
            } else {
                wifi_imageview.setImageResource(R.mipmap.wifi_s_1)
            }
        }
        else{
            if (isOpen) {
                wifi_imageview.setImageResource(R.mipmap.wifi_0)
            } else {
                wifi_imageview.setImageResource(R.mipmap.wifi_s_0)
            }
        }
    }
}
