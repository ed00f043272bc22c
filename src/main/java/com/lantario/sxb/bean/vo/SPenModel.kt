/*
 * Pairs a name and address with a mutable Int type and optional BleDevice.
 */
package com.lantario.sxb.bean.vo

import com.minobex.blepenlib.data.BleDevice

data class SPenModel(var type: Int = 0, val name: String, val address: String, var bluetooth: BleDevice? = null)
