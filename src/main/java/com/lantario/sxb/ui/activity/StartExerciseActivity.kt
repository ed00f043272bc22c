/*
 * Runs a paper-answering session: it fetches the questions of the paper given by the psid intent
 * extra, shows one question at a time in a fragment chosen by ctype, and submits each answer and
 * finally the whole paper through SApi. The position is held in parentIndex (into questionList)
 * and sonIndex (a sub-question of a ctype 7 or 8 question). Navigation changes these two values,
 * then calls initFragment to swap the question fragment and updatePageState to redraw the header
 * and buttons. A card fragment reads the same questionList and can jump to any position or start
 * the paper submission. EventBus carries index changes and answers between the fragments and this
 * activity while it is between onStart and onStop.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.eventbus.zj.QuesIndexChangeEvent
import com.lantario.sxb.bean.eventbus.zj.QuesUserAnswerEvent
import com.lantario.sxb.bean.eventbus.zj.QuestionCardEvent
import com.lantario.sxb.bean.eventbus.zj.RefreshEvent
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.iinterface.ICommonCallback
import com.lantario.sxb.iinterface.IquestionCardControl
import com.lantario.sxb.ui.fragment.question.SQFragment
import com.lantario.sxb.ui.fragment.question.SQuestionCardFragment
import com.lantario.sxb.ui.fragment.question.SQuestionComplexFragment
import com.lantario.sxb.ui.fragment.question.SQuestionMultiSelectFragment
import com.lantario.sxb.ui.fragment.question.SQuestionQAFragment
import com.lantario.sxb.utils.FileUploadPath
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.ZJBitmapUtil
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.CommonDialog

import es.dmoral.toasty.Toasty

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync

/**
 *  开始练习界面
 * 功能模块：做作业<br></br>
 */
class StartExerciseActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set after the first getData call in onResume, so the questions are fetched once per activity
     * instance and not on every resume.
     */
    var isLoadData: Boolean = false
    /**
     * Index of the current question in questionList; every read of questionList[parentIndex]
     * assumes the list is non-empty, which getData ensures before it wires the buttons.
     */
    var parentIndex = 0
    /**
     * Paper id read from the intent in onCreate, 0 when the extra is missing; used both to fetch
     * the questions and to submit the paper.
     */
    var psid: Int = 0
    var questionCardFragment: FrameLayout? = null
    /**
     * Sub-question index inside a ctype 7 or 8 question, kept between 0 and qoptioncount - 1 and
     * reset to 0 whenever parentIndex moves to another question.
     */
    var sonIndex: Int = 0
    val TAG = "StartExerciseActivity"

    var papername: String = ""

    var ansList: List<QuestionAnswer> = ArrayList()
    /**
     * Filled once by getData and then changed in place: answered and useranswer are updated by
     * submissions, and the card fragment reads this same list through onReloadData.
     */
    var questionList: MutableList<NewTQuestionBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sstart_exercise)
        // Keeps the screen on while the paper is being answered.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        questionCardFragment = findViewById(R.id.question_card_fragment)
        //头部返回按钮
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener { onBackPressed() }
        //开始练习时的页面携带数据
        psid = intent.getIntExtra("psid", 0)
    }

    /**
     *
     * 功能描述：该页面各个 控制按钮的事件
     */
    override fun onClick(v: View?) {
        // Apart from the back button, these buttons are wired by setListener only after the
        // questions load, so questionList is non-empty whenever these branches run.
        when (v!!.id) {
            R.id.skip_question_button//跳过本题
            -> {
                val knowledgeBean = questionList[parentIndex]
                val ctype = knowledgeBean.ctype
                // Skipping leaves the current question when it is not ctype 7 or 8, or when its
                // last sub-question is showing. Example: ctype 7 with qoptioncount 3 and sonIndex
                // 2 moves to the next question; with sonIndex 0 it only advances sonIndex to 1.
                if ((ctype != 7 && ctype != 8) || sonIndex == knowledgeBean.qoptioncount - 1) {
                    if (parentIndex + 1 < questionList.size) {
                        parentIndex++
                        sonIndex = 0
                        initFragment()
                    } else {
                        // Skipping past the last question opens the answer card instead of
                        // wrapping around.
                        toggleCard()
                    }
                } else {
                    // The sticky event announces the new sub-question; this activity's own handler
                    // ignores it because sonIndex already matches.
                    sonIndex++
                    EventBus.getDefault().postSticky(QuesIndexChangeEvent(parentIndex, sonIndex))
                }
                // Runs after both branches so the header and buttons follow the new position.
                updatePageState()
            }
            R.id.next_question_button//提交该题
            -> {
                val knowGe = questionList
                val indexSmall = parentIndex
                val knowledgeBean = knowGe[indexSmall]
                val answers = knowGe[parentIndex].useranswer
                val type = knowledgeBean.ctype
                val list_duo = mutableListOf<Int>(7, 8)
                val psqid = knowledgeBean.psqid
                val userAnswer = answers
                // Times are in seconds, and starttime was set by initFragment on first display.
                // Example: starttime 100 and stoptime 145 give costTime "45".
                knowledgeBean.stoptime = System.currentTimeMillis() / 1000
                val costTime = (knowledgeBean.stoptime - knowledgeBean.starttime).toString()
                //复合题只有最后一个子题提交后才算最后一题
                val isLastSon = !(list_duo.contains(type) && sonIndex != knowledgeBean.qoptioncount - 1)

                // isLastSon is false only for a ctype 7 or 8 question that is not on its last
                // sub-question. Example: ctype 8 with qoptioncount 3 and sonIndex 1 gives false,
                // so after success the view moves to sub-question 2 instead of the next question.
                // The whole useranswer string of the question is sent.
                submitQues(psqid, costTime, userAnswer, isLastSon)
            }
            R.id.datika_btn_layout //答题卡
            -> toggleCard()
            R.id.sonques_pre_btn //子题目上一题
            -> {
                val knowledgeBean = questionList[parentIndex]
                val ctype = knowledgeBean.ctype
                // The previous and next sub-question buttons do nothing for other ctypes and stop
                // at the ends of the range 0 to qoptioncount - 1.
                if (mutableListOf<Int>(7, 8).contains(ctype)) {
                    if (sonIndex > 0) {
                        sonIndex--
                        updatePageState()
                        EventBus.getDefault().postSticky(QuesIndexChangeEvent(parentIndex, sonIndex))
                    }
                }
            }
            R.id.sonques_next_btn //子题目下一题
            -> {
                val knowledgeBean = questionList[parentIndex]
                val ctype = knowledgeBean.ctype
                if (mutableListOf<Int>(7, 8).contains(ctype)) {
                    val knowGe = questionList
                    val indexSmall = parentIndex
                    val knowledgeBean1 = knowGe[indexSmall]
                    if (sonIndex < knowledgeBean1.qoptioncount - 1) {
                        sonIndex++
                        updatePageState()
                        EventBus.getDefault().postSticky(QuesIndexChangeEvent(parentIndex, sonIndex))
                    }
                }
            }
        }

    }


    override fun onResume() {
        super.onResume()
        //删除图片保存路径下的文件
        doAsync {
            // Clears files under the bitmap save path off the main thread on every resume; the
            // question fetch below does not wait for it.
            val savePath = ZJBitmapUtil.getSavePath(mContext)
            val file = File(savePath)
            ZJBitmapUtil.deleteFile(file)
        }
        if (!isLoadData) {
            getData()
            isLoadData = true
        }
    }

    /**
     * 返回键事件，确认后退出
     */
    override fun onBackPressed() {
        // Leaving always goes through this confirmation, including from the header back button,
        // and finish runs only when the user confirms.
        CommonDialog(this, object : ICommonCallback {
            override fun sure() {
                finish()
            }
        }).setHintText("确定不提交就退出吗?").setSureText("确认").show()
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions are active only between onStart and onStop, so index and answer events
        // posted while the activity is stopped are not handled here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * 功能描述：问题面板fragment的初始化
     */
    internal fun initCard() {
        // Installs the card fragment in question_card_fragment and gives it a callback that acts
        // on this activity's position and questionList.
        val fts = supportFragmentManager.beginTransaction()
        val fragment1 = SQuestionCardFragment()
        fragment1.controlListener = (object : IquestionCardControl {
            /**
             * 功能描述：点击答题卡中的题目时跳转到对应位置，并切换答题卡显示
             */
            override fun onItemClick(parentQuestionId: Int, sonPage: Int) {
                // The question fragment is rebuilt only when the position actually changes; the
                // card is toggled closed in either case.
                if (parentIndex != parentQuestionId || sonIndex != sonPage) {
                    parentIndex = parentQuestionId
                    sonIndex = sonPage
                    initFragment()
                    updatePageState()
                }
                toggleCard()
            }

            override fun onReloadData(): List<NewTQuestionBean>? {
                // Returns the live list, so the card sees the answers recorded by earlier
                // submissions.
                return questionList
            }

            override fun onCommit() {
                //检验学生是否还有未答的问题(在此提示，但是可以提交)
                var noAnsCount = 0//未做答的数量
                // A question counts as unanswered when useranswer is null or empty, when answered
                // is not 2, when the parsed array is empty, when the first entry is empty for
                // ctypes 1, 2, 4, 5, 6, or when any entry is empty for ctypes 7 and 8. Example: a
                // compound answer ["A","",""] adds 1, not 2.
                val size = questionList.size
                for (index in 0..size - 1) {
                    val knowledgeBean = questionList[index]
                    val answers = knowledgeBean.useranswer
                    if ("" == answers || null == answers || knowledgeBean.answered != 2) {
                        noAnsCount++
                        continue
                    }
                    val answer = JSON.parseArray(answers)
                    if (answer.size == 0) {
                        noAnsCount++
                        continue
                    }//选择题的集合中没有答案

                    //如果等于多选的数字对应的type,表示是多选题,如果只有一个选择项是空字符串,表示没选
                    val list_duo = mutableListOf<Int>(1, 2, 4, 5, 6)
                    val list_duoduo = mutableListOf<Int>(7, 8)

                    if (list_duo.contains(knowledgeBean.ctype)) {
                        if (answer.get(0) == "") {
                            noAnsCount++
                            continue
                        }
                    } else if (list_duoduo.contains(knowledgeBean.ctype)) {
                        // Breaks at the first empty sub-answer, so each compound question adds at
                        // most one to the count.
                        for (index in 0..answer.size - 1) {
                            if (answer.get(index) == "") {
                                noAnsCount++
                                break
                            }
                        }
                    }
                }
                // The count only changes the dialog text; the paper can still be submitted with
                // unanswered questions.
                var hintStr: String = "确定要提交试卷吗？"
                //检验是否有未答的问题
                if (noAnsCount > 0) {
                    hintStr = "还有" + noAnsCount + "道题未做完，确定要提交试卷吗？"
                }
                // submitPaper runs only after the user confirms.
                CommonDialog(this@StartExerciseActivity, object : ICommonCallback {
                    override fun sure() {
                        submitPaper()//提交整张试卷
                    }
                }).setHintText(hintStr).setSureText("确认").show()

            }
        })
        fts.replace(R.id.question_card_fragment, fragment1, "question_card")
        fts.commit()
    }

    /**
     * 正在作答的面板
     */
    fun initFragment() {
        // Replaces the question fragment for questionList[parentIndex]; callers set parentIndex
        // and sonIndex first and usually call updatePageState afterwards.
        val fts = supportFragmentManager.beginTransaction()
        //点进去的具体问题
        val knowledgeBean = questionList[parentIndex]
        // starttime is set only on the first display, so the cost time sent later covers the whole
        // span since the question was first opened, including time spent on other questions.
        if (knowledgeBean.starttime == null) knowledgeBean.starttime = System.currentTimeMillis() / 1000
        val sModel: SQModel
        val userAnswer = knowledgeBean.useranswer
        //不同类型的问题，有不同Fragment
        val fragment: SQFragment = when (knowledgeBean.ctype) {
        //选择类题目
            1, 2, 4, 5, 6 -> {
                sModel = SQModel(knowledgeBean.qstem, knowledgeBean.qoption, knowledgeBean.answered, userAnswer)
                sModel.ctype = knowledgeBean.ctype
                sModel.parentpage = parentIndex
                SQuestionMultiSelectFragment.getInstance(sModel, parentIndex, 0, 1)
            }
        //复合题
            7, 8 -> {
                // Compound answers are stored as a JSON array with one string per sub-question;
                // seeding it here lets eventBus and updatePageState index it by sonIndex. Example:
                // qoptioncount 3 gives ["","",""].
                if (knowledgeBean.useranswer == null || knowledgeBean.useranswer == "") {
                    //每个子题先填入空答案
                    val emptyAnswers = ArrayList<String>()
                    for (i in 0 until knowledgeBean.qoptioncount) {
                        emptyAnswers.add("")
                    }
                    knowledgeBean.useranswer = JSON.toJSONString(emptyAnswers)
                }
                SQuestionComplexFragment.getInstance(knowledgeBean, parentIndex, sonIndex)
            }
            else -> {
                // Other ctypes get an upload folder path built from the login user and the
                // question ids; the !! throws if getLoginUser returns null.
                val loginUser = getLoginUser()
                val folderPath = FileUploadPath.getZujuanPathExam(BaseConfig.aliEnviorment, loginUser!!.edid.toString(), loginUser.schoolid.toString(), knowledgeBean.epid.toString(), loginUser.userid.toString(), knowledgeBean.psqid.toString())
                sModel = SQModel(knowledgeBean.qstem, knowledgeBean.qoption, knowledgeBean.answered, userAnswer)
                sModel.ctype = knowledgeBean.ctype
                sModel.parentpage = parentIndex
                SQuestionQAFragment.getInstance(folderPath, sModel)
            }
        }
        fts.replace(R.id.ques_fragment, fragment, "ques_fragment")
        fts.commit()

    }

    /**
     * Switches between the answer card and the question view, depending on whether the card
     * container is currently GONE.
     */
    fun toggleCard() {
        val layout = findViewById<LinearLayout>(R.id.question_card_fragment_outer)
        if (layout.visibility == View.GONE) {
            //刷新页面数据
            EventBus.getDefault().postSticky(QuestionCardEvent())

            // Before the card shows, a sticky QuestionCardEvent is posted so the card can refresh;
            // the header switches to card mode and the back button is hidden.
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

            // Returning to the questions redraws the header text that card mode replaced.
            updatePageState()
        }
    }

    /**
     * 获取页面数据
     */
    fun getData() {
        // Nothing is fetched without a logged-in user.
        val loginUser = getLoginUser()
        if (loginUser == null) return
        showProgress("获取试题中...")
        SApi.paperStudentQuestion_getPaperQuestion(psid)
                .compose(bindToLifecycle<ResultVo<List<NewTQuestionBean>>>())
                .subscribe({
                    // The completion callback dismisses the progress dialog after 300 ms; the
                    // error callback dismisses it at once.
                    if (CommonApi.valiResultCode(mContext, it)) {
                        // The list is appended to, not replaced; isLoadData keeps this from
                        // running twice.
                        questionList.addAll(it.obj)
                        L.e("questionList:" + JSON.toJSONString(it.obj))
                        if (it.obj.size != 0) {
                            // The card is installed before the start position is chosen, since it
                            // reads the list through onReloadData.
                            initCard()
                            // Starts at the first question whose answered value is 0; if no
                            // question has it, parentIndex stays 0.
                            for (index in 0..it.obj.size - 1) {
                                if (it.obj[index].answered == 0) {
                                    parentIndex = index
                                    sonIndex = 0
                                    break
                                }
                            }
                            // The buttons are wired only now, once questionList holds at least one
                            // question.
                            setListener()
                            initFragment()
                            updatePageState()
                        } else {
                            Toasty.error(mContext, "获取试题失败").show()
                            // An empty paper shows an error and closes the screen after one
                            // second.
                            Observable.timer(1, TimeUnit.SECONDS).subscribe { finish() }
                        }
                    }
                }, {
                    dismissProgress()
                    Toasty.error(mContext, "获取试题失败").show()
                    // A request failure also closes the screen after one second, with finish
                    // observed on the main thread.
                    Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { finish() }
                }, { Observable.timer(300, TimeUnit.MILLISECONDS).subscribe { dismissProgress() } }).isDisposed
    }

    /**
     *给 各个点击事件设置监听
     */
    internal fun setListener() {
        findViewById<RelativeLayout>(R.id.datika_btn_layout).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.skip_question_button).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.next_question_button).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.sonques_pre_btn).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.sonques_next_btn).setOnClickListener(this)
    }

    /**
     * 功能描述：提交答案
     */
    private fun submitQues(psqid: Int, costtime: String, useranswer: String, isLastSon: Boolean) {
        // Sends one answer. On an accepted result the current question is marked answered 2 with
        // the sent answer, the card is refreshed, and the view advances to the next question, to
        // the card after the last one, or to the next sub-question when isLastSon is false.
        showProgress("提交中")
        SApi.paperapi_doquestion(psqid, costtime, useranswer)
                .subscribe({
                    if (CommonApi.valiResultCode(mContext, it)) {
                        // Writes to the question at parentIndex as it is when the result arrives,
                        // not as it was when the request was sent.
                        questionList[parentIndex].answered = 2
                        questionList[parentIndex].useranswer = useranswer
                        Toasty.success(mContext, "提交成功", Toast.LENGTH_SHORT).show()
                        //刷新页面数据
                        EventBus.getDefault().postSticky(QuestionCardEvent())
                        dismissProgress()
                        // The sub-question step is a plain post, which this activity receives in
                        // onSonQuesChangeEvent; that handler moves sonIndex and redraws the page.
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
                            //发送事件切换到下一个子题目
                            EventBus.getDefault().post(QuesIndexChangeEvent(parentIndex, sonIndex + 1))
                        }
                    }

                }, {
                    // On error, and again on completion, the submit button gets its text back and
                    // is enabled.
                    val button = findViewById<RoundTextView>(R.id.next_question_button)
                    button.text = "提交该题"
                    button.setEnabled(true)
                    dismissProgress()
                }, {
                    dismissProgress()
                    val button = findViewById<RoundTextView>(R.id.next_question_button)
                    button.text = "提交该题"
                    button.setEnabled(true)
                }).isDisposed
    }

    /**
     * 提交整张答案
     */
    fun submitPaper() {
        // Submits the whole paper for psid and returns silently without a logged-in user.
        val loginUser = getLoginUser()
        if (loginUser == null) return
        showProgress("提交答案中...")
        SApi.paperStudent_submitPaper(psid).subscribe({
            if (CommonApi.valiResultCode(mContext, it)) {
                // After an accepted result the screen waits one second, then posts a RefreshEvent
                // carrying the string MyHomeworkActivity and closes.
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            dismissProgress()
                            Toasty.success(mContext, "提交作业成功").show()
                            EventBus.getDefault().post(RefreshEvent("MyHomeworkActivity"))
                            finish()
                        })
            } else {
                // A rejected result only hides the progress dialog; the screen stays open.
                dismissProgress()
            }
        }, {
            dismissProgress()
            Toasty.error(mContext, "提交失败").show()
        }).isDisposed
    }

    /**
     * 设置具体刷新问题&试卷名称等信息
     */
    fun updatePageState() {
        // Redraws the header for the current position, showing parentIndex + 1 as the question
        // number, and decides which buttons are visible.
        val nowointer = parentIndex
        val knowledgeBean = questionList[parentIndex]
        val typeStr = knowledgeBean.qtypename
        findViewById<TextView>(R.id.question_num_text).text = "第" + (nowointer + 1) + "题 " + typeStr
        findViewById<TextView>(R.id.question_score_text).text = "(本题" + questionList[nowointer].ptqscore + "分)"
        findViewById<TextView>(R.id.question_num_total).text = "共" + questionList.size + "题"

        // A null or empty answer is parsed as an empty array, so the checks below never parse an
        // empty string.
        val answers = knowledgeBean.useranswer
        //当前题目（或子题目）未作答时隐藏提交按钮
        val mutableUserAnswer = JSON.parseArray(if (answers == null || answers == "") JSON.toJSONString(ArrayList<Any>()) else answers)
        val list_duo = mutableListOf<Int>(1, 2, 4, 5, 6)
        val list_duoduo = mutableListOf<Int>(7, 8)

        // The submit button is hidden when the array is empty; for ctypes 1, 2, 4, 5, 6 when the
        // first entry is empty; for ctypes 7 and 8 when the entry at sonIndex is empty. Ctype 3
        // shows it for any non-empty array, and any other ctype keeps it hidden. Example: ctype 7
        // with ["A",""] shows it at sonIndex 0 and hides it at sonIndex 1.
        if (mutableUserAnswer.size == 0 ||
                (if (list_duo.contains(knowledgeBean.ctype)) mutableUserAnswer[0] == ""
                else knowledgeBean.ctype != 3 && (!list_duoduo.contains(knowledgeBean.ctype) || mutableUserAnswer.get(sonIndex) == ""))) {

            val view = findViewById<RoundTextView>(R.id.next_question_button)
            view.visibility = View.INVISIBLE
        } else {
            val view = findViewById<RoundTextView>(R.id.next_question_button)
            view.visibility = View.VISIBLE
        }

        if (list_duoduo.contains(knowledgeBean.ctype)) {
            //复合题需加载 之前、之后的按钮
            findViewById<RoundTextView>(R.id.sonques_pre_btn).visibility = View.VISIBLE
            findViewById<RoundTextView>(R.id.sonques_next_btn).visibility = View.VISIBLE
            // The button at the inactive end is grey: sonIndex 0 greys the previous button, and
            // the last sub-question greys the next one. With qoptioncount 1 the first branch wins,
            // so the next button stays orange.
            if (sonIndex == 0) {
                findViewById<RoundTextView>(R.id.sonques_pre_btn).delegate.backgroundColor = ZJColor.gray_dd
                findViewById<RoundTextView>(R.id.sonques_next_btn).delegate.backgroundColor = ZJColor.orange
            } else if (sonIndex == knowledgeBean.qoptioncount - 1) {
                findViewById<RoundTextView>(R.id.sonques_pre_btn).delegate.backgroundColor = ZJColor.orange
                findViewById<RoundTextView>(R.id.sonques_next_btn).delegate.backgroundColor = ZJColor.gray_dd
            } else {
                findViewById<RoundTextView>(R.id.sonques_pre_btn).delegate.backgroundColor = ZJColor.orange
                findViewById<RoundTextView>(R.id.sonques_next_btn).delegate.backgroundColor = ZJColor.orange
            }

        } else {
            // Other ctypes hide the sub-question buttons but keep their layout space.
            findViewById<RoundTextView>(R.id.sonques_pre_btn).visibility = View.INVISIBLE
            findViewById<RoundTextView>(R.id.sonques_next_btn).visibility = View.INVISIBLE
        }

    }

    /**
     * 功能描述：  下标改变的广播事件
     * 使用注意：  同步当前子题目下标，并更新前后按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSonQuesChangeEvent(eventSon: QuesIndexChangeEvent) {
        //如果是同一位置的，则不处理
        if (parentIndex == eventSon.parentIndex && sonIndex == eventSon.sonIndex) return
        // Events for the position already shown are ignored, which skips the events this activity
        // posts after setting sonIndex itself. Only sonIndex is taken from the event; parentIndex
        // is left unchanged.
        sonIndex = eventSon.sonIndex
        updatePageState()
    }


    /**
     * 功能描述：某些不需要点击提交按钮的答案在回调处提交答案
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(eventQues: QuesUserAnswerEvent) {
        //该变更bean对象的answer信息，同时发送提交答案请求
        val knowledgeBean = questionList[eventQues.parentIndex]
        // Records an answer reported by a question fragment. Ctypes 1, 2, 4, 5, 6 and 3 store the
        // answer string; ctypes 1, 4, 5, 6 are then submitted at once, while ctypes 2 and 3 wait
        // for the submit button.
        when (eventQues.ctype) {
            1, 2, 4, 5, 6 -> {
                knowledgeBean.useranswer = eventQues.userAns
            }
            7, 8 -> {
                // The event carries one sub-answer as the first array entry. It is written into
                // the stored array at this activity's sonIndex, so the stored array must already
                // hold qoptioncount entries, as seeded by initFragment. Example: stored ["",""],
                // sonIndex 1 and event ["B"] give ["","B"].
                val userAnswer = JSON.parseArray(eventQues.userAns)
                val answers = JSON.parseArray(knowledgeBean.useranswer)
                answers[sonIndex] = userAnswer[0]
                knowledgeBean.stoptime = System.currentTimeMillis() / 1000
                val costTime = (knowledgeBean.stoptime - knowledgeBean.starttime).toString()
                // isLastSon uses the event's sonCount, and the whole updated array is then
                // submitted.
                val isLastSon = sonIndex == eventQues.sonCount - 1
                knowledgeBean.useranswer = JSON.toJSONString(answers)
                submitQues(knowledgeBean.psqid, costTime, knowledgeBean.useranswer, isLastSon)
            }
            3 -> knowledgeBean.useranswer = eventQues.userAns
        }
        when (eventQues.ctype) {
            1, 4, 5, 6 -> {
                knowledgeBean.stoptime = System.currentTimeMillis() / 1000
                val costTime = (knowledgeBean.stoptime - knowledgeBean.starttime).toString()
                val psqid = knowledgeBean.psqid
                val userAnswer = eventQues.userAns
                val isLastSon = true
                submitQues(psqid, costTime, userAnswer, isLastSon)
            }
        }
        // Redraws so the submit button reflects the new answer.
        updatePageState()


    }

}
