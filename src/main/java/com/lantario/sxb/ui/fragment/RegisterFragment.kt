/*
 * Drives a sign-up screen where the user enters a phone number, an SMS verification code and a
 * password twice. onViewCreated wires the buttons and adds watchers that cap each field's length.
 * getValiCode checks the phone number, requests a code through SApi and, if the reply code is 0,
 * starts a 60-second countdown that keeps the code button disabled. register checks every field
 * and sends the registration through the host RegisterActivity's progress display. The flag
 * enableCountDown is written by the code request's result handler and read by its completion
 * handler, and onDestroyView disposes the countdown subscription.
 */
package com.lantario.sxb.ui.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.ui.activity.RegisterActivity
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.RxCountDown
import com.lantario.sxb.utils.ZJDialogUtil

import es.dmoral.toasty.Toasty

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class RegisterFragment:Fragment(){
    /**
     * True only after the latest code request answered with code 0; the error handler resets it to
     * false.
     */
    private var enableCountDown=false
    /**
     * Kept so onDestroyView can stop the countdown, because its callbacks call requireView(),
     * which throws once the view is destroyed.
     */
    private var countDownDisposable:Disposable?=null

    /**
     * A new dialog is created for each code request and dismissed in the next, error and
     * completion handlers.
     */
    var progressDialog:ProgressDialog?=null
    /**
     * Passed unchanged as the first argument of system_register; it stays 0 unless something
     * outside this fragment sets it.
     */
    var usertype=0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_fragment1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.register_button)?.setOnClickListener { register() }
        requireView().findViewById<RoundTextView>(R.id.valicode_button).setOnClickListener { getValiCode() }

        // Emptying the field fires the phone watcher below, which then hides this clear button.
        requireView().findViewById<ImageView>(R.id.phone_clear_button).setOnClickListener { requireView(). findViewById<EditText>(R.id.phone_edittext).setText("")}

        requireView().findViewById<EditText>(R.id.phone_edittext).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                if(requireView().findViewById<EditText>(R.id.phone_edittext).text.length>11) {
                    // Calling setText inside afterTextChanged runs this watcher again, but the
                    // second pass sees 11 characters and stops, so it does not loop; for example,
                    // 13 pasted digits become the first 11, with the cursor moved to the end.
                    requireView().findViewById<EditText>(R.id.phone_edittext).setText(requireView(). findViewById<EditText>(R.id.phone_edittext).text.subSequence(0, 11).toString())
                    requireView().findViewById<EditText>(R.id.phone_edittext).setSelection(requireView().findViewById<EditText>(R.id.phone_edittext).text.length)
                }

                // The clear button is shown only while the phone field has text.
                if(requireView().findViewById<EditText>(R.id.phone_edittext).text.length>0){
                    requireView().findViewById<ImageView>(R.id.phone_clear_button).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<ImageView>(R.id.phone_clear_button).visibility=View.GONE
                }
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        // The caps are 6 characters for the code and 20 for each password field.
        limitCharNum(requireView(). findViewById<EditText>(R.id.valicode_edittext),6)
        limitCharNum(requireView(). findViewById<EditText>(R.id.password_edittext),20)
        limitCharNum(requireView(). findViewById<EditText>(R.id.password_edittext2),20)
    }

    /**
     * Drops characters past num from the end, so with num 6, typing a 7th character leaves the
     * first 6; the re-entry from setText ends at once, as in the phone watcher.
     */
    fun limitCharNum(edit_text: EditText, num:Int){
        edit_text.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                if(edit_text.text.length>num) {
                    edit_text.setText(edit_text.text.subSequence(0, num).toString())
                    edit_text.setSelection(edit_text.text.length)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
    }

    override fun onDestroyView() {
        countDownDisposable?.dispose()
        countDownDisposable=null
        super.onDestroyView()
    }

    /**
     * An empty number and a number that is not exactly 11 characters each get their own warning,
     * and neither reaches the network.
     */
    fun getValiCode(){
        val mobile=requireView().findViewById<EditText>(R.id.phone_edittext).text.toString()
        if(mobile==""){
            Toasty.warning(activity!!, "手机号不能为空").show()
        }else if(mobile.length!=11){
            Toasty.warning(activity!!, "手机号有误").show()
        }else{
            progressDialog = ProgressDialog(activity)
            ZJDialogUtil.showProgress(progressDialog)
            // The three callbacks are next, error and complete; complete runs after next when the
            // stream ends normally and never after error.
            SApi.system_register_code(mobile).subscribe({
                ZJDialogUtil.dismissProgress(progressDialog)
                if (it.code == 0) {
                    //发送短信成功
                    enableCountDown=true
                    Toasty.success(activity!!, "获取验证码成功！").show()
                }else{
                    enableCountDown=false
                    Toasty.warning(activity!!, "获取验证码失败！").show()
                }
            },{
                enableCountDown=false
                ZJDialogUtil.dismissProgress(progressDialog)
                L.e("resetpasswd: "+it?.toString())
                Toasty.warning(activity!!, "网络未连接").show()
            },{
                ZJDialogUtil.dismissProgress(progressDialog)

                // On completion, after the result set enableCountDown: the 60-second countdown starts once the code was sent.
                if (enableCountDown) {
                    // Disabling the button on subscribe, before the first tick, blocks a second
                    // request during the countdown.
                    countDownDisposable = RxCountDown.countdown(60).doOnSubscribe {
                        requireView().findViewById<RoundTextView>(R.id.valicode_button).isEnabled = false
                    }.subscribe({
                        // Each value from the countdown is written into the button label.
                        requireView().findViewById<RoundTextView>(R.id.valicode_button).text = "(" + it + ")秒后重发"
                    }, {

                    }, {
                        // When the countdown ends, the button is enabled again and its original
                        // label comes back.
                        requireView().findViewById<RoundTextView>(R.id.valicode_button).isEnabled = true
                        requireView().findViewById<RoundTextView>(R.id.valicode_button).text = "获取验证码"
                    })
                }
            })
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure: phone empty, code empty,
     * password empty, password shorter than 6, confirmation empty, phone not 11 characters,
     * passwords differ. For example, phone "123" with both passwords "abcdef" passes the first
     * five checks and stops at the phone-length warning.
     */
    fun register(){
        //usertype,mobile,valicode,password
        val mobile=requireView().findViewById<EditText>(R.id.phone_edittext).text.toString()
        val valicode=requireView().findViewById<EditText>(R.id.valicode_edittext).text.toString()//验证码
        val password=requireView().findViewById<EditText>(R.id.password_edittext).text.toString()
        val password2=requireView().findViewById<EditText>(R.id.password_edittext2).text.toString()
        if(mobile==""){
            Toasty.warning(activity!!, "手机号不能为空").show()
        }else if(valicode==""){
            Toasty.warning(activity!!, "验证码不能为空").show()
        }else if(password==""){
            Toasty.warning(activity!!, "密码不能为空").show()
        }else if(password.length<6){
            Toasty.warning(activity!!, "密码必须多于6位").show()
        }else if(password2==""){
            Toasty.warning(activity!!, "密码确认不能为空").show()
        }else if(mobile.length!=11){
            Toasty.warning(activity!!, "手机号有误").show()
        }else if(password2!=password){
            Toasty.warning(activity!!, "两次密码输入不一致").show()
        }else{
            // This requires the host activity to be a RegisterActivity; any other host makes the
            // cast throw.
            val act=activity as RegisterActivity
            act.showProgress("注册中")
            SApi.system_register(usertype,mobile,valicode,password).subscribe({
                // The success toast and the delayed finish happen only when valiResultCode returns
                // true.
                val b=CommonApi.valiResultCode(activity,it)
                if(b){
                    Toasty.success(act, "注册成功").show()
                    // The activity is finished 1500 ms after the success toast is shown.
                    Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe {
                        act.finish()
                    }
                }
            },{
                // On failure, the progress display is dismissed before the warning appears.
                act.dismissProgress()
                L.e("register: "+it?.toString())
                Toasty.warning(act, "注册失败").show()
            },{
                // On normal completion, the activity's progress display is dismissed here.
                act.dismissProgress()
            })
        }
    }
}
