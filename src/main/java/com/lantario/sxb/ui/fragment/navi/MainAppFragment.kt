/*
 * Home tab fragment that shows a fixed grid of six shortcut tiles, a paged notice list with
 * pull-to-refresh and load-more, and one rotating news headline. onViewCreated sets up the grid
 * and notice list, the refresh listener and a timer that picks a random headline from mNewsDatas.
 * onResume and pull-to-refresh both reset the notices to page 1 and refetch notices and news.
 * Notice paging depends on currPage: it is raised before a load-more request and lowered again
 * when that request fails. Taps route to other activities, and a PushMsgEvent delivered between
 * onStart and onStop reloads the notices.
 */
package com.lantario.sxb.ui.fragment.navi

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.roundview.RoundLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.MainAppAdapter
import com.lantario.sxb.adapter.NoticeAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.BaseFragment
import com.lantario.sxb.bean.eventbus.zj.PushMsgEvent
import com.lantario.sxb.bean.vo.AppVo
import com.lantario.sxb.bean.vo.NewsVo
import com.lantario.sxb.bean.vo.NoticeVo
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.TQuestionBean
import com.lantario.sxb.iinterface.ICommonCallback
import com.lantario.sxb.ui.activity.AppSettingActivity
import com.lantario.sxb.ui.activity.ExamRecordActivity
import com.lantario.sxb.ui.activity.LiveDetailActivity
import com.lantario.sxb.ui.activity.LiveListActivity
import com.lantario.sxb.ui.activity.LoginActivity
import com.lantario.sxb.ui.activity.MyHomeworkActivity
import com.lantario.sxb.ui.activity.MyMistakesActivity
import com.lantario.sxb.ui.activity.NewsInfoActivity
import com.lantario.sxb.ui.activity.NoticeInfoActivity
import com.lantario.sxb.ui.activity.PracticeReportActivity
import com.lantario.sxb.ui.activity.SchoolActivity
import com.lantario.sxb.ui.activity.StartExerciseActivity
import com.lantario.sxb.ui.activity.TongjiActivity
import com.lantario.sxb.utils.RxTimer
import com.lantario.sxb.widget.CommonDialog

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_navi_app.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class MainAppFragment : BaseFragment() {

    private var mListAdapter: MainAppAdapter? = null
    private var mNoticeAdapter: NoticeAdapter? = null
    /**
     * Created by newsTimer and cancelled only in onDestroy, so it can still tick after
     * onDestroyView. initNewsView reaches the TextView through view?., so ticks with no view
     * change nothing on screen.
     */
    var timer: RxTimer? = null
    private val mDatas = arrayListOf<AppVo>()
    private val mNoticeDatas = arrayListOf<NoticeVo>()
    /**
     * One-based page of the notice list. loadNewsData also passes it to news_list, so after a
     * load-more the news request uses the same page number.
     */
    private var currPage: Int = 1
    private val mNewsDatas = arrayListOf<NewsVo>()
    /**
     * Index of the headline currently shown. The zixun_ll click handler opens the entry at this
     * index.
     */
    private var currNewsIndex: Int = 0
    /**
     * Held so that a new notice request can cancel the one still in flight, and so that
     * onDestroyView can cancel both requests.
     */
    private var noticeDisposable: Disposable? = null
    private var newsDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navi_app, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecycleView()
        loadData()

        initNoticeRecycleView()
        initView()
        newsTimer()
        // The bounds check keeps a tap from doing anything before the first news response fills
        // mNewsDatas.
        requireView().findViewById<RoundLinearLayout>(R.id.zixun_ll).setOnClickListener {
            if (currNewsIndex < mNewsDatas!!.size) {
                var vo = mNewsDatas!![currNewsIndex]
                startActivity(mContext?.intentFor<NewsInfoActivity>()?.apply { putExtra("nid", vo.nid) })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this fragment. refreshNoticeData clears the list first, so
        // coming back from another screen reloads page 1 rather than appending to what was shown.
        refreshNoticeData()
        loadNewsData()
    }

    fun initView() {
        m_refreshlayoyt.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshNoticeData()

                loadNewsData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request. load_notice_data lowers it again on
                // failure, so the next load-more retries the same page.
                currPage++
                load_notice_data()
            }
        })
    }

    private fun refreshNoticeData() {
        currPage = 1
        mNoticeDatas.clear()
        // The adapter is notified before the request, so the old rows disappear at once instead of
        // lingering until the response arrives.
        mNoticeAdapter?.notifyDataSetChanged()
        load_notice_data()
    }

    private fun initRecycleView() {


        mListAdapter = MainAppAdapter(mDatas)
        recycleview?.adapter = mListAdapter
        // Four columns, so the six tiles from loadData lay out as one row of four and one row of
        // two.
        recycleview?.layoutManager = GridLayoutManager(mContext, 4)
        recycleview?.itemAnimator = DefaultItemAnimator()
        mListAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            onItemClick(view, i)
        }
        mListAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->

        }
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(recycleview)
        mListAdapter?.setEmptyView(R.layout.empty_bg)

    }

    /**
     * Each tile's code (0 to 5) is the value onItemClick switches on, not its position, so
     * reordering these adds keeps the routing correct.
     */
    fun loadData() {
        mDatas.clear()
        mDatas.add(AppVo("我的作业", R.mipmap.main_app_zuoye, 0))
        mDatas.add(AppVo("知识检测", R.mipmap.main_app_jiance, 1))
        mDatas.add(AppVo("我的错题", R.mipmap.main_app_cuoti, 2))
        mDatas.add(AppVo("录播视频", R.mipmap.main_app_lubo, 3))
        mDatas.add(AppVo("学情分析", R.mipmap.main_app_xueqing, 4))
        mDatas.add(AppVo("名校", R.mipmap.main_app_school, 5))
        mListAdapter?.notifyDataSetChanged()
    }

    private fun initNoticeRecycleView() {


        mNoticeAdapter = NoticeAdapter(mNoticeDatas)
        notice_recycleview?.adapter = mNoticeAdapter
        notice_recycleview?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        notice_recycleview?.itemAnimator = DefaultItemAnimator()
        mNoticeAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            onNoticeItemClick(view, i)
        }
        mNoticeAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->

        }
        mNoticeAdapter?.openLoadAnimation()
        mNoticeAdapter?.setEnableLoadMore(true)
        mNoticeAdapter?.setPreLoadNumber(3)
        mNoticeAdapter?.bindToRecyclerView(notice_recycleview)
        mNoticeAdapter?.setEmptyView(R.layout.empty_bg)

    }

    fun load_notice_data() {

        val user = getLoginUser()
        var id: Int = 0
        var schoolid: Int = 0
        // With no logged-in user, both ids stay 0 and the request is still sent.
        if (user != null) {
            id = user.edid
            schoolid = user.schoolid
        }

        // Cancelling the previous request stops an older page from being appended after
        // refreshNoticeData has already cleared the list.
        noticeDisposable?.dispose()
        // The network call runs on the io scheduler and the result is delivered on the main
        // thread, where the list and adapter are changed.
        var disposable = ApiManager.getInstance().mQGService.notice_list(currPage, id, schoolid)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe({ vo ->
                    var b = CommonApi.valiResultCode(mContext, vo)
                    // A result rejected by valiResultCode rolls back a load-more page, in the same
                    // way a thrown error does below.
                    if (b) {
                        // An empty page appends nothing, but the adapter is still notified so the
                        // empty view can show.
                        if (vo.obj.size > 0) {
                            mNoticeDatas.addAll(vo.obj)
                        }
                        mNoticeAdapter?.notifyDataSetChanged()
                    } else if (currPage > 1) {
                        currPage--
                    }
                }, { e: Throwable ->
                    dismissProgress()
                    // Example: a load-more on page 2 fails, so currPage goes back to 1, and the
                    // next load-more raises it to 2 again. Both indicators are stopped here
                    // because RxJava never calls the completion block after an error.
                    if (currPage > 1) currPage--
                    requireView().findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt)?.finishLoadMore()
                    Toasty.warning(mContext!!, "加载数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show()
                },
                        {
                            // Stops whichever indicator, refresh or load-more, started this
                            // request.
                            requireView().findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt)?.finishRefresh()
                            requireView().findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt)?.finishLoadMore()
                        }
                )

        disposable?.isDisposed
        noticeDisposable = disposable
    }

    fun onItemClick(view: View, position: Int) {

        var vo = getLoginUser()
        var data = mDatas.get(position)
        var intent: Intent? = null
        // Codes 0 to 4 send a logged-out user to LoginActivity, while code 5 opens without a
        // login. Any other code leaves intent null, so nothing is started.
        when (data.code) {
            0 -> {
                if (vo != null) {
                    intent = mContext?.intentFor<MyHomeworkActivity>()
                } else {
                    intent = mContext?.intentFor<LoginActivity>()
                }

            }
            1 -> {
                if (vo != null) {
                    intent = mContext?.intentFor<ExamRecordActivity>()
                } else {
                    intent = mContext?.intentFor<LoginActivity>()
                }
            }
            2 -> {
                if (vo != null) {
                    intent = mContext?.intentFor<MyMistakesActivity>()
                } else {
                    intent = mContext?.intentFor<LoginActivity>()
                }
            }
            3 -> {
                if (vo != null) {
                    intent = mContext?.intentFor<LiveListActivity>()
                } else {
                    intent = mContext?.intentFor<LoginActivity>()
                }
            }
            4 -> {
                if (vo != null) {
                    intent = mContext?.intentFor<TongjiActivity>()
                } else {
                    intent = mContext?.intentFor<LoginActivity>()
                }
            }
            5 -> {
                intent = mContext?.intentFor<SchoolActivity>()
            }
        }
        if (intent != null) {
            startActivity(intent)
        }
    }

    fun onNoticeItemClick(view: View, position: Int) {
        var data = mNoticeDatas.get(position)
        var intent: Intent? = null
        // Routes on the notice type. Type 1 needs a non-null nid. Type 3 asks for confirmation
        // before calling the server. Types 4 and 5 pass gid under the extra keys "psid" and "vid".
        when (data.ntype) {
            1 -> {
                var nid = data.nid
                if (nid != null) {
                    intent = mContext?.intentFor<NoticeInfoActivity>()
                    intent?.putExtra("nid", nid)
                    startActivity(intent)
                }

            }
            2 -> {
                intent = mContext?.intentFor<AppSettingActivity>()
                startActivity(intent)
            }
            3 -> {
                var psid = data.gid
                // startpaper runs only when the user confirms the dialog. Cancelling it starts no
                // request.
                CommonDialog(this.activity, object : ICommonCallback {
                    override fun sure() {
                        startpaper(psid)
                    }

                }).setHintText("开始答题后会计算作业时长哦~")
                        .setSureText("开始")
                        .show()
            }
            4 -> {
                var aid = data.gid
                intent = mContext?.intentFor<PracticeReportActivity>()
                intent?.putExtra("psid", aid)
                intent?.putExtra("type", "work")
                startActivity(intent)
            }
            5 -> {
                var bid = data.gid
                intent = mContext?.intentFor<LiveDetailActivity>()
                intent?.putExtra("vid", bid)
                startActivity(intent)
            }
        }
    }

    fun startpaper(psid: Int) {
        // bindToLifecycle ties this request to the fragment's lifecycle, so it is not kept in a
        // field like the other requests.
        var disposable = SApi.paperapi_startpaper(psid).compose(bindToLifecycle<ResultVo<List<TQuestionBean>>>())
                .subscribe({ vo ->
                    var b = CommonApi.valiResultCode(mContext, vo)
                    // StartExerciseActivity opens only when the server accepts the start. An error
                    // shows a warning toast.
                    if (b) {
                        var intent = mContext?.intentFor<StartExerciseActivity>()
                        intent?.putExtra("psid", psid)
                        startActivity(intent)
                    }
                }, { e: Throwable ->
                    Toasty.warning(mContext!!, "加载数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show()
                }, {

                })
        // The psid the user confirmed is what StartExerciseActivity receives.
        disposable?.isDisposed
    }

    fun loadNewsData() {

        var disposable = ApiManager.getInstance().mQGService.news_list("", "", 0, currPage)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe({ vo ->
                    if (vo.code == 0) {
                        // An empty result keeps the headlines already loaded instead of clearing
                        // them.
                        if (vo.obj.size > 0) {
                            mNewsDatas.clear()
                            mNewsDatas.addAll(vo.obj)
                            // The index is reset before initNewsView picks a new random one, so it
                            // is valid even if the list shrank.
                            currNewsIndex = 0
                            initNewsView()
                        }


                    } else {
                        Toasty.warning(mContext!!, vo.msg, Toast.LENGTH_SHORT).show()
                    }
                }, { e: Throwable ->
                    dismissProgress()
                    Toasty.warning(mContext!!, "加载数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show()
                },
                        {

                        }
                )

        disposable?.isDisposed
        newsDisposable = disposable
    }

    fun newsTimer() {
        // Cancelling first means a second call never leaves two timers updating the headline.
        timer?.cancel()
        timer = RxTimer()
        timer?.interval(0, 10000, object : RxTimer.RxAction {

            override fun action(number: Long) {
                initNewsView()
            }
        })
    }

    fun initNewsView() {
        if (mNewsDatas.size > 0) {
            // Math.random is in [0, 1), so the index stays in range. Example: with 5 headlines and
            // a random value of 0.73, 0.73 × 5 = 3.65, which floors to 3.
            currNewsIndex = (Math.floor(Math.random() * mNewsDatas.size)).toInt()
            if (mNewsDatas.size > currNewsIndex) {
                view?.findViewById<TextView>(R.id.news_tv)?.text = mNewsDatas.get(currNewsIndex).ntitle
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only while the fragment is started, so push events sent while it is
        // stopped are not received here.
        EventBus.getDefault().register(this)//订阅事件
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // The notice callbacks call requireView(), which throws once the view is gone, so both
        // requests are cancelled before the view is destroyed.
        noticeDisposable?.dispose()
        newsDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer survives view recreation and stops only when the fragment itself is destroyed.
        timer?.cancel()
    }

    /**
     * Delivered on the main thread, so the list can be reset directly. It always goes back to page
     * 1 and drops any pages loaded with load-more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PushMsgEvent) {
        refreshNoticeData()
    }
}
