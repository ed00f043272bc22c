/*
 * Shows the result report for one submitted paper, identified by the psid intent extra: a header
 * with paper name, submit time, scores, rank and time spent, and a four-column grid of question
 * cards. onCreate builds the grid, which starts the question request, then starts the summary
 * request. The summary fills the header and stores paperid and groupid, which the report button
 * passes on to TongjiOnesActivity. Tapping a card sends the question list, the answers and the
 * tapped index as JSON to PracticeReport2Activity. A "submit_question_success" message on EventBus
 * reloads the questions.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.lantario.sxb.R
import com.lantario.sxb.adapter.SQuestionCardAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.eventbus.zj.QuestionResultEvent
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.utils.JsonUtil
import com.lantario.sxb.utils.RecycleViewDivider

import es.dmoral.toasty.Toasty

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_spractice_report.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 练习报告
 */
class PracticeReportActivity : BaseActivity() {

    /**
     * 页面加载进度
     */
    var loadCount = 0

    /**
     * 查看类型: work / 其它
     */
    var fromType = ""

    /**
     * Recycleview适配器
     */
    private var mListAdapter: SQuestionCardAdapter? = null

    /**
     * 试卷试题列表
     */
    private val mDatas = ArrayList<NewTQuestionBean>()

    /**
     * 试卷参数
     */
    var paperid: Int? = null
    /**
     * paperid and groupid stay null until the summary response in getData sets them, so the report
     * button must not be usable before then.
     */
    var groupid: Int? = null
    var psid: Int? = null

    var type: Int? = null
    var userid: Int? = null

    private var criticize: String = ""

    /**
     * 答案列表
     */
    private var ansList: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spractice_report)

        //get参数
        fromType = intent.getStringExtra("type")
        //试卷提交id
        psid = intent.getIntExtra("psid", 0)

        //练习报告隐藏
        if (fromType == "work") {
            report_button.visibility = View.GONE
        }

        //recycleview页面填充
        initRecycleView()

        //获取数据显示首页信息
        getData()

        // Registered after both requests have started and unregistered in onDestroy.
        EventBus.getDefault().register(this)

        // Runs after the work check, so the button starts INVISIBLE for every type; only a
        // non-work summary response shows it again.
        report_button.visibility = View.INVISIBLE
        //click listen
        setListener()

    }

    /**
     * 监听事件
     */
    private fun setListener() {
        back_layout.setOnClickListener {
            onBackPressed()
        }

        report_button.setOnClickListener {
            val intent = AnkoInternals.createIntent(this@PracticeReportActivity, TongjiOnesActivity::class.java, arrayOf())
            // loginUser!! throws if no user is logged in when the button is tapped.
            intent.putExtra("userid", loginUser!!.userid)
            intent.putExtra("type", fromType)
            intent.putExtra("groupid", groupid)
            intent.putExtra("paperid", paperid)
            intent.putExtra("psid", psid)
            startActivity(intent)
        }

    }


    override fun onBackPressed() {
        super.onBackPressed()

    }

    /**
     * 获取列表,取回本次考试基本信息:试卷名字、试卷提交时间、试卷成绩、时长、排名
     */
    fun getData() {
        loadCount = 0
        showProgress()
        // psid is never null here because onCreate reads it with a default of 0, so a missing
        // extra sends a request for 0.
        SApi.paperStudent_getStuPaper(psid!!)
                .subscribe({
                    if (CommonApi.valiResultCode(mContext, it)) {
                        //整理取回的考试信息
                        val stoptime = it.obj.stoptime.toString().toInt() * 1000L
                        var time1 = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(Date(stoptime))
                        var time2 = SimpleDateFormat("HH:mm:ss", Locale.CHINESE).format(Date(stoptime))

                        if (it.obj.papername != null) {
                            if (!TextUtils.isEmpty(it.obj.papername.toString())) {
                                papername_textview.text = it.obj.papername.toString()
                            } else {
                                papername_textview.text = ""
                            }
                        } else {
                            papername_textview.text = ""
                        }
                        papertime_textview.text = "交卷时间:$time1" + "  " + time2

                        tvTotal.text = "${it.obj.paperscore.toString()}"//试卷总分
                        userscore_textview.text = it.obj.userscore.toString()//学生得分
                        totalscore_textview.text = "总共" + it.obj.qnum + "题"//试卷题数
                        paiming_textview.text = "第" + it.obj.rank + "名"//学生排名
                        var m = it.obj.costtime//时长s
                        // Minutes appear only from 60 seconds up: costtime 135 gives "2分" plus 15,
                        // shown as "2分15秒"; 45 gives "45秒".
                        var m_s = if (m >= 60) {
                            var minute = m / 60
                            "" + minute.toString() + "分"
                        } else ""
                        var sec = m % 60
                        coastsec_textview.text = m_s + sec + "秒"//答题时长m_s

                        paperid = it.obj.paperid
                        groupid = it.obj.groupid

                        if (fromType != "work") {
                            report_button.visibility = View.VISIBLE
                        }
                    }
                }, {
                    // Both the error and the completion callbacks go through m_dismissProgress.
                    m_dismissProgress()
                }, {
                    m_dismissProgress()
                }).isDisposed
    }

    /**
     * 初始化RecycleView
     */
    private fun initRecycleView() {
        //适配器
        mListAdapter = SQuestionCardAdapter(mDatas)
        m_recycleview?.adapter = mListAdapter
        //布局管理器
        m_recycleview?.layoutManager = GridLayoutManager(mContext, 4)
        //设置分割线
        m_recycleview?.addItemDecoration(RecycleViewDivider(mContext, RecyclerView.VERTICAL,
                0, R.color.clearColor))
        //设置Item增加、移除动画
        m_recycleview?.itemAnimator = DefaultItemAnimator()
        //添加Item点击事件
        mListAdapter?.setOnItemClickListener { adapter, view, position -> itemClick(position) }

        //获取列表数据
        getQuestionData()
    }


    /**
     * 取回试卷列表数据
     */
    fun getQuestionData() {
        // Cleared on every reload so that ansList is rebuilt in server order. It ends up with one
        // entry per question and an empty string for each unanswered one, so its index lines up
        // with mDatas.
        ansList.clear()
        SApi.paperStudentQuestion_getPaperQuestion(psid!!)
                .map {
                    //答案封装,为结果试卷列表填充答案
                    for (index in 0 until it.obj.size) {
                        if (it.obj[index].useranswer == null) {
                            ansList.add("")
                        } else {
                            ansList.add(it.obj[index].useranswer!!)
                        }
                    }
                    it
                }
                .compose(bindToLifecycle())
                .subscribe({
                    if (CommonApi.valiResultCode(mContext, it)) {
                        // A valid response with no questions shows an error and closes the screen
                        // one second later.
                        if (it.obj.size == 0) {
                            Toasty.error(mContext, "获取试题失败").show()
                            //销毁
                            Observable.timer(1, java.util.concurrent.TimeUnit.SECONDS)
                                    .subscribe { finish() }
                        } else {
                            //复制数据源
                            mDatas.clear()
                            mDatas.addAll(it.obj)
                            //刷新
                            mListAdapter?.notifyDataSetChanged()
                        }

                    }
                }, {
                    dismissProgress()
                }, {
                    //最小有个0.3秒的等待
                    Observable.timer(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                            .subscribe {
                                dismissProgress()
                            }
                }).isDisposed
    }

    /**
     * Any String posted on the default bus arrives here, but only the exact
     * "submit_question_success" text triggers a reload.
     */
    @Subscribe
    fun eventBus(msg: String) {
        if (msg == "submit_question_success")
            getQuestionData()
    }

    /**
     * Counts calls since getData reset loadCount to 0 and hides the progress indicator only on the
     * second call.
     */
    fun m_dismissProgress() {
        loadCount++
        if (loadCount == 2) {
            dismissProgress()
        }
    }

    /**
     * Snapshots the current mDatas and ansList together with the tapped position into one JSON
     * extra. The next screen therefore gets copies, not references to these lists.
     */
    fun itemClick(position: Int) {
        var event = QuestionResultEvent()
        event.newQuestionList = mDatas
        event.newQAnswerList = ansList
        event.currentIndex = position

        val intent = AnkoInternals.createIntent(this, PracticeReport2Activity::class.java, arrayOf())
        intent.putExtra("json", JsonUtil.toJsonString(event))
        intent.putExtra("isShowErrorBtn", false)
        intent.putExtra("type", fromType)
        startActivity(intent)
    }


    /**
     * Matches the register call in onCreate, so the destroyed activity no longer receives bus
     * messages.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
