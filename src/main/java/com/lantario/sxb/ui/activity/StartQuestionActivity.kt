/*
 * Shows one question passed in as JSON, lets the user answer it in a fragment chosen by question
 * type, and submits the answer to the server. Answers reach the activity through EventBus events
 * that fragments post, and they build up in questionBean.useranswer. When type is 1 the whole
 * question goes through submitParent; otherwise objective types go through submitChild, using the
 * result bean passed in by the caller. Either path ends in showResult, which hands the question,
 * the server result and the elapsed seconds to StartQuestionResultActivity and closes this screen.
 */
package com.lantario.sxb.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.eventbus.zj.QuesIndexChangeEvent
import com.lantario.sxb.bean.eventbus.zj.QuesUserAnswerEvent
import com.lantario.sxb.bean.eventbus.zj.QuestionErrEvent
import com.lantario.sxb.bean.vo.FragmentTag
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.bean.vo.OptionVo
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.bean.vo.TQuestionBrushBean
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.iinterface.ICommonCallback
import com.lantario.sxb.ui.fragment.question.SQFragment
import com.lantario.sxb.ui.fragment.question.SQuestionComplexFragment
import com.lantario.sxb.ui.fragment.question.SQuestionMultiSelectFragment
import com.lantario.sxb.ui.fragment.question.SQuestionQAFragment
import com.lantario.sxb.utils.Constans
import com.lantario.sxb.utils.FileUploadPath
import com.lantario.sxb.utils.JsonUtil
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.CommonDialog
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_sstart_question.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class StartQuestionActivity : Base2Activity() {
    val TAG = "StartQuestionActivity"
    //type 1：原错题，其他：举一反三
    var type = 1
    //只有当type不为1时，该才有值，用于提交子试题。
    var result: TQuestionBrushBean? = null


    /**
     * Read from the intent, used in the title when type is not 1, and forwarded unchanged to the
     * result screen.
     */
    var ques_index: Int = 0
    /**
     * Parsed in initData and then dereferenced with !! everywhere, so it must be non-null for the
     * rest of the activity's life; it holds the running answer and the start and stop times.
     */
    var questionBean: NewTQuestionBean? = null
    var currQuestionFragment: SQFragment? = null
    /**
     * This class never reassigns it, so it stays 0 here; it is only passed on to fragments and
     * index-change events.
     */
    var parentIndex: Int = 0
    /**
     * Current sub-question of a complex question (ctype 7 or 8); the button handlers keep it
     * between 0 and qoptioncount - 1.
     */
    var sonIndex: Int = 0
    var pid: Int = 0

    override fun getContentId(): Int = R.layout.activity_sstart_question

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        type = intent.getIntExtra("type", 1)
        if (type != 1) {
            // For type 1 result stays null until the server reply to submitParent fills it.
            result = JsonUtil.parse(intent.getStringExtra("result"), TQuestionBrushBean::class.java)
        }
        ques_index = intent.getIntExtra("ques_index", 0)
        questionBean = JsonUtil.parse(intent.getStringExtra(Constans.JSON), NewTQuestionBean::class.java)
        // Seconds since the epoch; cost time is later computed as stoptime minus starttime.
        questionBean!!.starttime = System.currentTimeMillis() / 1000
        initQuestionFragment()
    }

    override fun initWidget() {
        super.initWidget()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initClick() {
        super.initClick()
        back_layout.setOnClickListener {
            onBackPressed()
        }
        next_question_button.setOnClickListener {
            submitParentQuestion(getCommonParams())
            // Posted sticky, so a subscriber that registers after this point still receives the
            // last event.
            EventBus.getDefault().postSticky(QuestionErrEvent())
        }
        sonques_pre_btn.setOnClickListener {
            //如果是子试题
            if (mutableListOf(7, 8).contains(questionBean!!.ctype) && sonIndex > 0) {
                sonIndex--
                updatePageState()
                EventBus.getDefault().post(QuesIndexChangeEvent(parentIndex, sonIndex))
            }
        }
        sonques_next_btn.setOnClickListener {
            //如果是子试题
            L.e("ctype:${questionBean!!.ctype}")
            if (mutableListOf(7, 8).contains(questionBean!!.ctype)) {
                // The sub-question count is derived from qoption only once and then cached. For
                // ctype 7 qoption is read as a list of string lists, otherwise as a list of
                // OptionVo; the count is the outer size, so [["A","B"],["C"]] gives 2.
                if (questionBean!!.qoptioncount == 0) {//如果没有子试题数量，那就解析子试题
                    if (questionBean!!.ctype == 7) {
                        questionBean!!.qoptioncount = Gson().fromJson<ArrayList<ArrayList<String>>>(questionBean!!.qoption, object : TypeToken<ArrayList<ArrayList<String>>>() {

                        }.type).size
                    } else {
                        questionBean!!.qoptioncount = Gson().fromJson<ArrayList<OptionVo>>(questionBean!!.qoption, object : TypeToken<ArrayList<OptionVo>>() {

                        }.type).size
                    }
                }
                L.e("sonIndex:$sonIndex")
                L.e("questionBean!!.qoptioncount:${questionBean!!.qoptioncount}")
                // Upper bound check, e.g. with 3 sub-questions sonIndex stops at 2.
                if (sonIndex < questionBean!!.qoptioncount - 1) {
                    sonIndex++
                    updatePageState()
                    EventBus.getDefault().post(QuesIndexChangeEvent(parentIndex, sonIndex))
                }
            }
        }
    }

    /**
     * 提交父试题通用参数
     */
    private fun getCommonParams(): Map<String, Any> {
        // Setting stoptime here also fixes the cost time that showResult sends on later.
        questionBean!!.stoptime = System.currentTimeMillis() / 1000
        val costtime = (questionBean!!.stoptime - questionBean!!.starttime).toString()
        var questionid = questionBean!!.questionid
        var map = HashMap<String, Any>()
        //试题id
        map.put("questionid", questionid)
        //试题类别（参照子试题类型）
        map.put("ctype", questionBean!!.ctype)
        //是否有边框
        map.put("qborder", "")
        //做题用户Id
        map.put("studentid", loginUser!!.userid)
        //总的答题时间
        map.put("costtime", costtime)
        // A null answer is sent as a JSON array holding one empty string, and qbstatus reports "0"
        // for a null or empty answer, "1" otherwise.
        map.put("answerjson", questionBean!!.useranswer ?: JSON.toJSONString(mutableListOf("")))
        map.put("qbstatus", if (TextUtils.isEmpty(questionBean!!.useranswer)) "0" else "1")
        return map
    }

    /**
     * On the type 1 path a reply that passes valiResultCode saves its obj as result and opens the
     * result screen. The error and completion callbacks restore the submit button's text and
     * enabled state and close the progress dialog.
     */
    fun submitParentQuestion(map: Map<String, Any>) {
        if (type == 1) {
            showProgress("提交中")
            SApi.submitParent(map)
                    .subscribe({
                        val b = CommonApi.valiResultCode(mContext, it)
                        if (b) {
                            Toasty.success(mContext, "提交成功").show()
                            result = it.obj
                            showResult()
                            dismissProgress()
                        }
                    }, {
                        next_question_button.text = "提交该题"
                        next_question_button.isEnabled = true
                        dismissProgress()
                    }, {
                        dismissProgress()
                        next_question_button.text = "提交该题"
                        next_question_button.isEnabled = true
                    }).isDisposed
        } else {
            // On the other path ctypes 1, 2, 4 to 8 are sent as child submissions; any other ctype
            // goes straight to the result screen without a request, with stoptime already set by
            // getCommonParams.
            if (mutableListOf(1, 2, 4, 5, 6, 7, 8).contains(questionBean!!.ctype)) {//客观题提交子试题
                submitChild()
            } else {
                showResult()
            }
        }
    }


    /**
     * Needs result to be non-null, which only holds when type is not 1 and the intent carried a
     * result. All ids, the score and the batch number are copied from that bean.
     */
    fun submitChild() {
        questionBean!!.stoptime = System.currentTimeMillis() / 1000
        val costtime = (questionBean!!.stoptime - questionBean!!.starttime).toString()
        var map = HashMap<String, Any>()
        //试题id
        map.put("qbid", result!!.id)
        //试题类别对应的id，（参照子试题类型）
        map.put("qbpid", result!!.qbpid)
        //答案内容，与正确答案无关，
        map.put("answerjson", questionBean!!.useranswer)
        //总的答题时间
        map.put("costtime", costtime!!)
        //试题分值
        map.put("qscore", result!!.qscore)
        //子试题编号
        map.put("questionpid", result!!.questionpid)
        //做题用户Id
        map.put("studentid", loginUser!!.userid)
        //试题id
        map.put("questionid", result!!.questionid)
        //批次号
        map.put("batchnum", result!!.batchnum)
        map.put("ctype", questionBean!!.ctype)

        SApi.submitChild(map)
                .subscribe({
                    val b = CommonApi.valiResultCode(mContext, it)
                    if (b) {
                        Toasty.success(mContext, "提交成功").show()
                        // The server's obj replaces the incoming result, so the result screen
                        // shows the graded submission.
                        result = it.obj
                        showResult()
                        dismissProgress()
                    }
                }, {
                    dismissProgress()
                }, {
                    dismissProgress()
                }).isDisposed
    }

    /**
     * 显示结果，跳转结果界面
     */
    fun showResult() {
        // The question and result travel as JSON strings. finish() then removes this screen, so
        // going back from the result does not return here.
        val intent = Intent(this, StartQuestionResultActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("stem", JsonUtil.toJsonString(questionBean))
        intent.putExtra("result", JsonUtil.toJsonString(result))
        intent.putExtra("costtime", (questionBean!!.stoptime - questionBean!!.starttime).toString())
        intent.putExtra("ques_index", ques_index)
        startActivity(intent)
        finish()
    }

    override fun initLogic() {
        super.initLogic()
        if (type == 1) {
            title_view.text = "原错题"
        } else {
            title_view.text = "举一反三-$ques_index"
        }
    }

    override fun onBackPressed() {
        // Back only leaves after the user confirms in the dialog; the answer is not submitted on
        // this path.
        CommonDialog(this, ICommonCallback { finish() }).setHintText("确定不提交就退出吗?")
                .setSureText("确认")
                .show()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so answer events are handled only
        // while the activity is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    fun initQuestionFragment() {
        // Runs before sonIndex is reset, so on the first call it still sees the field's initial 0.
        updatePageState()
        sonIndex = 0
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        when (questionBean!!.ctype) {
            1, 2, 4, 5, 6 -> {
                // The third argument is 0 when there is no saved answer and 2 when there is one.
                val sqModel = SQModel(questionBean!!.qstem, questionBean!!.qoption, if (questionBean!!.useranswer.isNullOrEmpty()) 0 else 2, questionBean!!.useranswer)
                sqModel.ctype = questionBean!!.ctype
                currQuestionFragment = SQuestionMultiSelectFragment.getInstance(sqModel, parentIndex, sonIndex, 1)
            }
            7, 8
            -> {
                currQuestionFragment = SQuestionComplexFragment.getInstance(questionBean!!, parentIndex, sonIndex)
            }
            else -> {
                // Every ctype not listed above, including 3, gets the free-answer fragment and an
                // upload folder built from the environment and the login user's edid, schoolid and
                // userid.
                val folder = FileUploadPath.getZujuanPath(BaseConfig.aliEnviorment, "${loginUser!!.edid}", "${loginUser!!.schoolid}"
                        , "cuoti", "${loginUser!!.userid}")
                val sqModel = SQModel(questionBean!!.qstem, questionBean!!.qoption, questionBean!!.answered, questionBean!!.useranswer)
                sqModel.ctype = questionBean!!.ctype
                currQuestionFragment = SQuestionQAFragment.getInstance(folder, sqModel)
                FragmentTag.showImageTag = 0
            }
        }
        // replace with a fixed tag, so a repeated call swaps out the earlier question fragment and
        // never stacks a second one.
        transaction.replace(R.id.question_fragment, currQuestionFragment as Fragment, "question")
        transaction.commit()
    }

    /**
     * The previous and next buttons are grey at the ends of the sub-question range and orange
     * elsewhere. With qoptioncount 3, index 0 gives grey/orange, 1 gives orange/orange and 2 gives
     * orange/grey. Until qoptioncount has been computed it is 0, so only the index 0 case applies.
     */
    fun updatePageState() {
        question_num_text.text = questionBean!!.qtypename
        back_layout.visibility = View.VISIBLE
        question_num_text.visibility = View.VISIBLE
        next_question_button.visibility = View.VISIBLE
        question_num_layout.visibility = View.VISIBLE
        //如果是复合题，显示切换按钮
        if (mutableListOf(7, 8).contains(questionBean!!.ctype)) {
            sonques_pre_btn.visibility = View.VISIBLE
            sonques_next_btn.visibility = View.VISIBLE
            if (sonIndex == 0) {
                sonques_pre_btn.delegate.setBackgroundColor(ZJColor.gray_dd)
                sonques_next_btn.delegate.setBackgroundColor(ZJColor.orange)
            } else {
                if (sonIndex == questionBean!!.qoptioncount - 1) {
                    sonques_pre_btn.delegate.setBackgroundColor(ZJColor.orange)
                    sonques_next_btn.delegate.setBackgroundColor(ZJColor.gray_dd)
                } else {
                    sonques_pre_btn.delegate.setBackgroundColor(ZJColor.orange)
                    sonques_next_btn.delegate.setBackgroundColor(ZJColor.orange)
                }
            }
        } else {
            sonques_pre_btn.visibility = View.INVISIBLE
            sonques_next_btn.visibility = View.INVISIBLE
        }
    }


    /**
     * Single-answer types (1 to 6) replace the stored answer outright. Complex types 7 and 8 merge
     * one sub-answer into the stored JSON array at sonIndex.
     */
    @Subscribe
    fun eventBus(eventQues: QuesUserAnswerEvent) {
        when (eventQues.ctype) {
            1, 2, 4, 5, 6 -> {
                questionBean!!.useranswer = eventQues.userAns
            }
            3 -> {
                questionBean!!.useranswer = eventQues.userAns
            }
        }
        when (eventQues.ctype) {
            7, 8 -> {
                //更新用户答案
                val userAnsJsonArray = JSON.parseArray(eventQues.userAns)//每次传来的都是一个数组只有一个元素
                // The earlier answers are taken as an array, or an empty array when there are
                // none. The array is padded with empty strings up to sonCount. Example: no earlier
                // answer, sonCount 3, sonIndex 1 and the event ["B"] give ["","B",""].
                var beforeAnsJsonArray = JSON.parseArray(if (questionBean!!.useranswer.isNullOrEmpty()) JSON.toJSONString(arrayListOf<String>()) else questionBean!!.useranswer)//之前的答案
                if (beforeAnsJsonArray.size < eventQues.sonCount) {
                    for (i in 0 until eventQues.sonCount - beforeAnsJsonArray.size) {
                        beforeAnsJsonArray.add("")
                    }
                }
                // The event array's first element is taken as the answer; sonIndex must be below
                // the padded size, otherwise the assignment throws.
                beforeAnsJsonArray[sonIndex] = userAnsJsonArray[0]
                // Updated on each complex answer, so the cost time covers the time up to the
                // latest sub-answer.
                questionBean!!.stoptime = System.currentTimeMillis() / 1000
                questionBean!!.useranswer = JSON.toJSONString(beforeAnsJsonArray)

            }
        }

        //如果当前子试题已经是最后一小题，显示父试题的提交按钮
        if (sonIndex == eventQues.sonCount - 1) {
            next_question_button.visibility = View.VISIBLE
        } else {
            next_question_button.visibility = View.INVISIBLE
        }
        //然后更新小页面的状态，主要是上一小题，下一小题的点击状态
        updatePageState()
    }
}
