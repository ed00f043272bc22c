/*
 * Lists the student's homework papers under three tabs (not submitted, submitted, graded), with
 * pull-to-refresh and paged load-more. The selected tab decides the filter that getHomeworkData
 * sends to the server. Each page of results is appended to mDatas, which the adapter displays
 * directly. refresh resets paging and bumps requestGen so that late responses from an earlier
 * query are dropped. Clicking a row either starts an unstarted paper after a confirm dialog or
 * opens its report, and a child click recalls a submitted, ungraded paper. RefreshEvent reloads
 * the list while the activity is registered, from onCreate until onDestroy.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SMyHomeworkAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.eventbus.zj.RefreshEvent
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.SSelectQuestionModel
import com.lantario.sxb.bean.vo.SStartExerciseModel
import com.lantario.sxb.bean.vo.TQuestionBean
import com.lantario.sxb.bean.vo.TestpaperStudentBean
import com.lantario.sxb.iinterface.ICommonCallback
import com.lantario.sxb.widget.CommonDialog

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.activity_my_homework.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.intentFor

/**
 *我的作业
 */
class MyHomeworkActivity : BaseActivity() {
    /**
     * Set from the "selecdedIndex" intent extra (default 0) and from segment clicks;
     * getHomeworkData turns it into the psstate/pschecked filter.
     */
    var selecdedIndex = 0//选中的标签页 0-未提交;1-已提交;2-已批改
    /**
     * Shared by reference with the adapter. Pages are appended here, refresh clears it, and the
     * click handlers index into it by adapter position.
     */
    val mDatas = ArrayList<TestpaperStudentBean.ListBean>()
    /**
     * 1-based page sent to the server. Load-more increments it before fetching, and a failed load
     * beyond page 1 steps it back so the same page is requested again next time.
     */
    private var currPage = 1
    /**
     * Bumped by every refresh. Each request captures it, so a response tagged gen 3 that arrives
     * after requestGen has become 4 is ignored and not appended to the new list.
     */
    private var requestGen = 0

    private var mListAdapter: SMyHomeworkAdapter? = null

    /**
     * Label shown in the title as "我的作业-<label>".
     */
    var selectStatusStr = "未提交"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_homework)
        // Lets eventBus receive RefreshEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)

        //清空选题列表
        SSelectQuestionModel.getInstance().clearAll()

        //设置作答类型
        SStartExerciseModel.getInstance().type = 1

        back_layout.setOnClickListener{ onBackPressed() }

        initRecycleView()//初始化RecycleView

        setListener()//设置事件监听

        // An index outside 0-2 leaves the label at "未提交", and getHomeworkData then queries with
        // psstate=0 and pschecked=0, the same as tab 0.
        selecdedIndex = intent.getIntExtra("selecdedIndex", 0)
        segment_control.setSelectedIndex(selecdedIndex)
        if (selecdedIndex == 0) {
            selectStatusStr = "未提交"
        } else if (selecdedIndex == 1) {
            selectStatusStr = "已提交"
        } else if (selecdedIndex == 2) {
            selectStatusStr = "已批改"
        }
        titleView.text = "我的作业-$selectStatusStr"

        //获取作业信息
        getHomeworkData()
    }

    private fun initRecycleView() {
        // The adapter holds mDatas itself, so changes to that list appear once the adapter is
        // notified.
        mListAdapter = SMyHomeworkAdapter(true, mDatas)
        m_recycleview.adapter = mListAdapter
        m_recycleview.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        m_recycleview.itemAnimator = DefaultItemAnimator()
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(m_recycleview)
        mListAdapter?.setEmptyView(R.layout.empty_bg)
    }

    private fun setListener() {
        // Every tab change rewrites the title and calls refresh, which restarts at page 1 and
        // invalidates any request still pending for the previous tab.
        segment_control.setOnSegmentControlClickListener { index ->
            selecdedIndex = index
            when (selecdedIndex) {
                0 -> {
                    selectStatusStr = "未提交"
                    titleView.text = "我的作业-$selectStatusStr"
                    refresh()
                }
                1 -> {
                    selectStatusStr = "已提交"
                    titleView.text = "我的作业-$selectStatusStr"
                    refresh()
                }
                2 -> {
                    selectStatusStr = "已批改"
                    titleView.text = "我的作业-$selectStatusStr"
                    refresh()
                }
            }
        }

        m_refreshlayoyt.setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before fetching; getHomeworkData rolls it back if this page
                // fails.
                currPage++
                getHomeworkData()
            }
        })

        mListAdapter?.setOnItemClickListener { adapter, view, i ->
            val bean = mDatas[i]
            // psstate 0, the value used by the unsubmitted tab, leads to the start dialog. Any
            // other state opens PracticeReportActivity with type "work".
            if (bean.getPsstate() == 0) {
                CommonDialog(this, object : ICommonCallback{
                    override fun sure() {
                        startpaper(bean)
                    }
                })
                        .setHintText("开始答题后会计算作业时长哦~")
                        .setSureText("开始")
                        .show()
            } else {

                val intent = intentFor<PracticeReportActivity>()
                intent.putExtra("paperid", bean.getPaperid())
                intent.putExtra("groupid", bean.getGroupid())
                intent.putExtra("psid", bean.getPsid())
                intent.putExtra("type", "work")
                startActivity(intent)
            }
        }

        mListAdapter?.setOnItemChildClickListener { adapter, view, i ->
            var bean = mDatas[i]
            // Recall is offered only when psstate is non-zero and pschecked is 0, the
            // submitted-but-ungraded combination. Other rows ignore child clicks.
            if (bean.getPsstate() != 0 && bean.getPschecked() == 0){
                MaterialDialog.Builder(this@MyHomeworkActivity).theme(Theme.LIGHT)
                        .title("提示")
                        .content("确定要追回吗?")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive(object : MaterialDialog.SingleButtonCallback{
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                updateStuPaperCheck(mDatas[i])
                            }
                        })
                        .show()
            }
        }
    }

    /**
     * Sends the recall for the paper's psid and reloads the current tab when the result code is
     * valid. Request errors are dropped without feedback.
     */
    fun updateStuPaperCheck(paperBean: TestpaperStudentBean.ListBean){

        var disposable = SApi.updateStuPaperCheck(paperBean.getPsid())
                .compose(bindToLifecycle())
                .subscribe({ vo ->
                    var b = CommonApi.valiResultCode(mContext, vo as ResultVo<String>)
                    if (b){
                        refresh()
                    }
                }, { e ->
                }, {
                })
        if (disposable.isDisposed){

        }
    }

    /**
     * Asks the server to start the paper. StartExerciseActivity opens only after the result code
     * passes; a request error shows a toast instead.
     */
    fun startpaper(paperBean: TestpaperStudentBean.ListBean){

        var disposable = SApi.paperapi_startpaper(paperBean.getPsid())
                .compose(bindToLifecycle())
                .subscribe({ vo ->
                    var b = CommonApi.valiResultCode(mContext, vo as ResultVo<List<TQuestionBean>>)
                    if (b){
                        val intent = intentFor<StartExerciseActivity>()
                        intent.putExtra("paperid", paperBean.getPaperid())
                        intent.putExtra("groupid", paperBean.getGroupid())
                        intent.putExtra("psid", paperBean.getPsid())
                        startActivity(intent)
                    }
                }, { e ->
                    Toasty.error(mContext, "开始答题失败").show()
                }, {
                })
        if (disposable.isDisposed){

        }
    }

    /**
     * The list is cleared and the adapter notified before fetching, so rows from the old tab
     * disappear at once rather than staying until the new page arrives.
     */
    private fun refresh() {
        currPage = 1
        requestGen++
        mDatas.clear()
        mListAdapter?.notifyDataSetChanged()
        getHomeworkData()
    }

    fun getHomeworkData() {
        // Filter mapping: tab 0 → (0,0), tab 1 → (1,0), tab 2 → (1,1). For example, the graded tab
        // asks for psstate=1 and pschecked=1.
        var psstate = 0
        var pschecked = 0
        when(selecdedIndex){
            0->{}
            1->{psstate=1}
            2->{psstate=1;pschecked=1}
        }
        val gen = requestGen
        var disposable = SApi.work_allworks(loginUser!!.getUserid(), psstate, pschecked, currPage)
                .compose(bindToLifecycle())
                .subscribe({ vo ->
                    var b = CommonApi.valiResultCode(mContext, vo as ResultVo<TestpaperStudentBean>)
                    if (b && gen == requestGen){
                        mDatas.addAll(vo.getObj().getList())

                        if (mDatas.size == 0 && currPage == 1){

                        }else{
                            // The no-exam placeholder is hidden once the list has any rows.
                            layout_noexam.visibility = View.GONE
                        }

                        // Passes the same mDatas instance, so the adapter rebinds to the
                        // accumulated list.
                        mListAdapter?.setNewData(mDatas)
                    } else if (!b && gen == requestGen && currPage > 1) {
                        currPage--
                    }
                }, { e ->
                    if (gen == requestGen && currPage > 1) currPage--
                    m_refreshlayoyt.finishRefresh()
                    // RxJava calls either onError or onComplete, not both, so the error path must
                    // also stop both indicators.
                    m_refreshlayoyt.finishLoadMore()
                }, {
                    // Ends both animations, whichever of pull-to-refresh or load-more started the
                    // request.
                    m_refreshlayoyt.finishRefresh()
                    m_refreshlayoyt.finishLoadMore()
                })
        if (disposable.isDisposed){

        }
    }

    @Subscribe
    fun eventBus(event: RefreshEvent){
        // Only events whose pagename is "MyHomeworkActivity" trigger a reload; all others are
        // ignored.
        if (event.getPagename().equals("MyHomeworkActivity")){
            refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
