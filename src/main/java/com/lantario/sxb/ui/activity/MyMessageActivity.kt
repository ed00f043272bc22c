/*
 * Shows a paged, pull-to-refresh list of push-message history and opens a detail screen for a
 * tapped entry. onCreate sets up the refresh layout and the adapter, and each onResume calls
 * onRefresh, which registers the load-more listener and fetches page 1. reloadData either replaces
 * the contents of the shared mDatas list or appends the next page to it, and currPage tracks the
 * page last requested. A tap reads mDatas at the tapped position and passes a URL and a title to
 * MyMessmageDetailActivity.
 */
package com.lantario.sxb.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SMyMessageAdapter
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.TPushHistoryBean
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor

import kotlinx.android.synthetic.main.activity_smy_message.*

class MyMessageActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    private var mListAdapter: SMyMessageAdapter? = null
    // The adapter is built on this list and it is only changed in place, so the adapter and this
    // field always refer to the same rows.
    private val mDatas = java.util.ArrayList<TPushHistoryBean>()

    // Last requested page, starting at 1: a refresh resets it and load-more increments it. A
    // failed load-more decrements it again, so a failed page 3 leaves it at 2 and the next attempt
    // asks for 3 again.
    private var currPage = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smy_message)
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener { view -> finish() }
        initRefreshLayout()
        initRecycleView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 each time the screen comes back to the front, not only after
        // creation.
        this.onRefresh()

    }

    private fun initRefreshLayout() {
        m_refreshlayoyt.setOnRefreshListener(this)
        m_refreshlayoyt.setProgressBackgroundColorSchemeColor(resources.getColor(android.R.color.background_light))
        m_refreshlayoyt.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light)
    }

    private fun initRecycleView() {
        mListAdapter = SMyMessageAdapter(mContext, mDatas);
        m_recycleview.adapter = mListAdapter

        m_recycleview.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,  false)
        m_recycleview.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, ZJColor.line))
        m_recycleview.itemAnimator = DefaultItemAnimator()

        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        // Binding comes before setEmptyView, which inflates the empty layout by id, so this order
        // should be kept.
        mListAdapter?.bindToRecyclerView(m_recycleview)
        mListAdapter?.setEmptyView(R.layout.empty_bg)
        mListAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener {
            adapter, view, i ->
            itemClick(i)
        }

    }

    private fun reloadData(isRefresh: Boolean) {

        if (isRefresh) {
            m_refreshlayoyt.isRefreshing = true
            currPage = 1
        } else {
            currPage++
        }

        // Takes a success handler, an error handler and an empty completion handler, and isRefresh
        // picks the branch inside each handler.
        SApi.pushhistory_list(currPage).subscribe( { vo: ResultVo<MutableList<TPushHistoryBean>> ->
            run {
                if (isRefresh) {
                    // The list is cleared and refilled rather than replaced, so it stays the
                    // adapter's backing list.
                    mDatas.removeAll(mDatas)
                    mDatas.addAll(vo.obj)
                    mListAdapter?.setNewData(mDatas)
                    mListAdapter?.notifyDataSetChanged()

                    m_refreshlayoyt.isRefreshing = false
                } else {
                    // An empty page means there is nothing further to fetch, so paging is marked
                    // as ended.
                    if (vo.obj.size == 0) {
                        mListAdapter?.loadMoreEnd()
                    } else {
                        mDatas.addAll(vo.obj)
                        mListAdapter?.notifyDataSetChanged()
                        mListAdapter?.loadMoreComplete()
                    }
                }
            }
        }, { e: Throwable? ->
            run {
                if (isRefresh) {
                    m_refreshlayoyt.isRefreshing = false
                } else {
                    // Undoes the increment so the failed page is requested again on retry.
                    currPage--
                    mListAdapter?.loadMoreFail()
                }
            }
        }, {})


    }

    override fun onRefresh() {
        // The load-more listener is registered again on every refresh, just before page 1 is
        // fetched.
        mListAdapter?.setOnLoadMoreListener({ reloadData(false) }, m_recycleview)
        reloadData(true)
    }

    private fun itemClick(position: Int) {
        // Taps at or past the end of mDatas are ignored.
        if (position < mDatas.size) {
            val bean = mDatas.get(position)
            val intent: Intent = Intent(this, MyMessmageDetailActivity::class.java)
            intent.putExtra("url", BaseConfig.qgapiUrl + bean.pushcontenturl)
            // The string template turns a null title into the text "null".
            intent.putExtra("title", "${bean.pushtitle}")
            startActivity(intent)
        }
    }

}
