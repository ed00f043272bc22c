/*
 * Pairs a name and address with a mutable Int type and optional BluetoothDevice.
 */
package com.lantario.sxb.bean.vo

import android.bluetooth.BluetoothDevice

data class SPenTQLModel(var type: Int = 0, val name: String, val address: String, var bluetooth: BluetoothDevice? = null)
