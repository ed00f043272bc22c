/*
 * Base fragment offering the same preference-backed stored-user helpers as BaseActivity and one
 * reusable progress dialog. mContext is set only in onViewCreated, so a showProgress call before
 * that builds the dialog without a context.
 */
package com.lantario.sxb.ui.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window

import com.alibaba.fastjson.JSON
import com.trello.rxlifecycle2.components.support.RxFragment
import com.lantario.sxb.MyApp
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.model.vo.TUserBean
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ZJDialogUtil

open class BaseFragment : RxFragment() {
    var mContext:Context?= null
    var progressDialog: ProgressDialog?=null

    /**
     * 获取系统当前登陆用户
     */
    fun getLoginUser(): TUserBean?{
        // A missing key yields the default, and then the method returns null instead of parsing.
        val countsStr = SPUtils.get(MyApp.sInstance, ApiConfig.SPUSERMODEl,"")!!.toString()
        if (""!=countsStr){
            return  JSON.parseObject(countsStr, TUserBean::class.java)
        }else return null
    }
    /**
     * 保存当前登陆用户
     */
    fun saveLoginUser(user: TUserBean){
        val userStr: String = JSON.toJSONString(user)
        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl,userStr)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The context is captured here, after the view exists, for later dialog creation.
        mContext=context
    }
    fun showProgress(text:String) {
        if (progressDialog==null){
            progressDialog = ProgressDialog(mContext)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        ZJDialogUtil.showProgress(progressDialog,text)


    }
    fun dismissProgress() {

        ZJDialogUtil.dismissProgress(progressDialog)
        // Dropping the reference makes the next showProgress create a new dialog.
        progressDialog=null
    }
}
