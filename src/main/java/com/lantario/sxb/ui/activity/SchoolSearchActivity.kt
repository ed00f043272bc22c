/*
 * Searches schools by name and lists the results page by page. The search button stores the typed
 * text in schoolname and calls refresh, which resets currPage to 1, empties mDatas and requests
 * that page. Pull-to-refresh does the same, while load-more advances currPage before requesting.
 * Results come back through renderSchoolList, which replaces the list on page 1 and appends to it
 * otherwise. onError steps currPage back so a failed page can be requested again, and tapping a
 * row opens SchoolDetailActivity with that school's id.
 */
package com.lantario.sxb.ui.activity

import android.content.Intent
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.psvmc.utils.ZJInputUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SchoolAdapter
import com.lantario.sxb.base.BaseMvpActivity
import com.lantario.sxb.bean.vo.SSchool
import com.lantario.sxb.contract.SchoolSearchContract
import com.lantario.sxb.presenter.SchoolSearchPresenter
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import kotlinx.android.synthetic.main.activity_school_search.*
import org.jetbrains.anko.internals.AnkoInternals

class SchoolSearchActivity : BaseMvpActivity<SchoolSearchPresenter>(), SchoolSearchContract.View{
    private var mListAdapter: SchoolAdapter? = null
    private val mDatas = ArrayList<SSchool>()
    /**
     * Page numbers start at 1. Only load-more raises this value, and only refresh and onError
     * lower it.
     */
    private var currPage = 1//当前页
    /**
     * The name filter sent with every page request. It starts empty and changes only when search
     * is tapped.
     */
    private var schoolname = ""

    override fun getContentId(): Int {
        return R.layout.activity_school_search
    }

    override fun initClick() {
        super.initClick()
        back_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
        search_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The text is captured only on tap. Later edits to the field do not affect
                // pull-to-refresh or load-more until search is tapped again.
                schoolname = schoolname_et.text.toString()
                ZJInputUtils.hideInput(this@SchoolSearchActivity)
                refresh()
            }
        })
        close_name_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clears only the input field, leaving the stored schoolname and the current
                // results as they are.
                schoolname_et.setText("")
            }
        })
    }

    override fun createPresenter() {
        mPresenter = SchoolSearchPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        initRefreshView()
        initRecycleView()
    }

    fun initRefreshView(){
        m_refreshlayoyt.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request and onError rolls it back. From page 2,
                // load-more asks for page 3, and a failure returns currPage to 2.
                currPage++
                loadData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })
    }

    private fun initRecycleView() {
        // The adapter is built over mDatas, which refresh and renderSchoolList change before
        // calling notifyDataSetChanged.
        mListAdapter = SchoolAdapter(mDatas)
        recycleview?.adapter = mListAdapter
        recycleview?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recycleview?.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, ZJColor.line))
        recycleview?.itemAnimator = DefaultItemAnimator()
        mListAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            onItemClick(view,position)
        }
        mListAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position -> }
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(recycleview)
        // The empty layout shows whenever mDatas has no rows, for example right after refresh
        // clears it.
        mListAdapter?.setEmptyView(R.layout.empty_bg)
    }

    fun onItemClick(view: View, position: Int){
        // The position indexes mDatas directly, matching the adapter's row order, and the school's
        // id goes out under "schoolid".
        val school: SSchool = mDatas.get(position)
        val intent:Intent?
        if(mContext!=null){
            intent = AnkoInternals.createIntent(mContext!!, SchoolDetailActivity::class.java, arrayOf<Pair<String, Any?>>())
        }else{
            intent = null
        }
        intent?.putExtra("schoolid",school.schoolid)
        startActivity(intent)
    }

    private fun refresh(){
        // Resetting to page 1 and emptying the list first makes the next response start a fresh
        // result set instead of appending to the old one.
        currPage = 1
        mDatas.clear()
        mListAdapter?.notifyDataSetChanged()
        loadData()
    }

    fun loadData(){
        mPresenter.loadSchoolList(currPage,schoolname)
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        dismissProgress()
    }

    override fun onError(throwable: Throwable?) {
        // Page 1 is never decremented, so a failed refresh stays on page 1 and a failed load-more
        // retries the same page next time.
        if(currPage > 1) currPage--
        if (throwable?.message != null) {
            L.e(throwable.localizedMessage)
        }
    }

    /**
     * Stops both the refresh and load-more indicators, whichever of them was running.
     */
    override fun endRefreshAndLoadMore() {
        m_refreshlayoyt.finishRefresh()
        m_refreshlayoyt.finishLoadMore()
    }

    override fun showToast(msg: String?) {
    }


    override fun renderSchoolList(school_list: List<SSchool>?) {
        if(school_list!=null){
            // Page 1 replaces the list and later pages append to it. For example, 10 schools on
            // page 1 and 10 more on page 2 give 20 rows. A null list changes nothing.
            if(currPage==1){
                mDatas.clear()
            }
            mDatas.addAll(school_list)
            mListAdapter?.notifyDataSetChanged()
        }
    }


}
