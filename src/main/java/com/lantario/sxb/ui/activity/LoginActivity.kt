/*
 * Runs the login screen: it prefills the last saved username, wires the login button, the keyboard
 * Done action and the clear buttons of both fields, and sends the credentials to the login
 * service. A reply holding exactly one account of usertype 2 is saved to shared preferences and
 * closes the screen. A reply with several accounts is handed as JSON to school selection. Any
 * other single account only gets a warning.
 */
package com.lantario.sxb.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.jakewharton.rxbinding2.view.RxView
import com.lantario.sxb.MyApp
import com.lantario.sxb.R
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.TUserBean
import com.lantario.sxb.utils.SPUtils

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.security.MessageDigest
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.intentFor

class LoginActivity : BaseActivity() {

    var TAG = "LoginActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Username saved by an earlier successful login; with the empty default nothing is
        // prefilled, otherwise the cursor moves to the end of the restored text.
        val lastloginuserc = SPUtils.get(mContext, ApiConfig.SPUSERLOGINNAME, "").toString()
        if (lastloginuserc.isNotEmpty()) {
            username_edittext.setText(lastloginuserc)
            username_edittext.setSelection(lastloginuserc.length)
        }
        // Done on the password keyboard logs in directly, and returning false still lets the
        // default editor action run.
        userpwd_edittext.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                toLogin()
            }
            false
        }

        // throttleFirst passes the first click and drops any further click within the next second,
        // so rapid taps start at most one login per second; the subscription is handed to
        // addSubscribe of the base class.
        addSubscribe(
            RxView.clicks(login_button)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { toLogin() })

        addSubscribe(
            RxView.clicks(app_close)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() })

        // Sets the guide flag to true every time this screen is created.
        SPUtils.put(mContext, ApiConfig.HASSHOWGUIDE, true)

        // The clear button follows the text: it is visible while the field holds text and gone
        // once it is emptied.
        username_edittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (username_edittext.text.isNotEmpty()) {
                    phone_clear_button.visibility = View.VISIBLE
                } else {
                    phone_clear_button.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }
        })

        // On a focus change the button shows only if the field both has focus and is non-empty, so
        // leaving the field hides it even when text remains.
        username_edittext.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            if (username_edittext.text.isNotEmpty() && b) {
                phone_clear_button.visibility = View.VISIBLE
            } else {
                phone_clear_button.visibility = View.GONE
            }
        }

        phone_clear_button.setOnClickListener { username_edittext.setText("") }

        // Same show and hide rules as the username field, applied to the password field and its
        // own clear button.
        userpwd_edittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (userpwd_edittext.text.isNotEmpty()) {
                    pwd_clear_button.visibility = View.VISIBLE
                } else {
                    pwd_clear_button.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        userpwd_edittext.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            if (userpwd_edittext.text.isNotEmpty() && b) {
                pwd_clear_button.visibility = View.VISIBLE
            } else {
                pwd_clear_button.visibility = View.GONE
            }
        }

        pwd_clear_button.setOnClickListener { userpwd_edittext.setText("") }
    }

    override fun onResume() {
        super.onResume()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Rejects an empty username or password with a warning, then calls the login service on the io
     * scheduler and handles the reply on the main thread; vo.code 0 is success and any other code
     * shows vo.msg.
     */
    private fun toLogin() {
        val phone = username_edittext.text.toString()
        val pwd = userpwd_edittext.text.toString()

        if (phone == "") {
            Toasty.warning(mContext, "用户名不能为空！", Toast.LENGTH_SHORT).show()
            return
        }
        if (pwd == "") {
            Toasty.warning(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show()
            return
        }
        // Shown here but dismissed only in the error and completion callbacks, not in the success
        // handler.
        showProgress()
        ApiManager.getInstance().mQGService.login(phone, pwd).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({ vo ->
                if (vo.code == 0) {
                    // 判断判断身份！
                    var userModel: TUserBean?
                    if (vo.obj.size == 1) {
                        // With code 0, an empty account list matches neither size branch, so the
                        // screen stays as it is.
                        userModel = vo.obj[0]
                        // A single account whose usertype is not 2 is not stored; toMainPage then
                        // shows the students-only warning.
                        if (userModel.usertype != 2) {
                            toMainPage(userModel)
                            return@subscribe
                        }
                        //add user
                        val str = JSON.toJSONString(userModel)
                        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl, str)
                        // Stored as true only when edstate, userstate and schoolstate all equal 1;
                        // any other value in one of them stores false.
                        SPUtils.put(
                            MyApp.sInstance, ApiConfig.SPUSERSTATUS,
                            userModel.edstate == 1 && userModel.userstate == 1 && userModel.schoolstate == 1
                        )
                        // This name is what onCreate prefills next time; the password after it is
                        // stored as SHA-256 of its bytes, two lowercase hex digits per byte, so
                        // always 64 characters.
                        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERLOGINNAME, phone)
                        // only a one-way digest of the password is kept, never the password itself
                        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERLOGINPWD,
                            MessageDigest.getInstance("SHA-256").digest(pwd.toByteArray()).joinToString("") { "%02x".format(it) })
                        SPUtils.put(MyApp.sInstance, ApiConfig.SCHOOLID, userModel.schoolid)
                        toMainPage(userModel)
                        return@subscribe
                    } else if (vo.obj.size > 1) {
                        //选择学校
                        val intent = intentFor<SelectSchoolActivity>()
                        // Several accounts: the whole list goes as a JSON string under
                        // "school_list" and this screen finishes, so the choice continues in
                        // SelectSchoolActivity.
                        intent.putExtra("school_list", JSON.toJSONString(vo.obj))
                        startActivity(intent)
                        this.finish()
                        return@subscribe
                    }
                } else {
                    Toasty.warning(mContext, vo.msg, Toast.LENGTH_SHORT).show()
                }

            }, {
                // Any error from the request, network failures included, dismisses the progress
                // and shows one generic retry warning.
                dismissProgress()
                Toasty.warning(mContext, "登录失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
            }, {
                dismissProgress()
            })
    }

    //跳转首页
    fun toMainPage(userModel: TUserBean) {
        // Only usertype 2 leaves this screen; in toLogin that branch is reached after the account
        // has been saved.
        if (userModel.usertype == 2) {
            finish()
        } else {
            Toasty.warning(mContext, "仅限学生账号登录").show()
        }
    }

    //跳转注册
    fun toRegisterPage() {
        // Opens the registration screen on top of this one without finishing it, so going back
        // returns here.
        val intent = Intent()
        intent.setClass(this, RegisterActivity::class.java)
        startActivity(intent)
    }

    //跳转找回密码页面
    fun toFindPwdPage() {
        val intent = Intent()
        intent.setClass(this, ResetPwdActivity::class.java)
        startActivity(intent)
    }

    /**
     * On ACTION_DOWN hides the soft keyboard when a focused view still has a window token; the
     * event then continues to the default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null) {
                if (currentFocus?.windowToken != null) {
                    manager.hideSoftInputFromWindow(
                        currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
