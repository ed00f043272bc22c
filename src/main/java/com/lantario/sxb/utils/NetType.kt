/*
 * Lists network connection kinds, each with a display label that toString wraps, for example
 * NetType(str='WIFI').
 */
package com.lantario.sxb.utils

/**
 * 网络类型
 */
enum class NetType( var str:String){

    NET_WIFT("WIFI"),
    NET_4G("4G"),
    NET_3G("3G"),
    NET_2G("2G"),
    NET_UNKNOWN("UNKNOWN"),//未知网络
    NETWORK_NO("No NET")//无网络
    ;

    override fun toString(): String {
        return "NetType(str='$str')"
    }

}
