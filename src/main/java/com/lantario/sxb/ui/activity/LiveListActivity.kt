/*
 * Shows a paged, pull-to-refresh list of live videos that can be filtered by watch state from a
 * drop-down popup. initData builds the popup and the list, starts an automatic refresh, then wires
 * the listeners. Refresh and load-more both lead to getLiveData, which appends one server page to
 * mData. The fields page and currenState are shared by every request: choosing a popup entry
 * changes currenState and restarts at page 1, and a failed load-more steps page back. Tapping a
 * row opens the detail screen with that item's vid.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.LiveAdapter
import com.lantario.sxb.adapter.LivePopAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.vo.LivePopBean
import com.lantario.sxb.bean.vo.LiveVoInnerBean
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.PopUtils

import kotlinx.android.synthetic.main.activity_live_list.*

import org.jetbrains.anko.intentFor

class LiveListActivity:Base2Activity(){

	private var adapter: LiveAdapter? = null

    /**
     * Page numbers start at 1. onLoadMore increments page before it requests, so getLiveData
     * decrements it when that request fails and the same page is asked for again next time.
     */
    private var page = 1
    private val mData = arrayListOf<LiveVoInnerBean>()
    /**
     * Filter sent with every request: -1 is the "all videos" popup entry, 1 is watched and 0 is
     * unwatched, matching the labels added in initPop.
     */
    private var currenState = -1

    /**************pop**************/
    private var mAdapter: LivePopAdapter? = null
    private var mPopUtils: PopUtils? = null
    private val mTopDatas = ArrayList<LivePopBean>()

    override fun getContentId(): Int = R.layout.activity_live_list

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initPop()
        initRecycleView()
        refreshLayout.autoRefresh()
        setListener()
    }

    private fun initRecycleView() {
        adapter = LiveAdapter(R.layout.item_live, mData)
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv.itemAnimator = DefaultItemAnimator()
        adapter?.openLoadAnimation()
        adapter?.setEnableLoadMore(true)
        adapter?.setPreLoadNumber(3)
        adapter?.bindToRecyclerView(rv)
        // setEmptyView with a layout id inflates into the bound RecyclerView, so it has to follow
        // bindToRecyclerView.
        adapter?.setEmptyView(R.layout.empty_bg)
    }

    private fun initPop() {
        mPopUtils = PopUtils(this, R.layout.pop_live)
        mPopUtils!!.setPopWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mAdapter = LivePopAdapter(R.layout.item_live_pop, mTopDatas)
        mPopUtils!!.root.findViewById<RecyclerView>(R.id.popRv).adapter = mAdapter
        mPopUtils!!.root.findViewById<RecyclerView>(R.id.popRv).layoutManager = LinearLayoutManager(this)
        mTopDatas.add(LivePopBean(-1, "所有视频"))
        mTopDatas.add(LivePopBean(1, "已观看"))
        mTopDatas.add(LivePopBean(0, "未观看"))
        mAdapter!!.setNewData(mTopDatas)
        // Picking an entry stores its state, closes the popup, shows the entry's label as the
        // title and reloads from page 1.
        mAdapter?.setOnItemClickListener { adapter,view, position ->
            currenState = mTopDatas[position].state
            mPopUtils!!.dismiss()
            titleView.text= mTopDatas[position].title
            refresh()
        }
    }

    private fun setListener() {
        // Opening the popup flips imgRow's selected state and the dismiss listener flips it back,
        // so the arrow tracks whether the popup is showing.
        llLive.setOnClickListener{mPopUtils!!.showAsDropDown(llTop, Gravity.CENTER, 0, 0)
            imgRow.isSelected = !imgRow.isSelected}
        back_layout.setOnClickListener{finish()}
        // On dismiss, the window's alpha is set back to full opacity.
        mPopUtils!!.mPopupWindow.setOnDismissListener {
            imgRow.isSelected = !imgRow.isSelected
            val params = window.attributes
            params.alpha = 1.0f
            window.attributes = params
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
               refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getLiveData()
            }

        })

        adapter?.setOnItemClickListener { adapter, view, position -> itemClick(position) }
    }

    /**
     * mData is cleared before the fetch so that page 1 replaces the list instead of being appended
     * to old results, and the notify call empties the view right away.
     */
    private fun refresh(){
        page = 1
        mData.clear()
        adapter?.notifyDataSetChanged()
        getLiveData()
    }

    /**
     * pos indexes mData directly, so it must come from the adapter bound to mData.
     */
    fun itemClick(pos : Int) {
        val item = mData[pos]
        val intent = intentFor<LiveDetailActivity>()
        intent.putExtra("vid", item.vid)
        startActivity(intent)
    }

    private fun getLiveData(){
        val disposable = SApi.getLives(getLoginUser()!!.userid,currenState,page)
                .compose(bindToLifecycle())
                .subscribe({result->
                    if (CommonApi.valiResultCode(mContext, result)) {
                        L.e("devuser" + result.obj.size)
                        // Results are appended, which gives a running list across pages because
                        // refresh clears mData first.
                        mData.addAll(result.obj.list)
                        adapter?.setNewData(mData)
                    } else if (page > 1) {
                        // A rejected load-more rolls page back; on page 1 there is nothing to
                        // undo.
                        page--
                    }
                    // Success, error and completion each stop the progress indicator and both
                    // refresh and load-more indicators, so the layout never stays stuck loading.
                    dismissProgress()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                },{
                    if (page > 1) page--
                    dismissProgress()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                },{
                    dismissProgress()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                })
        disposable.isDisposed
    }
}
