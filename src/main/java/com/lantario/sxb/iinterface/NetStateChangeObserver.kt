/*
 * Receives connectivity changes, either a disconnect or a connect that carries its NetType.
 */
package com.lantario.sxb.iinterface

import com.lantario.sxb.utils.NetType

interface NetStateChangeObserver {

    fun onNetDisconnected()

    fun onNetConnected(networkType: NetType)
}
