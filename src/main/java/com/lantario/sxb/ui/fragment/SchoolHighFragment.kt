/*
 * Shows a paged, filterable list of schools and opens a school's detail screen when a row is
 * tapped. onViewCreated wires the refresh layout and adapter, then attaches a SchoolHighPresenter.
 * It requests the first page, the filter dictionaries and the regions, and the presenter answers
 * through renderSchoolList, renderFilter, renderRegion, onError and endRefreshAndLoadMore. Tag
 * clicks store the chosen values in fields that loadData sends with every list request, and
 * refresh restarts from page 1. The three filter headers share one sliding panel, shaixuan_con_ll,
 * and only one of its three sections is shown at a time.
 */
package com.lantario.sxb.ui.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SchoolAdapter
import com.lantario.sxb.base.BaseMvpFragment
import com.lantario.sxb.bean.vo.RegionVo
import com.lantario.sxb.bean.vo.SSchool
import com.lantario.sxb.bean.vo.SchoolFilterVo
import com.lantario.sxb.contract.SchoolHighContract
import com.lantario.sxb.presenter.SchoolHighPresenter
import com.lantario.sxb.ui.activity.SchoolDetailActivity
import com.lantario.sxb.utils.HiddenAnimUtils
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.tag.ZTagItem
import com.lantario.sxb.widget.tag.ZTagVo

import kotlinx.android.synthetic.main.fragment_school_high.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 学校列表Fragment
 */
class SchoolHighFragment : BaseMvpFragment<SchoolHighPresenter>(), SchoolHighContract.View {

    /**
     * Built over mDatas itself, so every change to mDatas must be followed by
     * notifyDataSetChanged.
     */
    private var mListAdapter: SchoolAdapter? = null


    /**
     * Holds the id of the chosen region tag; 0 is the id given to the "不限" tag and is sent
     * unchanged.
     */
    private var regionid = 0
    private val mDatas = arrayListOf<SSchool>()
    /**
     * Page sent with each request: reset to 1 by refresh, raised by load-more, lowered again by
     * onError.
     */
    private var currPage = 1
    /**
     * No shown code changes this, so every request carries 3.
     */
    private var schoollevel = 3
    /**
     * This field and the next two hold the text of the selected tag in their group, or an empty
     * string while "不限" is selected.
     */
    private var bxxz: String = ""
    private var uptypename: String = ""
    private var livestate: String = ""
    /**
     * Id of the chosen sort tag; starts at 1 to match the preselected first entry of paixv_tags.
     */
    private var sorder = 1


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_school_high, container, false)
        return view
    }


    /**
     * All three animate the same panel, each with its own stop callback; hideUtil3 gets a
     * different number from the other two.
     */
    var hideUtil: HiddenAnimUtils? = null
    var hideUtil2: HiddenAnimUtils? = null
    var hideUtil3: HiddenAnimUtils? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view properties resolve only after onCreateView has returned the inflated
        // layout, which is why these are built here.
        hideUtil = HiddenAnimUtils.newInstance(getMContext(), shaixuan_con_ll, 260)
        hideUtil2 = HiddenAnimUtils.newInstance(getMContext(), shaixuan_con_ll, 260)
        hideUtil3 = HiddenAnimUtils.newInstance(getMContext(), shaixuan_con_ll, 60)
        initRefreshView()
        initRecycleView()
        // Must come before refresh(), because loadData dereferences mPresenter with !!.
        mPresenter = SchoolHighPresenter()
        mPresenter!!.attachView(this)
        refresh()
        initClick()

        mPresenter!!.sdict_search_list(2)  //加载筛选条件
        mPresenter!!.sregion_list2() //加载地区

        // Clicks in the three property groups only record values; this button is what reloads from
        // page 1, and then it toggles the panel through hideUtil2.
        chakan_btn.setOnClickListener {
            refresh()
            hideUtil2?.toggle()
        }
    }

    /**
     * The first three lists and region_tags are refilled from presenter replies; paixv_tags is
     * rebuilt inside initTagView.
     */
    var banxuexingzhi_tags: MutableList<ZTagVo> = mutableListOf<ZTagVo>()
    var banxuefangshi_tags: MutableList<ZTagVo> = mutableListOf<ZTagVo>()
    var jisufangshi_tags: MutableList<ZTagVo> = mutableListOf<ZTagVo>()
    var region_tags: MutableList<ZTagVo> = mutableListOf<ZTagVo>()
    var paixv_tags: MutableList<ZTagVo> = mutableListOf<ZTagVo>()

    /**
     * Runs on each renderFilter reply, so the listeners are replaced and the sort tags rebuilt
     * with 综合排序 preselected each time.
     */
    fun initTagView() {
        bxxz_tagview.tags = banxuexingzhi_tags
        bxxz_tagview.tagClickListener = object : ZTagItem.OnTagClickListener {
            override fun onTagClick(index: Int, tagVo: ZTagVo?) {
                // Single selection: only the clicked index ends up selected; reassigning the list
                // hands the updated flags back to the view.
                for (i in 0..(banxuexingzhi_tags.size - 1)) {
                    banxuexingzhi_tags.get(i).setSeleced(i == index)
                }
                bxxz_tagview.tags = banxuexingzhi_tags

                // The tag's text, not its id, becomes the filter; tapping a tag named X sets bxxz
                // to "X".
                if(tagVo!!.id==0){
                    bxxz=""
                }else{
                    bxxz = tagVo!!.text
                }
            }

            override fun onTagLongClick(index: Int, tagVo: ZTagVo) {

            }
        }
        bxfs_tagview.tags = banxuefangshi_tags
        bxfs_tagview.tagClickListener = object : ZTagItem.OnTagClickListener {
            override fun onTagClick(index: Int, tagVo: ZTagVo?) {
                for (i in 0..(banxuefangshi_tags.size - 1)) {
                    banxuefangshi_tags.get(i).setSeleced(i == index)
                }
                bxfs_tagview.tags = banxuefangshi_tags
                if(tagVo!!.id==0){
                    uptypename=""
                }else{
                    uptypename = tagVo!!.text
                }
            }

            override fun onTagLongClick(index: Int, tagVo: ZTagVo?) {

            }
        }
        jsfs_tagview.tags = jisufangshi_tags
        jsfs_tagview.tagClickListener = object : ZTagItem.OnTagClickListener {
            override fun onTagClick(index: Int, tagVo: ZTagVo?) {
                for (i in 0..(jisufangshi_tags.size - 1)) {
                    jisufangshi_tags.get(i).setSeleced(i == index)
                }
                jsfs_tagview.tags = jisufangshi_tags
                if(tagVo!!.id==0){
                    livestate=""
                }else{
                    livestate = tagVo!!.text
                }
            }

            override fun onTagLongClick(index: Int, tagVo: ZTagVo?) {

            }
        }
        // Sort options are built locally rather than from the server.
        paixv_tags.clear()
        paixv_tags.add(ZTagVo(1, "综合排序", true))
        paixv_tags.add(ZTagVo(2, "浏览量排序", false))
        paixv_tagview.tags = paixv_tags
        paixv_tagview.tagClickListener = object : ZTagItem.OnTagClickListener {
            override fun onTagClick(index: Int, tagVo: ZTagVo?) {
                for (i in 0..(paixv_tags.size - 1)) {
                    paixv_tags.get(i).setSeleced(i == index)
                }
                paixv_tagview.tags = paixv_tags
                // Unlike the property groups, a sort click stores the tag id and reloads at once,
                // then closes the panel.
                sorder = tagVo!!.id
                refresh()
                hideUtil3?.toggle()
            }

            override fun onTagLongClick(index: Int, tagVo: ZTagVo?) {

            }
        }
    }

    fun initClick() {
        hideUtil?.setCallBack(object : HiddenAnimUtils.AnimStopCallBack {
            override fun callback(visible: Int) {
                // Runs when an animation stops. A value of 0 means the panel finished hiding, so
                // the dim background and all three sections are hidden and the next open starts
                // from a clean state. Any other value only shows the background.
                if (visible == 0) {
                    shaixuan_bg_ll.visibility = View.GONE
                    prop_filter_ll.visibility = View.GONE
                    region_filter_ll.visibility = View.GONE
                    paixv_filter_ll.visibility = View.GONE

                } else {//显示完成
                    shaixuan_bg_ll.visibility = View.VISIBLE

                }
            }

        })

        hideUtil2?.setCallBack(object : HiddenAnimUtils.AnimStopCallBack {
            override fun callback(visible: Int) {
                if (visible == 0) {
                    shaixuan_bg_ll.visibility = View.GONE
                    prop_filter_ll.visibility = View.GONE
                    region_filter_ll.visibility = View.GONE
                    paixv_filter_ll.visibility = View.GONE
                } else {//显示完成
                    shaixuan_bg_ll.visibility = View.VISIBLE
                }
            }

        })
        hideUtil3?.setCallBack(object : HiddenAnimUtils.AnimStopCallBack {
            override fun callback(visible: Int) {
                if (visible == 0) {
                    shaixuan_bg_ll.visibility = View.GONE
                    prop_filter_ll.visibility = View.GONE
                    region_filter_ll.visibility = View.GONE
                    paixv_filter_ll.visibility = View.GONE
                } else {//显示完成
                    shaixuan_bg_ll.visibility = View.VISIBLE
                }
            }

        })
        shaixuan_ll.setOnClickListener {
            // Sections are switched only while the panel is closed; if it is open, a header click
            // just toggles it shut without changing sections.
            if (shaixuan_con_ll.visibility == View.GONE) {
                prop_filter_ll.visibility = View.VISIBLE
                region_filter_ll.visibility = View.GONE
                paixv_filter_ll.visibility = View.GONE
            }
            hideUtil?.toggle()
        }

        region_ll.setOnClickListener {
            if (shaixuan_con_ll.visibility == View.GONE) {
                prop_filter_ll.visibility = View.GONE
                region_filter_ll.visibility = View.VISIBLE
                paixv_filter_ll.visibility = View.GONE
            }
            hideUtil2?.toggle()
        }
        paixv_ll.setOnClickListener {
            if (shaixuan_con_ll.visibility == View.GONE) {
                prop_filter_ll.visibility = View.GONE
                region_filter_ll.visibility = View.GONE
                paixv_filter_ll.visibility = View.VISIBLE
            }
            hideUtil3?.toggle()
        }
        // Tapping the dimmed background closes the panel through hideUtil.
        shaixuan_bg_ll.setOnClickListener {
            hideUtil?.toggle()
        }


    }


    fun initRefreshView() {
        m_refreshlayoyt.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request; onError lowers it again if the request
                // fails.
                currPage++
                loadData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })
    }

    private fun initRecycleView() {
        mListAdapter = SchoolAdapter(mDatas)
        // Safe calls are used because the synthetic view reference is nullable here.
        recycleview?.setAdapter(mListAdapter)
        recycleview?.setLayoutManager(LinearLayoutManager(getMContext(), LinearLayoutManager.VERTICAL, false))
        recycleview?.addItemDecoration(RecycleViewDivider(getMContext(), LinearLayoutManager.VERTICAL, 1, ZJColor.line))
        recycleview?.setItemAnimator(DefaultItemAnimator())
        mListAdapter?.setOnItemClickListener { adapter, view, position ->
            onItemClick(view, position)
        }
        mListAdapter?.setOnItemChildClickListener { adapter, view, position ->

        }
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)//设置可以加载更多
        mListAdapter?.setPreLoadNumber(3)  //设置预加载数量
        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding must
        // come first.
        mListAdapter?.bindToRecyclerView(recycleview)
        mListAdapter?.setEmptyView(R.layout.empty_bg)
    }

    private fun refresh() {
        // The list is emptied before the reply arrives, so the empty view can show while page 1
        // loads.
        currPage = 1
        mDatas.clear()
        mListAdapter?.notifyDataSetChanged()
        loadData()
    }

    fun loadData() {
        // Arguments are positional and must match the presenter's parameter order; the empty
        // strings are sent as fixed values.
        mPresenter!!.loadSchoolList(currPage, "", schoollevel, bxxz, "", "", "", livestate, regionid, uptypename, sorder)
    }


    fun onItemClick(view: View, position: Int) {
        // The position indexes mDatas directly because the adapter displays that same list.
        var item = mDatas.get(position)
        // The intent is null when there is no context; schoolid is then attached as an extra.
        val intent = getMContext()?.let { AnkoInternals.createIntent(it, SchoolDetailActivity::class.java, arrayOf()) }
        intent?.putExtra("schoolid", item.schoolid)
        startActivity(intent)
    }


    override fun showLoading() {//显示加载中
        showProgress()
    }

    override fun hideLoading() {//隐藏加载中
        dismissProgress()
    }

    override fun onError(throwable: Throwable?) {
        // The localized message is logged only when a message exists, so the !! does not fail on a
        // null message.
        if (throwable?.message != null) {
            L.e(throwable?.localizedMessage!!)
        }
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (currPage > 1) {
            currPage--
        }
    }

    override fun endRefreshAndLoadMore() {
        // Both are finished whichever action ran, so one callback serves refresh and load-more.
        m_refreshlayoyt.finishRefresh()
        m_refreshlayoyt.finishLoadMore()

    }

    override fun showToast(msg: String?) {
    }

    override fun renderSchoolList(school_list: MutableList<SSchool>?) {
        if (school_list != null) {
            L.e("数据条数：" + school_list.size)
            // Page 1 replaces the list, while later pages append; with 10 rows shown, a page-2
            // reply of 10 rows gives 20. A null reply leaves the list untouched.
            if (currPage == 1) {
                mDatas.clear()
            }
            mDatas.addAll(school_list)
            mListAdapter?.notifyDataSetChanged()
        }
    }

    override fun renderFilter(filterVo: SchoolFilterVo?) {
        if (filterVo != null) {
            // This local bxxz shadows the field, so filling the tags never changes the selected
            // filter value.
            var bxxz = filterVo!!.banxuexingzhi
            // Each group starts with a preselected "不限" tag with id 0, which the tag listeners
            // turn into an empty filter. These lists are cleared and refilled on each reply.
            banxuexingzhi_tags.clear()
            banxuexingzhi_tags.add(ZTagVo(0, "不限", true))
            for (i in 0..(bxxz.size - 1)) {
                val item = bxxz.get(i)
                banxuexingzhi_tags.add(ZTagVo(item.dictid, item.dictname, false))
            }

            // The shengxuefangshi entries fill banxuefangshi_tags, which set uptypename; the
            // zhusuqingkuang entries below fill jisufangshi_tags, which set livestate.
            var bxfs = filterVo!!.shengxuefangshi
            banxuefangshi_tags.clear()
            banxuefangshi_tags.add(ZTagVo(0, "不限", true))
            for (i in 0..(bxfs.size - 1)) {
                var dict = bxfs.get(i)
                banxuefangshi_tags.add(ZTagVo(dict.dictid, dict.dictname, false))
            }
            var jsfs = filterVo!!.zhusuqingkuang
            jisufangshi_tags.clear()
            jisufangshi_tags.add(ZTagVo(0, "不限", true))
            for (i in 0..(jsfs.size - 1)) {
                var dict = jsfs.get(i)
                jisufangshi_tags.add(ZTagVo(dict.dictid, dict.dictname, false))
            }
            // Called only after all three lists are filled, so the views receive complete tag
            // sets.
            initTagView()
        }

    }

    override fun renderRegion(regionVoList: MutableList<RegionVo>?) {
        if (regionVoList != null) {

            // Region tags are rebuilt with "不限" at id 0, and the listener is attached only once a
            // region reply arrives.
            region_tags.clear()
            region_tags.add(ZTagVo(0, "不限", true))
            for (i in 0..(regionVoList.size - 1)) {
                var vo = regionVoList.get(i)
                region_tags.add(ZTagVo(vo.regionid, vo.regionname, false))
            }
            region_tagview.tags = region_tags
            region_tagview.tagClickListener = object : ZTagItem.OnTagClickListener {
                override fun onTagClick(index: Int, tagVo: ZTagVo?) {
                    for (i in 0..(region_tags.size - 1)) {
                        region_tags.get(i).setSeleced(i == index)
                    }
                    region_tagview.tags = region_tags
                    // The tag id is stored, so picking "不限" sends 0; the list then reloads and the
                    // panel closes through hideUtil2.
                    regionid = tagVo!!.id
                    refresh()
                    hideUtil2?.toggle()
                }

                override fun onTagLongClick(index: Int, tagVo: ZTagVo?) {

                }
            }
        }
    }

}
