/*
 * Receives socket events: open, text or byte messages, failure, and close.
 */
package com.lantario.sxb.socket

import okio.ByteString

interface ISocketReceiveListener {

    fun onOpen()

    fun onMessage(msg: String)

    fun onMessage(bytes: ByteString)

    fun onFailure()

    fun onClosed()
}
