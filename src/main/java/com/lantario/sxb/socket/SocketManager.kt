package com.lantario.sxb.socket

import com.google.gson.Gson
import com.lantario.sxb.bean.vo.ClassOnlineUser
import com.lantario.sxb.bean.vo.PointVo

/**
 * The class's socket connection, shared by the screens of a lesson. Messages are JSON objects
 * whose "type" is one of the WS_TYPE_ codes; SocketClient drops them while it has no open socket.
 */
object SocketManager {
    private val client: ISocketClient = SocketClient()
    private val gson = Gson()

    /**
     * Sends one stroke drawn on page pageNum to the online users as a JSON object with "type" 7001
     * (WS_TYPE_SEND_PIC), "users" (their user ids), "page" and "points" (x and y as fractions of
     * the screen). The message is built at once, so the caller may clear its list afterwards.
     */
    fun teacherSendPic(users: List<ClassOnlineUser>, pageNum: Int, points: List<PointVo>) {
        val msg = mapOf(
                "type" to WS_TYPE_SEND_PIC,
                "users" to users.map { it.userid },
                "page" to pageNum,
                "points" to points)
        client.sendMsg(gson.toJson(msg))
    }
}
