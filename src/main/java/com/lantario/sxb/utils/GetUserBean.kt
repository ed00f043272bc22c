/*
 * Restores the logged-in user by reading the stored JSON string from SPUtils under
 * ApiConfig.SPUSERMODEl and parsing it with fastjson; an empty stored value yields null.
 */
package com.lantario.sxb.utils

import android.content.Context
import com.alibaba.fastjson.JSON
import com.lantario.sxb.MyApp
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.bean.vo.TUserBean

object GetUserBean {
    //获取user实体类
    fun getLoginUser(context: Context?): TUserBean? {
        var userModel = SPUtils.get(MyApp.sInstance, ApiConfig.SPUSERMODEl, "").toString()
        if ("" != userModel) {//若有数据
            return JSON.parseObject(userModel, TUserBean::class.java)
        } else
            return null
    }
}
