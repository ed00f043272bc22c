/*
 * Initializes the push SDK with the app instance, then sets the device alias with sequence number
 * 0, prefixing it "da" in debug builds and "ra" otherwise.
 */
package com.lantario.sxb.component.receiver

import cn.jpush.android.api.JPushInterface
import com.lantario.sxb.MyApp
import com.lantario.sxb.config.BaseConfig

class JPushManager {
    companion object {
        fun register(alias: String) {
            JPushInterface.init(MyApp.sInstance)
            JPushInterface.setAlias(
                MyApp.sInstance, 0, if (BaseConfig.isDebug) {
                    "da$alias"
                } else {
                    "ra$alias"
                }
            )
        }
    }
}
