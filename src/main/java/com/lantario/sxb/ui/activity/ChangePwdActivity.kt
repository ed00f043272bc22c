/*
 * Lets the logged-in user change their password. The button handler reads the old password, the
 * new one and its repeat, then applies the checks in a fixed order and shows the first message
 * that fails. When every check passes, it hides the keyboard and sends the user id and both
 * passwords through SApi.userUpdatePwd. A reply accepted by CommonApi.valiResultCode shows the
 * server message, and 1.5 s later the entry stored under ApiConfig.SPUSERMODEl is cleared and the
 * screen closes.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast

import cn.psvmc.utils.ZJInputUtils

import com.flyco.roundview.RoundTextView
import com.lantario.sxb.MyApp
import com.lantario.sxb.R
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.utils.SPUtils

import es.dmoral.toasty.Toasty

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

/**
 * 修改密码
 */
class ChangePwdActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schange_pwd)
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener { finish() }
        findViewById<RoundTextView>(R.id.changepwd_button).setOnClickListener {
            val pwdOld: String = findViewById<EditText>(R.id.passold_edittext).text.toString()
            val password: String = findViewById<EditText>(R.id.password_edittext).text.toString()
            val password2: String = findViewById<EditText>(R.id.password_edittext2).text.toString()
            // The first matching branch wins. For example, old "abc123" with new and repeat both
            // "abc123" passes the empty and match checks, then stops at the equal-to-old branch.
            // The length check runs only after the first four checks pass.
            when {
                pwdOld.isEmpty() -> Toasty.warning(mContext, "原密码不能为空！").show()
                password.isEmpty() -> Toasty.warning(mContext, "新密码不能为空！").show()
                password != password2 -> Toasty.warning(mContext, "两次密码不一致！").show()
                password == pwdOld -> {
                    Toast.makeText(this@ChangePwdActivity, "新密码与旧密码不能一致", Toast.LENGTH_SHORT).show()
                }
                // The length range is 6 to 20 characters inclusive, so "abcde" fails and "abcdef"
                // passes.
                password.length > 20 || password.length < 6 -> {
                    Toast.makeText(this@ChangePwdActivity, "密码长度为6-20个字符", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    ZJInputUtils.hideInput(this@ChangePwdActivity)
                    val uid = loginUser!!.userid
                    // Arguments go as user id (as a string), then the new password, then the old
                    // one. A transport error only shows the failure toast, and the completion
                    // callback does nothing.
                    SApi.userUpdatePwd(uid.toString(), password, pwdOld)
                            .subscribe({ vo: ResultVo<Any> ->
                                if (CommonApi.valiResultCode(mContext, vo)) {
                                    Toasty.success(mContext, vo.msg).show()
                                    // The stored entry is overwritten with an empty string and the
                                    // activity finishes only when the 1500 ms timer fires, after
                                    // the success toast is already shown.
                                    Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe{ _ ->
                                        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl, "")
                                        finish()
                                    }
                                }
                            }, { Toasty.error(mContext, "密码修改失败！").show() }) { }
                }
            }
        }
    }
}
