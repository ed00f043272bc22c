/*
 * Drives a password-reset screen: the user enters an 11-digit phone number, requests a
 * verification code, then submits that code with a new password typed twice. Text watchers cut
 * each input to a maximum length as the user types, and the phone field also shows or hides its
 * clear button. getValiCode calls SApi.pwd_reset_code and starts a 60-step countdown on the code
 * button only when the reply code is 0; enableCountDown carries that outcome from the result
 * handler to the completion handler. resetpwd checks all four fields in a fixed order, calls
 * SApi.userapi_forgetpwd, and closes the screen 1.5 seconds after a valid result.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.RxCountDown
import com.lantario.sxb.utils.ZJDialogUtil

import es.dmoral.toasty.Toasty

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class ResetPwdActivity : BaseActivity() {

    /**
     * Written by the result or error handler of getValiCode and read in its completion handler;
     * while false, no countdown starts and the code button stays enabled.
     */
    private var enableCountDown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_find_pwd)

        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener {
            finish()
        }

        // With ?.run, a layout without a reset button is skipped instead of throwing.
        findViewById<RoundTextView>(R.id.reset_button)?.run {
            setOnClickListener {
                resetpwd()
            }
        }

        findViewById<RoundTextView>(R.id.valicode_button).setOnClickListener {
            getValiCode()
        }

        //清除
        findViewById<ImageView>(R.id.phone_clear_button).setOnClickListener {
            findViewById<EditText>(R.id.phone_edittext).setText("")
        }

        // Only afterTextChanged acts; the other two callbacks are empty but required by
        // TextWatcher.
        findViewById<EditText>(R.id.phone_edittext).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val phone_edittext = findViewById<EditText>(R.id.phone_edittext)
                //截取超过的部分
                if (phone_edittext.text.length > 11) {
                    // setText fires this watcher again, but the second pass sees at most 11
                    // characters and stops; pasting 13 digits keeps the first 11.
                    phone_edittext.setText(phone_edittext.text.subSequence(0, 11).toString())
                    // Puts the cursor back at the end of the trimmed text.
                    phone_edittext.setSelection(phone_edittext.text.length)
                }

                // Checked after trimming, so the clear button shows for any non-empty number and
                // hides once the field is emptied, including by the clear button itself.
                if (phone_edittext.text.isNotEmpty()) {
                    findViewById<ImageView>(R.id.phone_clear_button).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.phone_clear_button).visibility = View.GONE
                }
            }

        })

        limitCharNum(findViewById<EditText>(R.id.valicode_edittext), 6)
        limitCharNum(findViewById<EditText>(R.id.password_edittext), 20)
        limitCharNum(findViewById<EditText>(R.id.password_edittext2), 20)
    }

    /**
     * Caps edit_text at num characters by dropping the tail after each change; with num 6, a
     * pasted 8-character code keeps its first 6, and the re-entrant setText passes the check on
     * the second round.
     */
    fun limitCharNum(edit_text: EditText, num: Int) {
        edit_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                //截取超过的部分
                if (edit_text.text.length > num) {
                    edit_text.setText(edit_text.text.subSequence(0, num).toString())
                    edit_text.setSelection(edit_text.text.length)
                }
            }

        })
    }


    /**
     * A failed check shows only a warning and returns before any progress dialog or request.
     */
    fun getValiCode() {
        val phone = findViewById<EditText>(R.id.phone_edittext).text.toString()

        if (phone == "") {
            Toasty.warning(mContext!!, "手机号不能为空").show()
            return
        } else if (phone.length != 11) {
            Toasty.warning(mContext!!, "手机号有误").show()
            return
        }

        showProgress()

        // The result handler leaves the progress dialog open; it is dismissed in the error or
        // completion handler.
        SApi.pwd_reset_code(phone)
                .subscribe({
                    // A reply code of 0 means the code was sent; any other code shows the server's
                    // message and no countdown follows.
                    if (it.code == 0) {
                        enableCountDown = true
                        Toasty.success(mContext!!, it.msg).show()
                    } else {
                        enableCountDown = false
                        Toasty.warning(mContext!!, it.msg).show()
                    }
                }, {
                    // An error ends the stream without the completion handler, so the dialog is
                    // dismissed here.
                    enableCountDown = false
                    ZJDialogUtil.dismissProgress(progressDialog)
                    L.e("resetpasswd: $it")
                    Toasty.warning(mContext, "网络未连接").show()
                }, {
                    ZJDialogUtil.dismissProgress(progressDialog)

                    // On completion, after the result set enableCountDown: the countdown starts once the code was sent.
                    if (enableCountDown) {
                        // The button is disabled on subscribe, its label shows each emitted value
                        // as the seconds left, and on completion it is enabled again with its
                        // original label.
                        RxCountDown.countdown(60)
                                .doOnSubscribe {
                                    //计数开始前
                                    findViewById<RoundTextView>(R.id.valicode_button).isEnabled = false
                                }
                                .subscribe(
                                        {
                                            //正在计时
                                            findViewById<RoundTextView>(R.id.valicode_button).text = "(" + it + ")秒后重发"
                                        },
                                        { },
                                        {
                                            //计时完了
                                            findViewById<RoundTextView>(R.id.valicode_button).isEnabled = true
                                            findViewById<RoundTextView>(R.id.valicode_button).text = "获取验证码"
                                        })
                    }
                })
    }

    /**
     * Checks stop at the first failure in this order: no space in the password, non-empty phone,
     * code and password, password at least 6 characters, non-empty confirmation, phone exactly 11
     * characters, matching confirmation; a 5-character password with an empty confirmation reports
     * the length first.
     */
    fun resetpwd() {
        val phone = findViewById<EditText>(R.id.phone_edittext).text.toString()
        val valicode = findViewById<EditText>(R.id.valicode_edittext).text.toString()
        val password = findViewById<EditText>(R.id.password_edittext).text.toString()
        val password2 = findViewById<EditText>(R.id.password_edittext2).text.toString()

        if (password.contains(" ")) {
            Toasty.warning(mContext, "密码不能包含空格").show()
            return
        } else if (phone == "") {
            Toasty.warning(mContext, "手机号不能为空").show()
            return
        } else if (valicode == "") {
            Toasty.warning(mContext, "验证码不能为空").show()
            return
        } else if (password == "") {
            Toasty.warning(mContext, "密码不能为空").show()
            return
        } else if (password.length < 6) {
            Toasty.warning(mContext, "密码必须多于6位").show()
            return
        } else if (password2 == "") {
            Toasty.warning(mContext, "密码确认不能为空").show()
            return
        } else if (phone.length != 11) {
            Toasty.warning(mContext, "手机号有误").show()
            return
        } else if (password2 != password) {
            Toasty.warning(mContext, "两次密码输入不一致").show()
            return
        }

        showProgress()

        SApi.userapi_forgetpwd(phone, valicode, password).subscribe(
                {
                    // CommonApi.valiResultCode decides whether the reply counts as success;
                    // otherwise this handler does nothing more and the dialog closes on
                    // completion.
                    val valid = CommonApi.valiResultCode(mContext, it)
                    if (valid) {
                        Toasty.success(mContext, it.msg).show()
                        // The 1.5-second delay keeps the success toast on screen before finish()
                        // closes the activity.
                        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe {
                            finish()
                        }
                    }
                },
                {
                    // Errors skip the completion handler, so the dialog is closed here too.
                    dismissProgress()
                    CommonApi.showErr(mContext, it)
                },
                {
                    dismissProgress()
                }
        )
    }
}
