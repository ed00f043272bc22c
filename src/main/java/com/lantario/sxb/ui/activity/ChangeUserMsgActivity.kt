/*
 * Shows the logged-in user's profile, lets them edit the ID card number, parent name, parent
 * mobile and birthday, and submits the changes. The birthday is kept on loginUser as a seconds
 * timestamp but shown as "yyyy年MM月dd日" text: setUserMsg and the picker convert seconds to dates,
 * and saveMsg parses the shown text back into seconds. Saving checks the fields in order, then
 * sends a map through SApi.updateUserMsg. Both a successful save and the back action post the
 * "refresh_user_msg" string on the default EventBus.
 */
package com.lantario.sxb.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.ResultVo

import es.dmoral.toasty.Toasty

import org.greenrobot.eventbus.EventBus

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

/**
 * The activity is its own click listener; setListener registers every clickable view and onClick
 * routes by view id.
 */
class ChangeUserMsgActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_user_msg)
        setUserMsg()
        setListener()
    }

    private fun setListener() {
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_birthday).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_cancel_user_name).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_cancel_user_no).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_cancel_parent_name).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_cancel_parent_mobile).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener(this)

    }

    private fun setUserMsg() {
        loginUser!!.let { loginUser ->
            if (!TextUtils.isEmpty(loginUser.userbirthday)) {
                //生日为秒级时间戳
                val sd = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE)
                // The stored value is in seconds. Multiplying by 1000L makes the product a Long,
                // so 946656000 becomes 946656000000 ms without Int overflow.
                val data = (loginUser.userbirthday).toString().toInt()
                val date = sd.format(Date(data * 1000L))
                findViewById<TextView>(R.id.tv_user_birthday).text = "$date"
            }
            findViewById<TextView>(R.id.ed_user_name).text = loginUser.username
            findViewById<TextView>(R.id.ed_user_mobile).text = loginUser.userphone
            // A null ID card number is shown as an empty field rather than the text "null".
            if (loginUser.cardid == null) {
                findViewById<EditText>(R.id.ed_user_no).setText("")
            } else {
                findViewById<EditText>(R.id.ed_user_no).setText(loginUser.cardid.toString())
            }
            // Parent name and phone fall back to an empty string when null, for the same reason.
            findViewById<EditText>(R.id.ed_parent_name).setText(loginUser.parentname?.toString() ?: "")
            findViewById<EditText>(R.id.ed_parent_mobile).setText(loginUser.parentphone?.toString() ?: "")
        }

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.back_layout -> {
                onBackPressed()
            }
            R.id.img_cancel_user_name -> {
                findViewById<TextView>(R.id.ed_user_name).text = ""
            }

            R.id.img_cancel_user_no -> {
                findViewById<EditText>(R.id.ed_user_no).setText("")
            }
            R.id.img_cancel_parent_name -> {
                findViewById<EditText>(R.id.ed_parent_name).setText("")
            }

            R.id.img_cancel_parent_mobile -> {
                findViewById<EditText>(R.id.ed_parent_mobile).setText("")
            }

            R.id.tv_save -> {
                // Checks run in this order: parent name present, parent mobile present, ID number
                // (validated only when not empty, so an empty ID is accepted but "12345" is
                // rejected), then the mobile format. Only when all pass does saveMsg run.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_parent_name).text.toString())) {
                    Toasty.warning(mContext, "请输入家长姓名！").show()
                } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_parent_mobile).text.toString())) {
                    Toasty.warning(mContext, "请输入家长手机号！").show()
                } else if (!TextUtils.isEmpty(findViewById<EditText>(R.id.ed_user_no).text.toString()) && !isIDCard(findViewById<EditText>(R.id.ed_user_no).text.toString())) {
                    Toasty.warning(mContext, "学生身份证号不合法！").show()

                } else if (!isChinaPhoneLegal(findViewById<EditText>(R.id.ed_parent_mobile).text.toString())) {
                    Toasty.warning(mContext, "家长手机号不合法！").show()
                } else {
                    saveMsg()
                }

            }

            R.id.tv_user_birthday -> {
                hideSoftInput()
                // The picker opens on the stored birthday if there is one, otherwise on a fixed
                // default date. Selection is limited to the range from 1900 to the current moment.
                val selectedDate = Calendar.getInstance()
                //有时间读时间，没时间读默认时间
                if (!TextUtils.isEmpty(loginUser!!.userbirthday)) {
                    //生日为秒级时间戳
                    val data = "${loginUser!!.userbirthday}"
                    selectedDate.setTime(Date(data.toInt() * 1000L))
                } else {
                    selectedDate.set(2000, 1, 1)
                }

                //开始时间
                val startDate = Calendar.getInstance()
                startDate.set(1900, 1, 1)

                //现在时间
                val date = Date(System.currentTimeMillis())
                val mtestDate = Calendar.getInstance()
                mtestDate.setTime(date)
                //时间选择器

                val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v -> //选中事件回调
                    findViewById<TextView>(R.id.tv_user_birthday).text = getTime(date)
                })
                        .setType(booleanArrayOf(true, true, true, false, false, false))
                        //年月日时分秒 的显示与否

                        .setRangDate(startDate, mtestDate)
                        .setDate(selectedDate)
                        .build()

                pvTime?.show()

            }
            else -> {
            }
        }

    }

    /**
     * 保存修改信息
      */
    private fun saveMsg() {
        showProgress("提交中")
        val birthday = findViewById<TextView>(R.id.tv_user_birthday).text.toString()

        val sdr = SimpleDateFormat("yyyy年MM月dd日")
        var birth = ""
        // This literal means no date was chosen, so birth stays "" and an empty birthday is sent.
        // Any other text is parsed with the picker's pattern.
        if (birthday != "请选择学生出生日期") {
            val dater = sdr.parse(birthday)
            // Milliseconds are converted back to seconds by integer division, e.g. 946656000123
            // becomes "946656000".
            birth = "${dater.time/1000}"
        }
        // All values are sent as they are typed, so an empty ID field is sent as an empty string.
        val mutableMap = HashMap<String, Any>()
        mutableMap["userid"] = loginUser!!.userid
        mutableMap["cardid"] = findViewById<EditText>(R.id.ed_user_no).text.toString()
        mutableMap["userbirthday"] = birth
        mutableMap["parentname"] = findViewById<EditText>(R.id.ed_parent_name).text.toString()
        mutableMap["parentphone"] = findViewById<EditText>(R.id.ed_parent_mobile).text.toString()
        // On success the handler shows a toast, dismisses the progress, closes the screen and
        // posts the refresh event. A failure dismisses the progress and shows an error, and
        // completion only dismisses the progress.
        val userMsgChange = SApi.updateUserMsg(mutableMap).subscribe({ vo: ResultVo<String> ->
            if (CommonApi.valiResultCode(mContext, vo)) {
                Toasty.success(mContext, "提交成功").show()
                dismissProgress()
                finish()

                EventBus.getDefault().post("refresh_user_msg")
            }
        }, {
            dismissProgress()
            Toasty.error(mContext, "提交失败").show()
        }) {
            dismissProgress()
        }.isDisposed
    }

    /**
     * 验证手机号码
      */
    fun isChinaPhoneLegal(str: String): Boolean {
        // Accepts eleven characters: one of the listed three-character prefixes followed by eight
        // digits. For example, 13812345678 matches, while 12012345678 does not because 120 is not
        // a listed prefix.
        val regex = "^((13[0-9])|(15[^4])|(16[0-9])|(18[0-9])|(17[0-8])|(19[0-9])|(147|145))\\d{8}\$"
        return Pattern.compile(regex).matcher(str).matches()
    }

    /**
     * 身份证号正则验证
      */
    fun isIDCard(id: String?):  Boolean{
        //15位和18位身份证号码的正则表达式
        val regIdCard="(^\\d{15}\$)|(^\\d{18}\$)|(^\\d{17}(\\d|X|x|Y|y)\$)"
        //如果通过该验证，说明身份证格式正确，但准确性还需计算
        if(id?.matches(Regex(regIdCard)) == true){
            return true
        }else {
            return false
        }
    }



    //格式化时间
    fun getTime(date: Date): String {
        // This must match the pattern used in saveMsg, which parses this text back into a date.
        val format = SimpleDateFormat("yyyy年MM月dd日")
        return format.format(date)
    }



    /**
     * 隐藏输入法
     */
    private fun hideSoftInput() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden through the window token of the currently focused view before the
        // picker opens.
        manager.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
    }

    override  fun onBackPressed() {
        super.onBackPressed()
        // The refresh event is also posted when leaving by back, whether or not anything was
        // saved.
        EventBus.getDefault().post("refresh_user_msg")
        finish()
    }


}
