/*
 * Shows a practice report one question per page and lets the student record why a question was
 * answered wrongly. onCreate decodes a QuestionResultEvent from the "json" intent extra into
 * questionList, currIndex and ansList. It then calls initViewPager, which builds the pager and
 * keeps currIndex in step with the selected page. The reason button opens a dialog; on confirm the
 * chosen reason is written into the current question bean, the label and button visibility are
 * refreshed, and submitErrorCase sends it to the server. controSubmitErrorBtnVisible picks which
 * of the two reason views shows, from the "type" extra, whether a reason is recorded and whether
 * the score is full.
 */
package com.lantario.sxb.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.flyco.roundview.RoundLinearLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SQResultPager2Adapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.eventbus.zj.QuestionResultEvent
import com.lantario.sxb.bean.vo.ErrorReasonItem
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.widget.dialog.ZJErrorReasonDialog

import es.dmoral.toasty.Toasty

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 *  作业反馈 - 作业答案详情
 */
class PracticeReport2Activity : BaseActivity() {

    val TAG = PracticeReport2Activity::class.java.simpleName

    /**
     * Questions shown in the pager, indexed by page position; filled once in onCreate and read by
     * every handler below.
     */
    var questionList: List<NewTQuestionBean>? = null
    var m_question_viewpager: ViewPager? = null
    /**
     * Index of the question on screen. It starts at the event's current index and is updated in
     * onPageSelected; the reason dialog uses it to pick which question receives the reason.
     */
    var currIndex = 0
    var dialog: MaterialDialog? = null
    /**
     * Answers passed to the pager adapter together with questionList.
     */
    var ansList: List<String>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_result)

        m_question_viewpager = findViewById(R.id.question_viewpager)

        val json = intent.getStringExtra("json")
        // The extra must hold a serialized QuestionResultEvent; the anonymous TypeToken supplies
        // its full type to Gson.
        val questionResultEvent = Gson().fromJson<QuestionResultEvent>(json,object : TypeToken<QuestionResultEvent>() {}.type)


        questionList = questionResultEvent.newQuestionList
        // initViewPager uses this value as the start page, so it must lie within newQuestionList.
        currIndex = questionResultEvent.getCurrentIndex()
        ansList = questionResultEvent.getNewQAnswerList()
        initViewPager()

        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        //作答错误, 提交错误原因
        findViewById<RelativeLayout>(R.id.err_reason_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                alertButtonAction()
            }
        })
    }


    //控制提交错误原因按钮的显示
    fun controSubmitErrorBtnVisible(visible: Boolean, needAllHide: Boolean) {
        // A "type" extra of "Err" hides both the button and the recorded-reason view whatever the
        // other arguments say.
        if (intent.getStringExtra("type").equals("Err")) {
            findViewById<RelativeLayout>(R.id.err_reason_layout).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.error_reason_layout).visibility = View.GONE
        } else if (visible) {
            findViewById<RelativeLayout>(R.id.err_reason_layout).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.error_reason_layout).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.err_reason_layout).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.error_reason_layout).visibility = View.GONE
        }
        // Applied last so it overrides every branch above; callers pass true when ptqscore equals
        // stuscore, e.g. 5 and 5, so a full-score question shows neither view.
        if (needAllHide) {
            findViewById<RelativeLayout>(R.id.err_reason_layout).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.error_reason_layout).visibility = View.GONE
        }
    }

    private fun alertButtonAction() {
        // Returns without opening the dialog when there are no questions or currIndex is past the
        // end.
        if (questionList == null || questionList!!.size <= currIndex) {
            return
        }

        //不理解题意
        //理解题意片面
        //知识引用错误
        //知识点识记问题
        //表述不完善
        //完全不会
        //其它
        val reason = mutableListOf<ErrorReasonItem>()
        // Keys 1–6 are fixed reasons and 99 is the free-text "other" choice, which okClick handles
        // specially.
        reason.add(ErrorReasonItem(1, "不理解题意"))
        reason.add(ErrorReasonItem(2, "理解题意片面"))
        reason.add(ErrorReasonItem(3, "知识引用错误"))
        reason.add(ErrorReasonItem(4, "知识点识记问题"))
        reason.add(ErrorReasonItem(5, "表述不完善"))
        reason.add(ErrorReasonItem(6, "完全不会"))
        reason.add(ErrorReasonItem(99, "其它"))
        val builder = ZJErrorReasonDialog.Builder(this)
        builder.setList(reason)
        builder.setClickListener(object : ZJErrorReasonDialog.ClickListener{
                    override fun canceClick(dialog: Dialog?) {
                        dialog?.dismiss()
                    }

                    override fun okClick(dialog: Dialog?, list: MutableList<ErrorReasonItem>?) {
                        dialog?.dismiss()
                        var selEr: ErrorReasonItem? = null
                        // Scans the whole list, so if several items are checked the last checked
                        // one is used.
                        for (er in list!!) {
                            if (er.isChecked) {
                                selEr = er
                            }
                        }
                        if (selEr == null) {
                            Toasty.warning(mContext, "尚未选择失分原因").show()
                            return
                        }
                        if (questionList != null) {
                            val question = questionList!![currIndex]
                            question.paperid
                            val errCaseId = selEr.key
                            // Key 99 uses the typed detail, or falls back to the label "其它" when
                            // the detail is blank; every other key uses the item's own value text.
                            var errCaseName = if (selEr.key == 99) {
                                if (selEr.detail.isNullOrBlank()) {
                                    "其它"
                                } else {
                                    selEr.detail
                                }
                            } else {
                                selEr.value
                            }
                            // Storing the reason on the bean lets onPageSelected show it again
                            // when the user pages away and back.
                            questionList!![currIndex].errorcase = errCaseId
                            questionList!![currIndex].errorcasename = errCaseName

                            findViewById<TextView>(R.id.err_name_textview).text = errCaseName
                            // errorcasename is now set, so visible is true: the button hides and
                            // the reason view shows, unless the question has full score, in which
                            // case both hide.
                            controSubmitErrorBtnVisible(!TextUtils.isEmpty(question.errorcasename), question.ptqscore == question.stuscore)
                            //反馈错误原因
                            submitErrorCase(question.psqid, question.errorcase, question.errorcasename)
                        }
                    }
                })
        builder.create().show()
    }


    private fun submitErrorCase(psqid: Int, errorCaseId: Int, errorCaseName: String) {
        // On a result that CommonApi.valiResultCode accepts, posts the string
        // "submit_question_success" on EventBus and shows a success toast; any error shows a
        // failure toast. The local bean already holds the reason before this request finishes.
        val observable = SApi.work_questionerrorcause(psqid, errorCaseId, errorCaseName)
                .subscribe({vo: ResultVo<String> ->
                    if(CommonApi.valiResultCode(mContext, vo)){
                        EventBus.getDefault().post("submit_question_success")
                        Toasty.success(mContext, "提交失分原因成功").show()
                    }
                },{ _: Throwable? ->
                    Toasty.error(mContext, "提交失分原因失败").show()
                })
        // The subscription is handed to BaseActivity through addSubscribe.
        addSubscribe(observable)
    }


    fun initViewPager() {
        doAsync {
            // The whole setup runs inside uiThread, because it touches views and
            // supportFragmentManager.
            uiThread {
                val adapter = SQResultPager2Adapter(supportFragmentManager, questionList!!, ansList,1)
                findViewById<ViewPager>(R.id.question_viewpager).adapter = adapter
                // 设置ViewPager的起始页
                findViewById<ViewPager>(R.id.question_viewpager).setCurrentItem(currIndex, false)
                findViewById<TextView>(R.id.err_name_textview).text = questionList!![currIndex].errorcasename

                // Sets the reason label and button state for the start page, since onPageSelected
                // does not fire for the initial setCurrentItem.
                controSubmitErrorBtnVisible(!questionList!![currIndex].errorcasename.isNullOrEmpty(), questionList!![currIndex].ptqscore == questionList!![currIndex].stuscore)

                setQuestionType(currIndex)
                findViewById<ViewPager>(R.id.question_viewpager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    // Refreshes the header, currIndex, the reason label and the button state for
                    // the newly selected page.
                    override fun onPageSelected(position: Int) {
                        setQuestionType(position)
                        currIndex = position
                        findViewById<TextView>(R.id.err_name_textview).text = questionList!![currIndex].errorcasename
                        val question = questionList!![currIndex]
                        controSubmitErrorBtnVisible(!question.errorcasename.isNullOrEmpty(), question.ptqscore == question.stuscore)
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })
            }
        }
    }

    fun setQuestionType(position: Int) {
        if (questionList == null) {
            return
        }
        // Ignores positions past the end of the list.
        if (position >= questionList!!.size) {
            return
        }
        val tQuestionBean = questionList!![position]
        // Shows a one-based counter and the type name, e.g. position 2 of 10 questions gives "3/10
        // [typename]".
        findViewById<TextView>(R.id.question_num_text).text = (position + 1).toString() + "/" + questionList!!.size + "  [" + tQuestionBean.qtypename + "]"
        findViewById<TextView>(R.id.question_num_text).visibility = View.VISIBLE
    }


}
