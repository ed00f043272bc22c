/*
 * Base class for the question fragments. It holds the display flags, timing strings, online users,
 * paper id and position that subclasses read when building their views, and it wraps EventBus
 * registration.
 */
package com.lantario.sxb.ui.fragment.question

import android.support.v4.app.Fragment
import com.lantario.sxb.bean.vo.ClassOnlineUser
import com.lantario.sxb.bean.vo.SQModel
import org.greenrobot.eventbus.EventBus

open class SQFragment  : Fragment() {

     var sqModel: SQModel? = null
     var tag = 0
    var isShowAns = false
    var noAns = false
     var costtime = ""
     var starttime = ""
     var stoptime = ""
        var onlineUser: List<ClassOnlineUser> = ArrayList()
        var paperid = ""
        /**
         * Internal visibility limits direct access to this module; setPosition is the public way
         * to change it.
         */
        internal var position = 0



        fun setOnLineUser(onlineUser: List<ClassOnlineUser>){

            this.onlineUser = onlineUser
        }


    fun setPosition(positon:Int){
            position = positon
        }

    fun setPaperId(paperId:String){

        paperid = paperId
    }

    fun setIsNoAnser(noAns:Boolean){

        this.noAns = noAns
    }

    /**
     * 注册订阅事件
     */
    fun registerEvent() {
        // Must be paired with unregisterEvent on the same instance; EventBus throws if this
        // instance is already registered or has no subscriber methods.
        EventBus.getDefault().register(this)
    }

    /**
     * 取消注册事件
     */
    fun unregisterEvent() {
        EventBus.getDefault().unregister(this)
    }

}
