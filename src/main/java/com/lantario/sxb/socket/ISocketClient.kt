/*
 * Socket client contract: open with a listener, send text or bytes, then finish.
 */
package com.lantario.sxb.socket

import okio.ByteString

interface ISocketClient {

    fun open(listener: ISocketReceiveListener)

    fun sendMsg(msg: String)

    fun sendMsg(msg: ByteString)

    fun finish()
}
