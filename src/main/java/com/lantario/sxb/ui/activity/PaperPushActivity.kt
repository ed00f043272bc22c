/*
 * Shows a pull-to-refresh list of TColumnArticleBean rows. initLogic builds the adapter first and
 * then the refresh layout, whose setup calls onRefresh once so the list starts with content. The
 * adapter and the activity share mDatas, so a change to the list shows only after
 * notifyDataSetChanged.
 */
package com.lantario.sxb.ui.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SPaperPushAdapter
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.vo.TColumnArticleBean

import kotlinx.android.synthetic.main.activity_spaper_push.*

class PaperPushActivity : Base2Activity(), SwipeRefreshLayout.OnRefreshListener {
    private var mListAdapter: SPaperPushAdapter? = null
    private var currPage: Int = 1
    // Backing list handed to the adapter by reference; every add here is what the adapter
    // displays.
    private val mDatas = ArrayList<TColumnArticleBean>()

    override fun getContentId(): Int {
        return R.layout.activity_spaper_push
    }

    override fun initClick() {
        super.initClick()
        back_layout.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initLogic() {
        super.initLogic()
        initRecycleView()
        initRefreshLayout()
    }

    private fun initRefreshLayout() {
        val refresh_layout = findViewById<SwipeRefreshLayout>(com.lantario.sxb.R.id.refresh_layout)
        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setProgressBackgroundColorSchemeColor(resources.getColor(android.R.color.background_light))
        refresh_layout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light)
        // Setting the listener does not fire it, so the first load is triggered by hand. This
        // needs mListAdapter, which initLogic creates just before.
        onRefresh()
    }

    private fun initRecycleView() {
        mListAdapter = SPaperPushAdapter(mContext, mDatas)
        m_recycleView.adapter = mListAdapter
        m_recycleView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        m_recycleView.itemAnimator = DefaultItemAnimator()

        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        // Load-more is triggered once the user scrolls within 3 items of the end.
        mListAdapter?.setPreLoadNumber(3)
        // setEmptyView with a layout id inflates into the bound RecyclerView, so binding must come
        // first.
        mListAdapter?.bindToRecyclerView(m_recycleView)
        mListAdapter?.setEmptyView(R.layout.empty_bg)
        mListAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            itemClick(position)
        }
    }

    override fun onRefresh() {
        val bean = TColumnArticleBean()
        // Each refresh appends one blank bean instead of replacing the list, so the initial call
        // plus two pulls leaves three rows.
        mDatas.add(bean)
        mListAdapter?.notifyDataSetChanged()
        // The work above finishes at once, so the spinner is stopped in the same call.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
    }

    private fun itemClick(position: Int) {
        // The position comes from the adapter built on mDatas, so it indexes this list directly.
        val bean = mDatas[position]
    }
}
