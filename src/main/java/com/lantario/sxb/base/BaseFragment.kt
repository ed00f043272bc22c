/*
 * Fragment counterpart of the activity base: it reads and writes the logged-in user as fastjson
 * text in shared preferences under the same key, and manages one reusable progress dialog.
 * mContext is filled in onViewCreated, and the dialog helpers build their ProgressDialog from it.
 */
package com.lantario.sxb.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import com.alibaba.fastjson.JSON
import com.trello.rxlifecycle2.components.support.RxFragment
import com.lantario.sxb.MyApp
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.bean.vo.TUserBean
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ZJDialogUtil

open class BaseFragment : RxFragment() {

    var mContext: Context? = null
    var progressDialog: ProgressDialog? = null


    /*----------------- UserBean 相关操作 -----------------*/
    /** Property form of getLoginUser(), as the Kotlin screens read it. */
    val loginUser: TUserBean?
        @JvmName("loginUser") get() = getLoginUser()

    fun getLoginUser(): TUserBean? {
        // The !! asserts that SPUtils returned a value; a stored "" yields null instead of a
        // parse.
        val json = SPUtils.get(MyApp.sInstance, ApiConfig.SPUSERMODEl, "")!!.toString()
        return if ("" != json) JSON.parseObject(json, TUserBean::class.java) else null
    }

    fun saveLoginUser(user:TUserBean) {
        val json = JSON.toJSONString(user)
        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl, json)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The context is captured only once the view exists, so the progress helpers expect to be
        // called after onViewCreated.
        mContext = context
    }


    /*----------------- 对话框设置 -----------------*/
    fun showProgress() {
        // The dialog is created once and reused until dismissProgress clears the field.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(mContext)
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        ZJDialogUtil.showProgress(progressDialog)
    }

    fun showProgress(text: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(mContext)
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        ZJDialogUtil.showProgress(progressDialog, text)
    }

    fun dismissProgress() {
        ZJDialogUtil.dismissProgress(progressDialog)
        // Setting the field to null makes the next showProgress build a new dialog.
        progressDialog = null
    }
}
