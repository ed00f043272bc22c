/*
 * Shows the outcome of one answered practice question and lets the student grade it or move on to
 * a follow-up question. initData parses the "stem" and "result" intent extras into questionBean
 * and result. It then sets the title, picks a result fragment by ctype and draws the bottom bar.
 * The grading buttons send a submission through pigaiAction and redraw the bar once it is
 * accepted. The more button calls pushQues, which fetches the next question in the chain and
 * replaces this screen. Between onStart and onStop, a sticky QuestionResultEvent can overwrite
 * result and the list fields.
 */
package com.lantario.sxb.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.eventbus.zj.QuestionErrEvent
import com.lantario.sxb.bean.eventbus.zj.QuestionResultEvent
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.bean.vo.TNewQuestionBean
import com.lantario.sxb.bean.vo.TQuestionBean
import com.lantario.sxb.bean.vo.TQuestionBrushBean
import com.lantario.sxb.ui.fragment.SNewQResultComplexFragment
import com.lantario.sxb.ui.fragment.SNewQResultMultiSelectFragment
import com.lantario.sxb.ui.fragment.SNewQResultQAFragment
import com.lantario.sxb.utils.Constans
import com.lantario.sxb.utils.JsonUtil
import com.lantario.sxb.widget.CommonDialog

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class StartQuestionResultActivity : Base2Activity() {
    val TAG = "StartQuestionResultActivity"
    /**
     * Value 1 selects the original-question title and makes pushQues send result.id; any other
     * value uses the follow-up title and result.qbpid.
     */
    var type = 1
    /**
     * Position in the chain of follow-up questions; at 3 or above pushQues finishes instead of
     * loading another.
     */
    var ques_index: Int = 0
    override fun getContentId(): Int =R.layout.activity_question_result2

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        type = intent.getIntExtra("type",1)
        // Falls back to the field's current value, 0, when the extra is absent.
        ques_index = intent.getIntExtra("ques_index",ques_index)
        // At index 3 the more button shows the close image, because pushQues will only finish the
        // screen.
        if(ques_index == 3)
            findViewById<ImageView>(R.id.question_more_button).setImageResource(R.drawable.question_more_button_close)

        // Both beans must parse here: setQuestionType, initQuestionFragment and reloadBottom
        // dereference them with !!.
        questionBean = JsonUtil.parse(intent.getStringExtra("stem"), NewTQuestionBean::class.java)
        result = JsonUtil.parse(intent.getStringExtra("result"), TQuestionBrushBean::class.java)
        // These three calls run after both parses because each reads questionBean or result.
        setQuestionType()
        initQuestionFragment()
        reloadBottom()
    }

    fun initQuestionFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        if(questionBean != null) {
            // ctypes 1, 2, 4, 5 and 6 use the multi-select result view. The answered flag is 0
            // when useranswer is null or empty, else 2; for example, useranswer "" gives 0.
            val fragment: Fragment = if(questionBean!!.ctype == 1 || questionBean!!.ctype == 2 || questionBean!!.ctype == 4 || questionBean!!.ctype == 5 || questionBean!!.ctype == 6) {
                SNewQResultMultiSelectFragment.getInstance(
                        SQModel(questionBean!!.qstem,questionBean!!.qoption,if(questionBean!!.useranswer.isNullOrEmpty()) 0 else 2,questionBean!!.qanswer,questionBean!!.useranswer,questionBean!!.qanalyze,true,result!!.checkresult.toString()).also {
                            it.setCtype(questionBean!!.ctype)
                        })
            }else if(questionBean!!.ctype == 3){
                SNewQResultQAFragment.getInstance(SQModel(questionBean!!.qstem,questionBean!!.qanswer,questionBean!!.useranswer,questionBean!!.qanalyze,result!!.checkresult.toString()).also {
                    it.setChecked(questionBean!!.checked.toString())
                    it.setQscore(questionBean!!.ptqscore.toString())
                })
            }else if(questionBean!!.ctype==7||questionBean!!.ctype==8){
                // For ctypes 7 and 8 the answered flag is written onto questionBean itself before
                // it is handed over, so the bean stays changed afterwards.
                SNewQResultComplexFragment.getInstance(questionBean!!.also { it.answered = if(questionBean!!.useranswer.isNullOrEmpty()) 0 else 2 }
                        , -3)
            }else {
                // Any other ctype also uses the text view, but passes questionBean.stuscore
                // instead of result.checkresult.
                SNewQResultQAFragment.getInstance(SQModel(questionBean!!.qstem,questionBean!!.qanswer,questionBean!!.useranswer,questionBean!!.qanalyze,questionBean!!.stuscore.toString()).also {
                    it.setChecked(questionBean!!.checked.toString())
                    it.setQscore(questionBean!!.ptqscore.toString())
                })
            }

            // replace with the "question" tag swaps out any fragment already in the frame instead
            // of stacking on top of it.
            transaction.replace(R.id.frameLayout,fragment,"question")
            transaction.commit()
        }
    }

    override fun initClick() {
        super.initClick()
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener { onBackPressed() }
        // Marking right submits the full qscore as checkresult; marking wrong submits "0".
        findViewById<ImageView>(R.id.question_right_button).setOnClickListener { pigaiAction(result!!.qscore.toString()) }
        findViewById<ImageView>(R.id.question_wrong_button).setOnClickListener { pigaiAction("0") }
        // At index 3 pushQues finishes the screen, and a sticky QuestionErrEvent is posted as
        // well.
        findViewById<ImageView>(R.id.question_more_button).setOnClickListener { pushQues(); if(ques_index==3){ EventBus.getDefault().postSticky(QuestionErrEvent())} }
    }

    override fun onBackPressed() {
        // Back never closes the screen directly; only the dialog's confirm callback calls finish.
        CommonDialog(this) {
            finish()
        }.setHintText("确定不再练习了吗？")
                .setSureText("确认")
                .show()
    }

    /**
     * Stays true until a grading submission is accepted; while true, reloadBottom shows the
     * grading buttons for ctypes outside 1, 2 and 4–8.
     */
    var isTakeWork = true
    var questionBean: NewTQuestionBean? = null
    /**
     * 批改过程
     */
    @SuppressLint("CheckResult")
    fun pigaiAction(checkresult: String){
        // Builds the submission payload from result, questionBean, the logged-in user and the
        // "costtime" extra.
        val map = HashMap<String, Any>().apply {
            put("qbid", result!!.id)
            put("qbpid", result!!.qbpid)
            // A missing user answer is sent as a JSON list holding one empty string.
            put("answerjson", questionBean!!.useranswer?:JSON.toJSONString(mutableListOf("")))
            // Updates result locally before the request, so the next reloadBottom compares qscore
            // against the new value. toInt needs a numeric string; initClick passes only qscore or
            // "0".
            result!!.checkresult = checkresult.toInt()
            put("checkresult", checkresult)
            put("costtime", intent.getStringExtra("costtime"))
            put("qscore", result!!.qscore)
            put("questionpid", result!!.questionpid)
            put("studentid", loginUser!!.userid)
            put("questionid", result!!.questionid)
            put("batchnum", result!!.batchnum)
            put("ctype",questionBean!!.ctype)
        }
        // Only a response that CommonApi.valiResultCode accepts clears isTakeWork and redraws the
        // bar; error and completion only dismiss the progress indicator.
        SApi.submitChild(map)
                .subscribe({
                    if (CommonApi.valiResultCode(mContext, it)) {
                        isTakeWork=false
                        reloadBottom()
                        dismissProgress()
                    }
                },{ dismissProgress() }, { dismissProgress() })
        // Posted as soon as the request is started, whatever its outcome.
        EventBus.getDefault().postSticky(QuestionErrEvent())
    }

    var questionList:List<TQuestionBean>? = null
    var currIndex = 0
    var result: TQuestionBrushBean?= null
    /**
     * 推送子题
     */
    @SuppressLint("CheckResult")
    fun pushQues(){
        if (loginUser == null) return
        if (result == null) {
            return
        }
        // For example, type 1 sends result.id and type 2 sends result.qbpid.
        var id: Int = if (type == 1) result!!.id else result!!.qbpid
        // The chain ends at index 3, so no further request is made.
        if (ques_index >= 3) {
            finish()
            return
        }
        //----------------------重新加载一个题--------------
        if (this.result == null) return
        showProgress("加载试题中...")
        // bindToLifecycle ties the request to this activity's lifecycle; the call runs on the io
        // scheduler and its result is handled on the main thread.
        ApiManager.getInstance().mQGService
                .questionbrush_push_question(questionBean!!.questionid,loginUser!!.userid,id,result!!.batchnum,loginUser!!.edid)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (CommonApi.valiResultCode(mContext, result)) {
                        // Round-trips obj through JSON to turn the untyped payload into a
                        // TNewQuestionBean.
                        val bean = JSON.parseObject(JSON.toJSONString(result.obj), TNewQuestionBean::class.java)
                        if (bean != null) {
                            dismissProgress()
                            // Opens the next question as a follow-up (type 2) with the index one
                            // higher, e.g. from 1 to 2, then finishes this screen.
                            startActivity<StartQuestionActivity>(  Constans.JSON to JsonUtil.toJsonString(bean.question),
                                    "type" to 2,
                                    "result" to JsonUtil.toJsonString(bean.sonQuestionBrushHistory),
                                    "ques_index" to ques_index + 1)
                            finish()
                        } else {
                            dismissProgress()
                            // An accepted response with no question ends the chain with an error
                            // toast.
                            Toasty.error(mContext, "没有相关试题!").show()
                            finish()
                        }
                    } else {
                        dismissProgress()
                    }
                }, {
                    dismissProgress()
                    // On failure the screen stays open, so the student can retry with the more
                    // button.
                    Toasty.warning(mContext, "试题获取失败！").show()
                })
    }

    /**
     * Registers in onStart and unregisters in onStop, so events arrive only while the screen is
     * visible. Because the subscriber is sticky, the last posted event is delivered on each
     * registration.
     */
    override fun onStart() { super.onStart(); EventBus.getDefault().register(this) }
    override fun onStop() { EventBus.getDefault().unregister(this); super.onStop() }
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun onMessageEvent(event: QuestionResultEvent) {
        questionList = event.questionList
        currIndex = event.currentIndex
        ansList = event.answerList
        // This can replace the result parsed from the intent in initData, and later grading and
        // reloadBottom use this instance.
        result = event.result
    }
    var ansList:List<QuestionAnswer>? = null


    /**
     * A score equal to qscore shows the right icon; a lower score, or 0, shows the wrong icon. For
     * example, qscore 5 and checkresult 3 shows wrong. A nonzero checkresult above qscore matches
     * neither branch and leaves the views as they were.
     */
    fun reloadBottom(){
        if (result == null) return
        findViewById<LinearLayout>(R.id.action_bar2).visibility = View.VISIBLE
        // For these ctypes the status is shown without grading buttons, whatever isTakeWork holds.
        if (mutableListOf<Int>(1,2,4,5,6,7,8).contains(questionBean!!.ctype)){
            if (result!!.qscore == result!!.checkresult) {
                findViewById<ImageView>(R.id.ques_status_imageview).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ques_status_imageview).setImageResource(R.drawable.s_ques_right)
                findViewById<ImageView>(R.id.question_right_button).visibility = View.GONE
                findViewById<ImageView>(R.id.question_wrong_button).visibility = View.GONE
                findViewById<ImageView>(R.id.question_more_button).visibility = View.VISIBLE
            }else if (result!!.qscore > result!!.checkresult || result!!.checkresult==0){
                findViewById<ImageView>(R.id.ques_status_imageview).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ques_status_imageview).setImageResource(R.drawable.s_ques_wrong)
                findViewById<ImageView>(R.id.question_right_button).visibility = View.GONE
                findViewById<ImageView>(R.id.question_wrong_button).visibility = View.GONE
                findViewById<ImageView>(R.id.question_more_button).visibility = View.VISIBLE
            }
        }else {
            when {
                result!!.qscore == result!!.checkresult -> {
                    findViewById<ImageView>(R.id.ques_status_imageview).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ques_status_imageview).setImageResource(R.drawable.s_ques_right)
                    findViewById<ImageView>(R.id.question_right_button).visibility = View.GONE
                    findViewById<ImageView>(R.id.question_wrong_button).visibility = View.GONE
                    findViewById<ImageView>(R.id.question_more_button).visibility = View.VISIBLE
                }
                result!!.qscore > result!!.checkresult ||result!!.checkresult==0 -> {
                    findViewById<ImageView>(R.id.ques_status_imageview).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ques_status_imageview).setImageResource(R.drawable.s_ques_wrong)
                    findViewById<ImageView>(R.id.question_right_button).visibility = View.GONE
                    findViewById<ImageView>(R.id.question_wrong_button).visibility = View.GONE
                    findViewById<ImageView>(R.id.question_more_button).visibility = View.VISIBLE
                }
            }

            // Until a grade is accepted, this overrides the status just set: the icon is hidden
            // and only the right and wrong buttons are shown.
            if (isTakeWork) {
                findViewById<ImageView>(R.id.ques_status_imageview).visibility = View.GONE
                findViewById<ImageView>(R.id.question_right_button).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.question_wrong_button).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.question_more_button).visibility = View.GONE
            }
        }
    }

    /**
     * 显示试题类型
     */
    fun setQuestionType(){
        var qtype = questionBean!!.qtypename
        // Type 1 is titled as the original question; other types show the chain index and the
        // question type name.
        if (type == 1) {
            findViewById<TextView>(R.id.title_view).text = "原错题  [$qtype]"
        } else {
            findViewById<TextView>(R.id.title_view).text = "举一反三-$ques_index  [$qtype]"
        }
        findViewById<TextView>(R.id.title_view).visibility = View.VISIBLE
    }
}
