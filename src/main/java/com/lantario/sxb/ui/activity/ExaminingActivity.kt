/*
 * Runs a timed exam over a question list passed as JSON in the launching intent. One question is
 * shown at a time in a fragment chosen by its ctype, and composite types 7 and 8 step through
 * sub-questions by sonIndex. parentIndex and sonIndex are the shared cursor: button clicks,
 * answer-card callbacks and EventBus events move it, then initFragment rebuilds the question view
 * and updatePageState redraws the header and buttons. Answers arrive as QuesUserAnswerEvent, are
 * stored in questionList and sent per question through SApi.submitQuestion. A one-second timer
 * shows a countdown in the last 15 minutes and submits the whole paper once the deadline passes.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.flyco.roundview.RoundTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.eventbus.zj.QuesIndexChangeEvent
import com.lantario.sxb.bean.eventbus.zj.QuesUserAnswerEvent
import com.lantario.sxb.bean.eventbus.zj.QuestionCardEvent
import com.lantario.sxb.bean.eventbus.zj.RefreshEvent
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.iinterface.ICommonCallback
import com.lantario.sxb.iinterface.IquestionCardControl
import com.lantario.sxb.ui.fragment.question.SQuestionCardFragment
import com.lantario.sxb.ui.fragment.question.SQuestionComplexFragment
import com.lantario.sxb.ui.fragment.question.SQuestionMultiSelectFragment
import com.lantario.sxb.ui.fragment.question.SQuestionQAFragment
import com.lantario.sxb.utils.FileUploadPath
import com.lantario.sxb.utils.ZJBitmapUtil
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.CommonDialog
import es.dmoral.toasty.Toasty
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync

/**
 * 考试页面
 */
class ExaminingActivity : BaseActivity(), View.OnClickListener {
    val TAG = "ExaminingActivity"

    /**
     * Paper id sent by submitPaper; initExtra overwrites it from the "epsid" extra, falling back
     * to 0 when the extra is absent.
     */
    var epsid: Int? = -1
    /**
     * Deadline in epoch seconds, since getEndTimediff compares it with currentTimeMillis / 1000.
     * When the extra is missing it stays 0, so the first tick sees a negative difference and
     * submits the paper.
     */
    var endtime: Long? = 0
    /**
     * Ticks once per second on a background thread and hops to the UI thread; onDestroy cancels it
     * so ticks stop touching views after the activity is gone.
     */
    var timer: Timer? = null
    /**
     * Set to true in submitPaper before the request goes out, so later timer ticks past the
     * deadline do not submit again. A request that fails without an answer clears it, so the next
     * tick sends it again.
     */
    var isSubmit = false
    /**
     * Makes onResume load the question list only once, so returning from another screen keeps the
     * current cursor and answers.
     */
    var isLoadData = false
    var papername = ""
    var groupid: Int? = null
    var paperid: String? = null
    var questionCardFragment: FrameLayout? = null
    /**
     * Index into questionList of the question on screen; every reader indexes questionList with it
     * directly, so it must stay within 0 until questionList.size.
     */
    var parentIndex = 0
    /**
     * Sub-question index inside a composite question (ctype 7 or 8), kept in 0 until qoptioncount;
     * it is reset to 0 whenever parentIndex moves.
     */
    var sonIndex = 0
    /**
     * Filled once by initData and then mutated in place (starttime, stoptime, useranswer,
     * answered); the answer card reads this same list through onReloadData.
     */
    var questionList: MutableList<NewTQuestionBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sexaming)
        mContext = this@ExaminingActivity

        initExtra()
        //设置屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Container of the answer-card fragment; toggleCard switches the visibility of its outer
        // layout instead.
        questionCardFragment = findViewById(R.id.question_card_fragment)


        // The on-screen back control goes through onBackPressed, whose confirm dialog calls the
        // superclass so the activity really closes.
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Asks for confirmation before leaving without submitting; only the dialog's sure() actually
     * runs the default back behaviour.
     */
    override fun onBackPressed() {
        val dialog = CommonDialog(this@ExaminingActivity, object : ICommonCallback {
            override fun sure() {
                super@ExaminingActivity.onBackPressed()
            }
        })
        dialog.setHintText("确定不提交就退出吗?")
                .setSureText("确认")
                .show()
    }

    override fun onResume() {
        super.onResume()

        // Screenshot files are deleted off the main thread on every resume, not just the first
        // one.
        doAsync {
            //清空答题截图
            val savePath = ZJBitmapUtil.getSavePath(mContext)
            ZJBitmapUtil.deleteFile(File(savePath))
        }

        if (!isLoadData) {
            initData()
            isLoadData = true
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so answer and index events are handled
        // only while the activity is visible.
        EventBus.getDefault().register(this@ExaminingActivity)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this@ExaminingActivity)
        super.onStop()
    }

    /**
     * Returning true for the back key consumes it, so the hardware back key shows this dialog and
     * calls finish(), and onBackPressed is reached only from the back_layout click.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val dialog = CommonDialog(this@ExaminingActivity, object : ICommonCallback {
                override fun sure() {
                    finish()
                }
            })
            dialog.setHintText("确定不提交就退出吗?")
                    .setSureText("确认")
                    .show()

            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    override fun onClick(v: View?) {
        // Only the views wired in setListener reach here, and setListener runs after questionList
        // is known to be non-empty, so indexing questionList is within range.
        when (v!!.id) {
            R.id.datika_btn_layout -> {
                toggleCard()
            }
            R.id.skip_question_button -> { //跳过该题
                val question = questionList[parentIndex]

                val sonCount = question.qoptioncount
                val currType = question.ctype

                // Example: a composite with qoptioncount 3 skips son 0 to 1 to 2; a skip on son 2
                // moves to the next question, and a skip on the last question opens the answer
                // card.
                if ((currType == 7 || currType == 8) && sonIndex != sonCount - 1) {//复合题，子题未到最后一个
                    sonIndex++
                    EventBus.getDefault().postSticky(QuesIndexChangeEvent(parentIndex, sonIndex))
                } else {
                    if (parentIndex + 1 < questionList.size) {
                        parentIndex++
                        sonIndex = 0
                        initFragment()
                    } else {
                        toggleCard()
                    }
                }

                updatePageState()
            }
            R.id.next_question_button -> { //提交该题
                val question = questionList[parentIndex]

                // Times are in seconds; starttime was set by initFragment when the question was
                // first shown, so costtime covers the time since that first display.
                question.stoptime = System.currentTimeMillis() / 1000
                val costtime = question.stoptime!! - question.starttime!!
                val currType = question.ctype
                val epsqid = question.epsqid
                val jsonArrayAnswer = question.useranswer

                //复合题子题未到最后一个时不算最后一题
                val isLastSon = !((currType == 7 || currType == 8) && sonIndex != question.qoptioncount - 1)

                // useranswer must be non-null here; updatePageState hides this button while the
                // answer is empty.
                submitQues(epsqid, costtime.toString(), jsonArrayAnswer!!, isLastSon)
            }
            R.id.sonques_pre_btn -> {
                val currType = questionList[parentIndex].ctype

                //复合全部/复合客观
                if (currType in mutableListOf(7, 8) && sonIndex > 0) {
                    sonIndex--
                    updatePageState()
                    EventBus.getDefault().postSticky(QuesIndexChangeEvent(parentIndex, sonIndex))
                }
            }
            R.id.sonques_next_btn -> {
                val question = questionList[parentIndex]
                val sonCount = question.qoptioncount
                val currType = question.ctype

                //复合全部/复合客观
                if (currType in mutableListOf(7, 8) && sonIndex < sonCount - 1) {
                    sonIndex++
                    updatePageState()
                    EventBus.getDefault().postSticky(QuesIndexChangeEvent(parentIndex, sonIndex))
                }
            }
        }
    }

    /**
     * Seconds left until the deadline; negative once it has passed.
     */
    fun getEndTimediff(): Long {
        val stamp = System.currentTimeMillis() / 1000
        return endtime!! - stamp
    }

    private fun initExtra() {
        epsid = intent.getIntExtra("epsid", 0)
        endtime = intent.getLongExtra("endtime", 0)

        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    val diffInSeconds = getEndTimediff()

                    // The check runs before the display update on every tick, and the isSubmit
                    // flag keeps later ticks from sending the paper again.
                    if (diffInSeconds <= 0 && !isSubmit) {
                        submitPaper()
                    }

                    // 3 * 5 * 60 is 900 seconds, so the countdown shows only in the last 15
                    // minutes.
                    if (diffInSeconds <= (3 * 5 * 60)) {//剩余时间
                        findViewById<RoundTextView>(R.id.time_text_view).visibility = View.VISIBLE
                        // Only an exact zero is padded. Example: 605 s gives "10" and "5", shown
                        // as 还剩10分5秒, while 60 s gives "1" and "00".
                        var minutes: String = (diffInSeconds / 60).toString()
                        if (minutes == "0") {
                            minutes = "00"
                        }
                        var seconds: String = (diffInSeconds % 60).toString()
                        if (seconds == "0") {
                            seconds = "00"
                        }

                        findViewById<RoundTextView>(R.id.time_text_view).text = "还剩" + minutes + "分" + seconds + "秒"

                    } else {
                        findViewById<RoundTextView>(R.id.time_text_view).visibility = View.GONE
                    }
                }
            }
        }, 1000, 1000)
    }

    /**
     * The card fragment gets a listener for jumping to a question, reading the live list and
     * committing the paper, and is placed into question_card_fragment.
     */
    private fun initCard() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment = SQuestionCardFragment()
        fragment.controlListener = (object : IquestionCardControl {
            override fun onItemClick(pIndex: Int, sIndex: Int) {
                // Rebuilds the question view only when the target differs from the current one;
                // the card is toggled closed in either case.
                if (parentIndex != pIndex || sonIndex != sIndex) {
                    parentIndex = pIndex
                    sonIndex = sIndex

                    initFragment()
                    updatePageState()
                }

                toggleCard()
            }

            override fun onReloadData(): List<NewTQuestionBean>? {
                return questionList
            }

            // Counts unfinished questions for the confirmation text; the paper is submitted only
            // if the user confirms.
            override fun onCommit() {
                var num = 0
                //未作过的题目
                for (item in questionList) {
                    val answer = item.useranswer
                    // Anything without a stored answer or with answered != 2 (not successfully
                    // sent by submitQues) counts as unfinished.
                    if (answer != null && answer != "" && item.answered == 2) {
                        val jsonAnswer = JSON.parseArray(answer)

                        if (jsonAnswer.size == 0) {
                            num++
                        } else {
                            //客观题&主观题
                            if (item.ctype in mutableListOf(1, 2, 4, 5, 6)) {
                                // Single-answer types count as unfinished when their first slot is
                                // an empty string.
                                if (jsonAnswer.get(0) == "") {
                                    num++
                                }
                            } else if (item.ctype in mutableListOf(7, 8)) { //复合全部/客观
                                val sonSize = jsonAnswer.size
                                // A composite counts once if any sub-answer is empty. Example:
                                // ["A","",""] adds 1, not 2; ctype 3 with a non-empty array is
                                // never counted.
                                for (i in 0 until sonSize) {
                                    if (jsonAnswer.get(i) == "") {
                                        num++
                                        break
                                    }
                                }
                            }
                        }
                    } else {
                        num++
                    }
                }

                val dialogTitle = if (num > 0) "还有${num}道题未做完，确定要提交试卷吗？" else "确定要提交试卷吗？"

                val dialog = CommonDialog(this@ExaminingActivity, object : ICommonCallback {
                    override fun sure() {
                        submitPaper()
                    }
                })
                dialog.setHintText(dialogTitle)
                        .setSureText("确认")
                        .show()
            }
        })

        transaction.replace(R.id.question_card_fragment, fragment, "question_card")
        transaction.commit()
    }

    /**
     * Uses the outer layout's visibility as the open or closed state of the answer card.
     */
    fun toggleCard() {
        if (findViewById<LinearLayout>(R.id.question_card_fragment_outer).visibility == View.GONE) {
            // Sticky QuestionCardEvent is posted as the card opens; submitQues posts the same
            // event after each accepted answer.
            EventBus.getDefault().postSticky(QuestionCardEvent())
            findViewById<LinearLayout>(R.id.question_card_fragment_outer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.datika_tv).text = "返回试卷"

            findViewById<TextView>(R.id.question_num_text).text = "答题卡"
            findViewById<LinearLayout>(R.id.question_num_layout).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.question_score_text).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.back_layout).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.datika_tv).text = "答题卡"

            findViewById<LinearLayout>(R.id.question_num_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.question_card_fragment_outer).visibility = View.GONE
            findViewById<TextView>(R.id.question_score_text).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.back_layout).visibility = View.VISIBLE

            // Closing the card restores the header and buttons for the current cursor, which a
            // card click may have moved.
            updatePageState()
        }
    }

    fun initData() {
        val json = intent.getStringExtra("json")

        // The "json" extra is expected to be a JSON array of NewTQuestionBean objects.
        val newLists = Gson().fromJson<ArrayList<NewTQuestionBean>>(json, object : TypeToken<ArrayList<NewTQuestionBean>>() {

        }.type)


        questionList.addAll(newLists)

        // With no questions the screen shows an error and closes before any fragment or listener
        // is set up.
        if (questionList.size == 0) {
            Toasty.error(mContext, "试题加载错误！").show()
            finish()
        } else {
            // Order matters: the card and listeners exist before the first question fragment, and
            // updatePageState needs the list filled and the cursor valid.
            initCard()
            setListener()
            initFragment()
            updatePageState()
        }
    }

    /**
     * 初始化题目内容
     */
    fun initFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // Reads the question at parentIndex, so callers must move the cursor before calling.
        val question = questionList[parentIndex]
        //刚刚加载题目
        if (question!!.starttime == null) {
            question!!.starttime = System.currentTimeMillis() / 1000
        }
        //考生上次做题作答
        val jsonArrayAnswer = question!!.useranswer
        val type = question!!.ctype

        val fragment = when (type) {
            //客观题
            1, 2, 4, 5, 6 -> {
                val model = SQModel(question!!.qstem, question!!.qoption, question!!.answered,
                        jsonArrayAnswer)

                model.ctype = question!!.ctype
                model.parentpage = parentIndex

                // Objective types all share the multi-select fragment, built from stem, options,
                // answered flag and previous answer.
                SQuestionMultiSelectFragment.getInstance(model, parentIndex, 0, 1)
            }
            //复合题型
            7, 8 -> {
                //没有作答时，每个子题设定为空字符串
                if (question!!.useranswer == null || question!!.useranswer == "") {
                    // Example: qoptioncount 3 stores ["","",""], so later code can read and
                    // replace any sub-answer by sonIndex.
                    val list = arrayListOf<String>()
                    for (i in 0 until question.qoptioncount) {
                        list.add("")
                    }
                    question!!.useranswer = JSON.toJSONString(list)
                }

                SQuestionComplexFragment.getInstance(question, parentIndex, sonIndex)
            }
            //编答
            else -> {
                val loginUser = getLoginUser()
                // Requires a logged-in user; the upload path is built from environment, user ids,
                // the question's epid and epsqid.
                val path = FileUploadPath.getZujuanPathExam(BaseConfig.aliEnviorment, loginUser!!.edid.toString(),
                        loginUser.schoolid.toString(), question.epid.toString(),
                        loginUser.userid.toString(),
                        question.epsqid.toString())
                val model = SQModel(question!!.qstem, question!!.qoption, question!!.answered, jsonArrayAnswer)

                model.ctype = question!!.ctype
                model.parentpage = parentIndex

                // ctype 3 and every type not listed above use the question-and-answer fragment.
                SQuestionQAFragment.getInstance(path, model)
            }
        }

        // Replacing under the same tag keeps a single question fragment in ques_fragment.
        transaction.replace(R.id.ques_fragment, fragment, "ques_fragment")
        transaction.commit()
    }

    private fun setListener() {
        //答题卡
        findViewById<RelativeLayout>(R.id.datika_btn_layout).setOnClickListener(this@ExaminingActivity)

        //跳过该题
        val skipQuestionButton = findViewById<RoundTextView>(R.id.skip_question_button)
        skipQuestionButton.setOnClickListener(this@ExaminingActivity)

        //提交该题
        val nextQuestionButton = findViewById<RoundTextView>(R.id.next_question_button)
        nextQuestionButton.setOnClickListener(this@ExaminingActivity)

        //子题前一个
        val sonQuesPreBtn = findViewById<RoundTextView>(R.id.sonques_pre_btn)
        sonQuesPreBtn.setOnClickListener(this@ExaminingActivity)
        //子题后一个
        val sonQuesNextBtn = findViewById<RoundTextView>(R.id.sonques_next_btn)
        sonQuesNextBtn.setOnClickListener(this@ExaminingActivity)
    }

    /**
     * Sends one question's answer; on success it advances the cursor, and the error and completion
     * handlers restore the next button.
     */
    private fun submitQues(epsqid: Int, costime: String, useranswer: String, isLastSon: Boolean) {
        showProgress("提交中")

        val subscribe = SApi.submitQuestion(epsqid, costime, useranswer).subscribe(Consumer<ResultVo<String>> { resultVo ->
            val success = CommonApi.valiResultCode(mContext, resultVo)
            if (success) {
                val question = questionList[parentIndex]
                // answered = 2 is the state that onCommit treats as submitted.
                question!!.answered = 2
                question!!.useranswer = useranswer

                Toasty.success(mContext, "提交成功").show()
                EventBus.getDefault().postSticky(QuestionCardEvent())

                dismissProgress()

                // The last sub-question or a plain question moves to the next question, or opens
                // the card after the final one; otherwise the cursor moves to the next
                // sub-question.
                if (isLastSon) {
                    if (parentIndex + 1 < questionList.size) {
                        parentIndex++
                        sonIndex = 0
                        initFragment()
                        updatePageState()
                    } else {
                        toggleCard()
                    }
                } else {
                    // Non-sticky event handled by onSonQuesChangeEvent here, which sets sonIndex
                    // to sonIndex + 1 and redraws.
                    EventBus.getDefault().post(QuesIndexChangeEvent(parentIndex, sonIndex + 1))
                }
            }
        }, Consumer {
            findViewById<RoundTextView>(R.id.next_question_button).text = "提交该题"
            findViewById<RoundTextView>(R.id.next_question_button).isEnabled = true

            dismissProgress()
        }, Action {
            dismissProgress()

            findViewById<RoundTextView>(R.id.next_question_button).text = "提交该题"
            findViewById<RoundTextView>(R.id.next_question_button).isEnabled = true
        })

        subscribe.isDisposed()
    }

    fun submitPaper() {
        // Without a logged-in user the paper is not sent and isSubmit stays unchanged.
        if (getLoginUser() == null) {
            return
        }

        showProgress("正在提交试卷...")
        // A rejected result code leaves isSubmit true, so the timer will not try again.
        isSubmit = true

        val subscribe = SApi.submitPaper(epsid!!)
                .subscribe(Consumer<ResultVo<String>> { resultVo ->
                    val yes = CommonApi.valiResultCode(mContext, resultVo)
                    if (yes) {
                        // After acceptance it waits one second on the main thread, then notifies
                        // ExamRecordActivity through RefreshEvent and closes.
                        Observable.timer(1000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer<Long> {
                                    dismissProgress()
                                    Toasty.success(mContext, "已成功提交试卷~").show()

                                    EventBus.getDefault().post(RefreshEvent("ExamRecordActivity"))
                                    finish()
                                })
                    } else {
                        dismissProgress()
                    }
                }, Consumer {
                    dismissProgress()
                    isSubmit = false
                })

        subscribe.isDisposed();
    }

    /**
     * Redraws header text and button states from questionList[parentIndex] and sonIndex; call it
     * after any cursor or answer change.
     */
    fun updatePageState() {
        val question = questionList[parentIndex]

        val typeName = question?.qtypename
        findViewById<TextView>(R.id.question_num_text).text = "第" + (parentIndex + 1) + "题 " + typeName
        findViewById<TextView>(R.id.question_score_text).text = "(本题" + questionList[parentIndex].qscore + "分)"

        findViewById<TextView>(R.id.question_num_total).text = "共" + questionList.size + "题"

        // A null or empty stored answer is treated as an empty JSON array.
        val jsonArrayAnswer = JSON.parseArray(if (question?.useranswer == null || question?.useranswer == "")
            JSON.toJSONString(arrayListOf<String>()) else question?.useranswer)

        //客观题--单/多选判断，主观题/编答--判断，复合--判断
        val isFirstEmpty = when {
            // Empty array hides the submit button for every type, including ctype 3.
            jsonArrayAnswer.size == 0 -> true
            question?.ctype in mutableListOf(1, 2, 4, 5, 6) -> jsonArrayAnswer.get(0) == ""
            question?.ctype == 3 -> false
            // Composite types look only at the current sub-answer, which initFragment seeded so
            // sonIndex is in range.
            question?.ctype in mutableListOf(7, 8) -> jsonArrayAnswer.get(sonIndex) == ""
            else -> true
        }

        if (isFirstEmpty) {
            findViewById<RoundTextView>(R.id.next_question_button).visibility = View.INVISIBLE
        } else {
            findViewById<RoundTextView>(R.id.next_question_button).visibility = View.VISIBLE
        }

        if (question?.ctype in mutableListOf(7, 8)){//复合全部/复合客观
            findViewById<RoundTextView>(R.id.sonques_pre_btn).visibility=View.VISIBLE
            findViewById<RoundTextView>(R.id.sonques_next_btn).visibility=View.VISIBLE

            // Gray marks the direction that cannot move: the previous button at the first
            // sub-question and the next button at the last.
            if (sonIndex == 0) {//上一个 下一个
                findViewById<RoundTextView>(R.id.sonques_pre_btn).delegate.backgroundColor = ZJColor.gray_dd
                findViewById<RoundTextView>(R.id.sonques_next_btn).delegate.backgroundColor=ZJColor.orange
            }else if(sonIndex==question.qoptioncount-1){
                findViewById<RoundTextView>(R.id.sonques_pre_btn).delegate.backgroundColor = ZJColor.orange
                findViewById<RoundTextView>(R.id.sonques_next_btn).delegate.backgroundColor=ZJColor.gray_dd
            }else {
                findViewById<RoundTextView>(R.id.sonques_pre_btn).delegate.backgroundColor = ZJColor.orange
                findViewById<RoundTextView>(R.id.sonques_next_btn).delegate.backgroundColor=ZJColor.orange
            }
        } else{
            findViewById<RoundTextView>(R.id.sonques_pre_btn).visibility=View.INVISIBLE
            findViewById<RoundTextView>(R.id.sonques_next_btn).visibility=View.INVISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(eventQues: QuesUserAnswerEvent) {
        // Uses the event's parentIndex to find the question, but the composite branch below uses
        // this activity's sonIndex.
        val question = questionList[eventQues.parentIndex]

        when (eventQues.ctype) {//答案
            1, 2, 3, 4, 5, 6 -> {
                // Types 1 to 6 replace the whole stored answer with the event's string.
                question.useranswer = eventQues.userAns
            }
        }

        when (eventQues.ctype) {
            // Types 1, 4, 5 and 6 are sent at once and advance; types 2 and 3 only store, so the
            // user sends them with the next button.
            1, 4, 5, 6 -> {
                question.stoptime = System.currentTimeMillis() / 1000
                val costime = question.stoptime!! - question.starttime!!
                submitQues(question.epsqid, costime.toString(), eventQues.userAns!!, true)
            }
        }

        when (eventQues.ctype) {
            7, 8 -> { //复合题题型
                //获取事件传递的用户答案对象
                val jsonArrayAnswer = JSON.parseArray(eventQues.userAns)
                //获取该题目的答案对象
                val oldAnswerArr = JSON.parseArray(question.useranswer)

                //下标、修改成新答案
                oldAnswerArr.set(sonIndex, jsonArrayAnswer.get(0))

                //提交作答
                question.stoptime = System.currentTimeMillis() / 1000
                val costtime = question.stoptime!! - question.starttime!!
                // Example: stored ["A","",""], sonIndex 1, event ["B"] becomes ["A","B",""] before
                // the whole array is sent.
                question.useranswer = JSON.toJSONString(oldAnswerArr)
                submitQues(question.epsqid, costtime.toString(), question.useranswer!!,
                        sonIndex == eventQues.sonCount-1)//是最后一个
            }
        }

        // Runs after the submit call is started, so it reflects the stored answer before the
        // server replies.
        updatePageState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSonQuesChangeEvent(eventSon: QuesIndexChangeEvent) {
        // Skips a redraw when the index is unchanged, which is the case for events this activity
        // posts itself.
        if (this.parentIndex == eventSon.parentIndex && this.sonIndex == eventSon.sonIndex) {
            return
        }
        // Only sonIndex is taken from the event; parentIndex is left as is.
        this.sonIndex = eventSon.sonIndex

        updatePageState()
    }
}
