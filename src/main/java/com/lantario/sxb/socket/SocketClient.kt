/*
 * Wraps an OkHttp WebSocket behind ISocketClient. open stores the listener, connects, and
 * schedules a heartbeat. The socket callbacks pass open, message, failure and close events to that
 * listener and keep isOpen current. The heartbeat ticks on an Rx interval and sends a type-0 JSON
 * frame only while isOpen is true. finish clears the heartbeat and cancels the socket. Sends made
 * before connect are dropped by the null-safe calls.
 */
package com.lantario.sxb.socket

import android.util.Log
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.utils.L
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class SocketClient : ISocketClient {
    private var socket: WebSocket? = null
    private var mListener: ISocketReceiveListener? = null
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
                .readTimeout(BaseConfig.CONNECT_TIME_OUT, BaseConfig.TIME_TYPE).build()
    }
    private val request by lazy {
        Request.Builder()
                .url("").build()
    }
    private val disposable = CompositeDisposable()

    override fun open(listener: ISocketReceiveListener) {
        mListener = listener
        connect()
        // The heartbeat starts without waiting for onOpen; ticks that come before the connection
        // opens are skipped by the isOpen check.
        sendHeartbeat()
    }

    override fun sendMsg(msg: String) {
        socket?.send(msg)
    }

    override fun sendMsg(msg: ByteString) {
        socket?.send(msg)
    }

    /**
     * Stops the heartbeat interval first, then cancels the socket; OkHttp's cancel discards queued
     * frames instead of doing a close handshake.
     */
    override fun finish() {
        disposable.clear()
        socket?.cancel()
    }

    private fun connect() {
        socket = okHttpClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                L.e("连接成功")
                mListener?.onOpen()
                isOpen = true
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                L.e("接收：$text\n ${Thread.currentThread().name}")
                mListener?.onMessage(text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                mListener?.onMessage(bytes)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                L.e("正在关闭")
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                L.e("连接关闭")
                mListener?.onClosed()
                isOpen = false
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                L.e("连接失败：${t.localizedMessage}")
                mListener?.onFailure()
                isOpen = false
            }
        })
    }

    /**
     * Written by the WebSocket callbacks and read by each heartbeat tick; it is true only from
     * onOpen until onClosed or onFailure.
     */
    private var isOpen = false
    private fun sendHeartbeat() {
        // The first tick waits the initial delay, then repeats every interval in TIME_TYPE units;
        // for example, a delay of 5 and an interval of 10 seconds give ticks at 5, 15 and 25. The
        // empty error consumer ignores interval errors.
        val disposable = Observable.interval(BaseConfig.HEARTBEAT_INIT_DELAY_TIME, BaseConfig.HEARTBEAT_INTERVAL_TIME, BaseConfig.TIME_TYPE)
                .subscribe({
                    if (isOpen) {
                        try {
                            // WS_TYPE_HEARTBEAT is inserted into the text, producing the frame
                            // {"type":0}.
                            socket?.send("{\"type\":$WS_TYPE_HEARTBEAT}")
                        } catch (e: Exception) {
                            Log.e("onSocketClient", e.toString())
                        }

                    }
                }, {
                })
        // Kept in the shared CompositeDisposable so finish can stop it; each call to open adds
        // another interval.
        this.disposable.add(disposable)
    }
}
