/*
 * Lists the student's homework for one subject in a paged, swipe-to-refresh list and opens the
 * practice report for a tapped item. getHomeworkData is the single loader. A refresh resets
 * currPage to 1 and replaces mDatas, while a load-more increments currPage and appends, rolling
 * currPage back on failure. onRefresh registers the load-more listener and triggers a refresh, and
 * initRecycleView calls it once so the first page loads when the screen opens.
 */
package com.lantario.sxb.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SMyHomeworkAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.TestpaperStudentBean
import kotlinx.android.synthetic.main.activity_stongji_select_homework.*

class TongjiSelectHomeworkActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private var mListAdapter: SMyHomeworkAdapter? = null
    private val mDatas = ArrayList<TestpaperStudentBean.ListBean>()
    // Advanced before each load-more request and stepped back on failure, so a retry asks for the
    // same page again.
    private var currPage = 1 //当前页

    // Stays -1 when the extra is absent and is then sent to the API as the string "-1".
    private var subjectid = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stongji_select_homework)

        subjectid = intent.getIntExtra("subjectid", -1)
        back_layout.setOnClickListener { finish() }
        initRecycleView()
        initRefreshLayout()
    }

    private fun initRefreshLayout() {
        m_refreshlayoyt.setOnRefreshListener(this)
        m_refreshlayoyt.setProgressBackgroundColorSchemeColor(resources.getColor(android.R.color.background_light))
        m_refreshlayoyt.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light)
    }

    private fun initRecycleView() {
        mListAdapter = SMyHomeworkAdapter(false,mDatas)
        m_recycleview.adapter = mListAdapter
        m_recycleview.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        m_recycleview.itemAnimator = DefaultItemAnimator()
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(m_recycleview)
        mListAdapter?.setEmptyView(R.layout.empty_bg)

        mListAdapter?.setOnItemClickListener { _, _, position -> onItemClick(position) }
        // Runs the first load before initRefreshLayout; the spinner still shows because
        // getHomeworkData sets isRefreshing directly.
        onRefresh()
    }


    fun getHomeworkData(isRefresh: Boolean) {
        val loginUser = loginUser ?: return
        if (isRefresh) {
            currPage = 1
            m_refreshlayoyt.isRefreshing = true
        } else {
            currPage++
        }
        val disposable = SApi.getWorkBySubject(loginUser.userid!!, currPage, subjectid.toString(), 1).compose(bindToLifecycle())
                .subscribe({ classStudentBeanResultVo ->
                    val b = CommonApi.valiResultCode(mContext, classStudentBeanResultVo!!)
                    if (b) {
                        if (isRefresh) {
                            // Replaces rather than appends, so a pull-to-refresh never duplicates
                            // rows.
                            mDatas.removeAll(mDatas)
                            mDatas.addAll(classStudentBeanResultVo.obj!!.getList())
                            mListAdapter?.setNewData(mDatas)
                        } else {
                            mDatas.addAll(classStudentBeanResultVo.obj!!.getList())
                            mListAdapter?.notifyDataSetChanged()
                            // An empty page marks the end; for example, if page 3 returns size 0,
                            // loadMoreEnd is called and currPage stays 3.
                            if (classStudentBeanResultVo.obj!!.getSize() > 0) {
                                mListAdapter?.loadMoreComplete()
                            } else {
                                mListAdapter?.loadMoreEnd()
                            }
                        }
                    } else if (!isRefresh) {
                        // Undo the increment; a failed load of page 4 leaves currPage at 3.
                        currPage--
                        mListAdapter?.loadMoreFail()
                    }
                }, { throwable ->
                    if (isRefresh) {
                        m_refreshlayoyt.isRefreshing = false
                    } else {
                        currPage--
                        mListAdapter?.loadMoreFail()
                    }
                }, {
                    // The spinner stops on completion, not in the success branch, so it also stops
                    // when valiResultCode rejects the response.
                    if (isRefresh) {
                        m_refreshlayoyt.isRefreshing = false
                    }
                })
        disposable.isDisposed
    }


    //条目点击事件
    fun onItemClick(position: Int) {
        // position indexes mDatas directly, which works because the adapter was built on and
        // refreshed with this same list.
        val bean = mDatas[position]
        val intent = Intent(this, PracticeReportActivity::class.java)
        intent.putExtra("psid", bean.getPsid())
        intent.putExtra("type", "practice")
        startActivity(intent)
    }

    override fun onRefresh() {
        // The load-more listener is set again on every refresh, before the page-1 request is sent.
        mListAdapter?.setOnLoadMoreListener({
            //加载更多数据
            getHomeworkData(false)
        }, m_recycleview)
        getHomeworkData(true)
    }

}
