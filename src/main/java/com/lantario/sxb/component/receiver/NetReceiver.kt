/*
 * Passes system connectivity broadcasts to registered observers through one shared receiver
 * instance. The companion registers and unregisters that instance with a Context for the
 * connectivity action, and manages its observer list, which skips null and duplicate entries. On
 * each broadcast, onReceive asks ZJNetworkUtils for the current NetType, and notifyObservers then
 * calls onNetDisconnected or onNetConnected on every observer. Call registerReceiver before
 * unregisterReceiver, because the platform's unregister throws for a receiver that is not
 * registered.
 */
package com.lantario.sxb.component.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.support.annotation.NonNull
import com.lantario.sxb.iinterface.NetStateChangeObserver
import com.lantario.sxb.utils.NetType
import com.lantario.sxb.utils.ZJNetworkUtils

class NetReceiver : BroadcastReceiver() {

    /**
     * Holds the single receiver used by registration and by every observer method, so observers
     * attach to the same object the system delivers broadcasts to.
     */
    object NetBdInstance {
        val INSTANCE = NetReceiver()
    }

    private val mObservers = ArrayList<NetStateChangeObserver>()

    companion object {
        const val TAG = "NetChange"

        /**
         * 注册广播
         */
        fun registerReceiver(@NonNull context: Context) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(NetBdInstance.INSTANCE, intentFilter)
        }

        /**
         * 注销广播
         */
        fun unregisterReceiver(@NonNull context: Context) {
            context.unregisterReceiver(NetBdInstance.INSTANCE)
        }

        /**
         * 注册网络状态观察者
         *
         * @param observer
         */
        fun registerObserver(observer: NetStateChangeObserver?) {
            if (observer == null) return
            if (!NetBdInstance.INSTANCE.mObservers.contains(observer))
                NetBdInstance.INSTANCE.mObservers.add(observer)
        }

        /**
         * 取消网络状态观察者
         */
        fun unregisterObserver(observer: NetStateChangeObserver?) {
            if (observer == null) return
            if (NetBdInstance.INSTANCE.mObservers == null) return
            NetBdInstance.INSTANCE.mObservers.remove(observer)
        }
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            throw NullPointerException()
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.action)) {
            val networkType = ZJNetworkUtils.getNetType(context)
            notifyObservers(networkType)
        }
    }

    /**
     * 通知网络状态变化
     */
    private fun notifyObservers(networkType: NetType) {
        // NETWORK_NO is the only type treated as a disconnect; every other type, for example a
        // Wi-Fi NetType, goes to onNetConnected unchanged.
        if (networkType == NetType.NETWORK_NO) {
            for (observer in mObservers) {
                observer.onNetDisconnected()
            }
        } else {
            for (observer in mObservers) {
                observer.onNetConnected(networkType)
            }
        }
    }
}
