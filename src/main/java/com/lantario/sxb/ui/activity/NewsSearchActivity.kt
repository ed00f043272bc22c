/*
 * Runs a news search by keyword, using one text field and two overlapping panels: a grid of tag
 * suggestions shown while typing, and a paged news list shown once a search runs. Focus, text
 * edits and the clear button bring up the tag panel. The search key, the search button and a tag
 * tap show the list instead and call refresh, which resets to page 1, empties the list and calls
 * loadData. loadData asks for page currPage of results for input_text and appends them to mDatas.
 * Tag suggestions are fetched once, during widget setup.
 */
package com.lantario.sxb.ui.activity

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import cn.psvmc.utils.ZJInputUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.MainNewsAdapter
import com.lantario.sxb.adapter.NewsTagAdapter
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.vo.NewsTagVo
import com.lantario.sxb.bean.vo.NewsVo
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_news_search.*

import org.jetbrains.anko.intentFor

class NewsSearchActivity: Base2Activity() {

    private var mListAdapter:MainNewsAdapter? = null
    private var mNewsTagListAdapter:NewsTagAdapter? = null

    /**
     * Backing list shared with mListAdapter; each loaded page is appended here, and only refresh
     * empties it.
     */
    private val mDatas:ArrayList<NewsVo> = ArrayList()
    /**
     * One-based page sent to the server; load-more raises it before loading, and a failed load
     * lowers it again.
     */
    private var currPage = 1
    /**
     * Copy of the search field's text, updated on every edit so loadData reads it without touching
     * the view; the clear button and a tag tap also set it directly.
     */
    private var input_text = ""

    /**
     * Backing list for the tag grid, filled by loadNewsTagData.
     */
    private val mNewsTagDatas:ArrayList<NewsTagVo> = ArrayList()

    override fun getContentId(): Int {
        return R.layout.activity_news_search
    }

    /**
     * Both lists get their adapters before the tag request starts, so the results have somewhere
     * to land.
     */
    override fun initWidget() {
        super.initWidget()

        initRecycleView()

        initNewsTagRecycleView()
        loadNewsTagData()
    }

    override fun initClick() {
        super.initClick()
        back_layout.setOnClickListener({ v-> onBackPressed()})

        //搜索框是否在输入，显示tag列表
        input_et.setOnFocusChangeListener({ v, hasFocus ->
            if(hasFocus){
                tag_ll.visibility = View.VISIBLE
                news_list_fl.visibility = View.INVISIBLE
            }else{
                tag_ll.visibility = View.INVISIBLE
                news_list_fl.visibility = View.VISIBLE
            }
        })

        //文字改变时，更新搜索内容
        input_et.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                input_text = input_et.text.toString()
                // Any edit brings back the tag panel, so results for the old keyword stay hidden
                // until the next search.
                tag_ll.visibility = View.VISIBLE
                news_list_fl.visibility = View.INVISIBLE
                if(input_text.length > 0){
                    search_clear_btn.visibility = View.VISIBLE
                }else{
                    search_clear_btn.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search starts.
        input_et.setOnEditorActionListener({ v, actionId, event ->

            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                tag_ll.visibility = View.INVISIBLE
                news_list_fl.visibility = View.VISIBLE
                refresh()
            }
            false
        })

        //搜索
        search_layout.setOnClickListener({ v ->
            tag_ll.visibility = View.INVISIBLE
            news_list_fl.visibility = View.VISIBLE

            refresh()
        })

        //清理输入框
        search_clear_btn.setOnClickListener({ v ->
            tag_ll.visibility = View.VISIBLE
            news_list_fl.visibility = View.INVISIBLE

            // setText fires afterTextChanged, which already copies the empty text and hides the
            // clear button; the assignment below sets the same value again.
            input_et.setText("")
            input_text = ""
        })

        // Pull-down restarts at page 1 and pull-up loads the next page. For example, after pages 1
        // and 2, pull-up sets currPage to 3 and appends page 3; if that request fails, currPage
        // goes back to 2.
        m_refreshlayoyt.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                currPage++
                loadData()
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })
    }

    private fun initRecycleView(){
        mListAdapter = MainNewsAdapter(mDatas)
        recycleview?.adapter = mListAdapter
        recycleview?.layoutManager = LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false)
        recycleview?.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, ZJColor.line))
        recycleview?.itemAnimator = DefaultItemAnimator()
        mListAdapter?.setOnItemClickListener({adapter, view, position ->
            onItemClick(view, position)
        })
        mListAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        })

        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(recycleview)
        //添加空视图
        mListAdapter?.setEmptyView(R.layout.empty_bg)
    }

    /**
     * Clears the list and redraws before the request goes out, so results for a previous keyword
     * never mix with the new ones.
     */
    private fun refresh(){
        ZJInputUtils.hideInput(this)
        currPage = 1
        mDatas.clear()
        mListAdapter?.notifyDataSetChanged()
        loadData()
    }

    @SuppressLint("CheckResult")
    fun loadData(){
        // Asks for page currPage of results for input_text, with the other arguments fixed. A code
        // of 0 appends obj, and an empty page adds nothing. Any other code shows the server's msg.
        var disposable = ApiManager.getInstance().mQGService.news_list("",input_text,0,currPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    vo ->
                    if(vo.code == 0){
                        if(vo.obj.size > 0){
                            mDatas.addAll(vo.obj)
                            mListAdapter?.notifyDataSetChanged()
                        }
                    }else{
                        Toasty.warning(mContext!!, vo.msg, Toast.LENGTH_SHORT).show()
                    }
                }, Consumer {
                    e ->
                    if(currPage > 1) currPage--
                    m_refreshlayoyt.finishRefresh()
                    m_refreshlayoyt.finishLoadMore()
                    dismissProgress()
                    Toasty.warning(mContext!!, "加载数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show()
                }, Action {
                    m_refreshlayoyt.finishRefresh()
                    m_refreshlayoyt.finishLoadMore()
                })
        disposable.isDisposed

    }

    /**
     * position indexes mDatas directly, and the item's nid is handed to NewsInfoActivity as the
     * "nid" extra.
     */
    fun onItemClick(view: View, position: Int){
        var vo = mDatas.get(position)
        var intent = mContext?.intentFor<NewsInfoActivity>()
        intent?.putExtra("nid",vo.nid)
        startActivity(intent)
    }


    private fun initNewsTagRecycleView(){
        mNewsTagListAdapter = NewsTagAdapter(mNewsTagDatas)
        tag_recycleview?.adapter = mListAdapter
        tag_recycleview?.layoutManager = GridLayoutManager(mContext,3)
        tag_recycleview?.itemAnimator = DefaultItemAnimator()
        mNewsTagListAdapter?.setOnItemClickListener({adapter, view, position ->
            onTagItemClick(view, position)
        })
        mNewsTagListAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        })

        mNewsTagListAdapter?.openLoadAnimation()
        mNewsTagListAdapter?.setEnableLoadMore(true)
        mNewsTagListAdapter?.setPreLoadNumber(3)
        mNewsTagListAdapter?.bindToRecyclerView(tag_recycleview)
        //添加空视图
        mNewsTagListAdapter?.setEmptyView(R.layout.empty_bg)
    }

    @SuppressLint("CheckResult")
    fun loadNewsTagData(){
        // Tags are appended and never cleared, so each call adds its results to those already in
        // the grid. The completion action is empty because the tag grid has no refresh spinner to
        // stop.
        var disposable = ApiManager.getInstance().mQGService.newstag_list("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    vo ->
                    if(vo.code == 0){
                        if(vo.obj.size > 0){
                            mNewsTagDatas.addAll(vo.obj)
                            mNewsTagListAdapter?.notifyDataSetChanged()
                        }
                    }else{
                        Toasty.warning(mContext, vo.msg, Toast.LENGTH_SHORT).show()
                    }
                }, Consumer {
                    e ->
                    dismissProgress()
                    Toasty.warning(mContext!!, "加载数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show()
                }, Action {
                })
        disposable.isDisposed

    }

    /**
     * setText triggers afterTextChanged, which shows the tag panel. The visibility changes below
     * therefore have to follow it, to switch back to the results before refresh runs. setSelection
     * puts the cursor after the tag name.
     */
    fun onTagItemClick(view: View, position: Int){
        var vo = mNewsTagDatas.get(position)
        input_et.setText(vo.ntagname)
        input_text = vo.ntagname
        input_et.setSelection(input_et.text.length)

        tag_ll.visibility = View.INVISIBLE
        news_list_fl.visibility = View.VISIBLE

        refresh()
    }
}
