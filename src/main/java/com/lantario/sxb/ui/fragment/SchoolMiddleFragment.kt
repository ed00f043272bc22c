/*
 * Shows a paged list of schools with filter panels, and sends every query through
 * SchoolMiddlePresenter, which answers through the SchoolMiddleContract.View callbacks implemented
 * here. The filter choices, the sort order and the region are kept in fields, and loadData sends
 * them on each request, while currPage tracks which page is asked for. Pull-to-refresh and
 * chakan_btn reset to page 1 and clear the list; load-more advances the page, and renderSchoolList
 * appends the results. Three HiddenAnimUtils instances toggle the shared shaixuan_con_ll panel,
 * and their callbacks show or hide shaixuan_bg_ll and the three filter sections. onViewCreated has
 * to build the views, the presenter and the listeners in the order it uses, before any request is
 * made.
 */
package com.lantario.sxb.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SchoolAdapter
import com.lantario.sxb.base.BaseMvpFragment
import com.lantario.sxb.bean.vo.RegionVo
import com.lantario.sxb.bean.vo.SSchool
import com.lantario.sxb.bean.vo.SchoolFilterVo
import com.lantario.sxb.contract.SchoolMiddleContract
import com.lantario.sxb.presenter.SchoolMiddlePresenter
import com.lantario.sxb.ui.activity.SchoolDetailActivity
import com.lantario.sxb.utils.HiddenAnimUtils
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.tag.ZTagItem
import com.lantario.sxb.widget.tag.ZTagView
import com.lantario.sxb.widget.tag.ZTagVo

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Acts as the View for SchoolMiddlePresenter and keeps all paging and filter state in its own
 * fields.
 */
public class SchoolMiddleFragment : BaseMvpFragment<SchoolMiddlePresenter>(), SchoolMiddleContract.View {
    override fun showToast(msg: String?) {}

    /**
     * Backing list for the adapter, and the list that onItemClick indexes by position. It is
     * cleared on refresh and on a page-1 result, and appended to for later pages.
     */
    private val mDatas = mutableListOf<SSchool>()
    private var mListAdapter: SchoolAdapter? = null
    /**
     * Starts at 1. refresh resets it, onLoadMore raises it before the request, and onError lowers
     * it while it is above 1. So after a failed load-more from page 2 to 3, it is back at 2.
     */
    private var currPage: Int = 1 //当前请求第几页
    /**
     * Passed unchanged to every loadSchoolList call; nothing in this class changes it.
     */
    private var schoollevel : Int = 2 //学校等级

    /**
     * An empty string means no filter. The id-0 tag sets bxxz, uptypename and livestate back to
     * "", and any other tag stores its own text.
     */
    private var bxxz : String = "" //班学性质

    /**
     * Holds the id of the chosen sort tag, 1 or 2 as built in initTagView. It starts at 1 to match
     * the tag that is selected first.
     */
    private var sorder : Int = 1 //排序

    private var uptypename : String = "" //升学方式

    private var livestate : String = "" //住宿情况

    /**
     * Region tag id sent with each request; the id-0 tag in renderRegion puts it back to 0.
     */
    private var regionid : Int = 0 //当前区域id



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_school_middle, container, false)
    }

    /**
     * Order matters here: the views and the adapter are set up first, then the presenter, and only
     * then is the first load started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // hideUtil and hideUtil2 both drive shaixuan_con_ll with the value 260, and hideUtil3
        // drives the same view with 60. Each gets its own callback in initClick, so all three must
        // exist before initClick runs.
        hideUtil = HiddenAnimUtils.newInstance(getMContext(),requireView().findViewById<RoundLinearLayout>(R.id.shaixuan_con_ll),260)

        hideUtil2 = HiddenAnimUtils.newInstance(getMContext(),requireView().findViewById<RoundLinearLayout>(R.id.shaixuan_con_ll),260)
        hideUtil3 = HiddenAnimUtils.newInstance(getMContext(),requireView().findViewById<RoundLinearLayout>(R.id.shaixuan_con_ll),60)
        initRefreshView()
        initRecycleView()

        // The presenter is created and attached before refresh, because refresh calls loadData,
        // which calls into mPresenter.
        mPresenter = SchoolMiddlePresenter()
        mPresenter.attachView(this)

        refresh()

        initClick()

        // The tag groups stay empty until renderFilter and renderRegion run. These two requests
        // are issued after the list request that refresh started.
        mPresenter.sdict_search_list(2)
        mPresenter.sregion_list2()

        // Choices in the three tag groups built by renderFilter only change fields. This button
        // applies them by reloading from page 1, and it toggles the panel through hideUtil2.
        requireView().findViewById<RoundTextView>(R.id.chakan_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                refresh()
                hideUtil2?.toggle()
            }
        })

    }

    /**
     * Binds the three groups that renderFilter filled and builds the sort group; each tag click
     * re-marks the selection and passes the tags to the view again. It is called from
     * renderFilter, so it runs again whenever filter data arrives, and each run rebuilds
     * paixv_tags with id 1 selected.
     */
    fun initTagView(){



        requireView().findViewById<ZTagView>(R.id.bxxz_tagview).setTags(banxuexingzhi_tags)
        requireView().findViewById<ZTagView>(R.id.bxxz_tagview).setTagClickListener(object : ZTagItem.OnTagClickListener {

            override fun onTagClick(index: Int, tagVo: ZTagVo?) {
                // Single-choice selection: clicking index 2 of four tags leaves seleced as false,
                // false, true, false. setTags is then called again so the view shows the new
                // state.
                for (i in 0 until banxuexingzhi_tags.size) {
                    banxuexingzhi_tags[i].seleced = i == index
                }
                requireView().findViewById<ZTagView>(R.id.bxxz_tagview).setTags(banxuexingzhi_tags)

                // The id-0 tag clears the field, and any other tag stores its text, which becomes
                // the fourth loadSchoolList argument. No reload happens on this click.
                if(tagVo!!.id != null && tagVo!!.id == 0 ) {
                    bxxz = ""
                }else{
                    bxxz = tagVo!!.text!!
                }
            }
            override fun onTagLongClick(index:Int ,tagVo: ZTagVo)
            {
            }
        })

        requireView().findViewById<ZTagView>(R.id.bxfs_tagview).setTags(banxuefangshi_tags)
        requireView().findViewById<ZTagView>(R.id.bxfs_tagview).setTagClickListener(object : ZTagItem.OnTagClickListener {

            override fun onTagClick(index: Int, tagVo: ZTagVo?) {
                for (i in 0 until banxuefangshi_tags.size) {
                    banxuefangshi_tags[i].seleced = i == index
                }
                requireView().findViewById<ZTagView>(R.id.bxfs_tagview).setTags(banxuefangshi_tags)

                // Same id-0 rule, applied to uptypename, which is sent as the tenth loadSchoolList
                // argument.
                if(tagVo!!.id != null && tagVo!!.id == 0 ) {
                    uptypename = ""
                }else{
                    uptypename = tagVo!!.text!!
                }

            }
            override fun onTagLongClick( index:Int , tagVo: ZTagVo?) {
            }
        })

        requireView().findViewById<ZTagView>(R.id.jsfs_tagview).setTags(jisufangshi_tags)
        requireView().findViewById<ZTagView>(R.id.jsfs_tagview).setTagClickListener(object : ZTagItem.OnTagClickListener {

            override fun onTagClick(index: Int, tagVo: ZTagVo?) {

                for (i in 0 until jisufangshi_tags.size) {
                    jisufangshi_tags[i].seleced = i == index
                }
                requireView().findViewById<ZTagView>(R.id.jsfs_tagview).setTags(jisufangshi_tags)

                // livestate follows the same id-0 rule and is sent as the eighth argument.
                if(tagVo!!.id != null && tagVo!!.id == 0 ) {
                    livestate = ""
                }else{
                    livestate = tagVo!!.text!!
                }

            }
            override fun onTagLongClick( index:Int ,tagVo: ZTagVo?) {
            }
        })



        // The list is cleared before adding, so repeated calls from renderFilter do not stack
        // duplicate sort tags.
        paixv_tags.clear()
        paixv_tags.add(ZTagVo(1, "综合排序", true))
        paixv_tags.add(ZTagVo(2, "浏览量排序", false))
        requireView().findViewById<ZTagView>(R.id.paixv_tagview).setTags(paixv_tags)
        requireView().findViewById<ZTagView>(R.id.paixv_tagview).setTagClickListener(object : ZTagItem.OnTagClickListener {

            override fun onTagClick(index: Int, tagVo: ZTagVo?) {
                for (i in 0 until paixv_tags.size) {
                    paixv_tags[i].seleced = i == index
                }
                requireView().findViewById<ZTagView>(R.id.paixv_tagview).setTags(paixv_tags)
                // Unlike the three filter groups, a sort choice takes effect at once: sorder
                // becomes 1 or 2, the list reloads from page 1, and hideUtil3 toggles the panel.
                sorder = tagVo!!.id
                refresh()
                hideUtil3?.toggle()
            }
            override fun onTagLongClick(index:Int ,tagVo: ZTagVo?)
            {
            }
        })

    }
    /**
     * Set in onViewCreated. Calls go through ?., so while a field is null, its toggle and
     * setCallBack are skipped.
     */
    var hideUtil : HiddenAnimUtils? = null
    var hideUtil2 : HiddenAnimUtils? = null
    var hideUtil3 : HiddenAnimUtils? = null
    /**
     * Wires the animator callbacks and the four click targets. It relies on hideUtil, hideUtil2
     * and hideUtil3 being set already, because a null instance would get no callback.
     */
    fun initClick() {
        hideUtil?.setCallBack(object : HiddenAnimUtils.AnimStopCallBack {
            override fun callback(type: Int) {
                // When the callback reports type 0, the background and all three sections are set
                // to GONE, so no stale section stays visible. Any other type makes the background
                // VISIBLE.
                if(type == 0){
                    requireView().findViewById<View>(R.id.shaixuan_bg_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.prop_filter_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.region_filter_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.paixv_filter_ll)!!.visibility = View.GONE
                }else{
                    requireView().findViewById<View>(R.id.shaixuan_bg_ll)!!.visibility = View.VISIBLE
                }
            }
        })
        hideUtil2?.setCallBack(object : HiddenAnimUtils.AnimStopCallBack {
            override fun callback(type: Int) {
                if(type == 0){
                    requireView().findViewById<View>(R.id.shaixuan_bg_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.prop_filter_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.region_filter_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.paixv_filter_ll)!!.visibility = View.GONE
                }else{
                    requireView().findViewById<View>(R.id.shaixuan_bg_ll)!!.visibility = View.VISIBLE
                }
            }
        })
        hideUtil3?.setCallBack(object : HiddenAnimUtils.AnimStopCallBack {
            override fun callback(type: Int) {
                if(type == 0){
                    requireView().findViewById<View>(R.id.shaixuan_bg_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.prop_filter_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.region_filter_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.paixv_filter_ll)!!.visibility = View.GONE
                }else{
                    requireView().findViewById<View>(R.id.shaixuan_bg_ll)!!.visibility = View.VISIBLE
                }
            }
        })


        requireView().findViewById<RelativeLayout>(R.id.shaixuan_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Sections are switched only while shaixuan_con_ll is GONE, so this tab's section
                // is chosen before toggle is called. While the panel is showing, the click only
                // toggles it and leaves the current section as it is.
                if(requireView().findViewById<RoundLinearLayout>(R.id.shaixuan_con_ll).visibility == View.GONE) {
                    requireView().findViewById<LinearLayout>(R.id.prop_filter_ll)!!.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.region_filter_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.paixv_filter_ll)!!.visibility = View.GONE
                }
                hideUtil?.toggle()
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.region_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(requireView().findViewById<RoundLinearLayout>(R.id.shaixuan_con_ll).visibility == View.GONE) {
                    requireView().findViewById<LinearLayout>(R.id.prop_filter_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.region_filter_ll)!!.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.paixv_filter_ll)!!.visibility = View.GONE
                }
                hideUtil2?.toggle()
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.paixv_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(requireView().findViewById<RoundLinearLayout>(R.id.shaixuan_con_ll).visibility == View.GONE) {
                    requireView().findViewById<LinearLayout>(R.id.prop_filter_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.region_filter_ll)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.paixv_filter_ll)!!.visibility = View.VISIBLE
                }
                hideUtil3?.toggle()
            }
        })

        // Tapping the background always toggles through hideUtil, whichever tab opened the panel;
        // all three instances act on the same view.
        requireView().findViewById<View>(R.id.shaixuan_bg_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                hideUtil?.toggle()
            }
        })


    }

    //刷新控件
    fun initRefreshView(){
        // One listener handles both gestures: refresh restarts at page 1, and load-more fetches
        // the next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, so loadData always asks for the next
                // page. The counter is rolled back only if that request fails (onError).
                currPage++
                loadData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })
    }


    /**
     * Builds the adapter over mDatas and attaches it to recycleview with a vertical layout and
     * one-pixel dividers.
     */
    private fun initRecycleView() {
        mListAdapter = SchoolAdapter(mDatas)

        requireView().findViewById<RecyclerView>(R.id.recycleview)?.adapter = mListAdapter
        requireView().findViewById<RecyclerView>(R.id.recycleview)?.layoutManager = LinearLayoutManager(getMContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleview)?.addItemDecoration(RecycleViewDivider(getMContext(), LinearLayoutManager.VERTICAL, 1, ZJColor.line))
        requireView().findViewById<RecyclerView>(R.id.recycleview)?.itemAnimator = DefaultItemAnimator()

        // Item clicks are forwarded with the adapter position, which onItemClick uses as an index
        // into mDatas.
        mListAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, i: Int) {
                this@SchoolMiddleFragment.onItemClick(view,i)
            }

        })

        mListAdapter?.openLoadAnimation()

        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycleview))
        // setEmptyView with a layout id comes after bindToRecyclerView, since the adapter inflates
        // that layout into the bound RecyclerView.
        mListAdapter?.setEmptyView(R.layout.empty_bg)

    }

    /**
     * Resets paging and empties the list before the request, so old rows disappear before any
     * result arrives; renderSchoolList then fills page 1.
     */
    private fun refresh() {
        currPage = 1
        mDatas.clear()
        mListAdapter?.notifyDataSetChanged()
        loadData()
    }

    //加载数据
    fun loadData() {
        // Each call reads the current field values, so filter changes take effect on the next
        // load. The literal "" arguments are the same on every request.
        mPresenter.loadSchoolList(currPage , "" , schoollevel , bxxz , "" , "" , "" , livestate , regionid , uptypename , sorder)
    }

    //点击事件
    fun onItemClick(view: View, position: Int) {
        // position comes from the adapter click, and the school's schoolid is passed to
        // SchoolDetailActivity under the key schoolid.
        val school = mDatas[position]
        val mContext: Context? = getMContext()
        // The intent is built only when getMContext returns a context.
        val intent: Intent? = if (mContext != null) AnkoInternals.createIntent(mContext, SchoolDetailActivity::class.java, arrayOf<Pair<String, Any?>>()) else null
        intent?.putExtra("schoolid", school.schoolid)
        startActivity(intent)
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        dismissProgress()
    }

    override fun onError(error: Throwable?) {
        if(error?.message != null){
            L.e(error.localizedMessage)
        }
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (currPage > 1) {
            currPage--
        }
    }

    /**
     * Both finish calls run on every result, so whichever of refresh or load-more is active gets
     * ended.
     */
    override fun endRefreshAndLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt).finishLoadMore()
    }


    //渲染值列表
    override fun renderSchoolList(school_list: MutableList<SSchool>?) {
        // A null list changes nothing, not even currPage. With currPage 1, the list is replaced;
        // with currPage 3, the new schools are appended after the rows already shown.
        if(school_list != null) {
            L.e("数据条数：" + school_list!!.size)
            if (currPage == 1) {
                mDatas.clear()
            }
            mDatas.addAll(school_list)
            mListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Tag lists for the filter groups. The first three are filled by renderFilter, region_tags by
     * renderRegion and paixv_tags by initTagView.
     */
    var banxuexingzhi_tags : MutableList<ZTagVo> = mutableListOf()
    var banxuefangshi_tags : MutableList<ZTagVo> = mutableListOf()
    var jisufangshi_tags : MutableList<ZTagVo> = mutableListOf()
    var region_tags : MutableList<ZTagVo> = mutableListOf()
    var paixv_tags : MutableList<ZTagVo> = mutableListOf()
    //渲染筛选的值
    override fun renderFilter(filterVo: SchoolFilterVo?) {
        // Each group gets a selected id-0 tag first, then one unselected tag per dictionary entry,
        // built from dictid and dictname, so three entries make four tags. initTagView runs only
        // after all three lists are built.
        if(filterVo != null) {
            //班学性质
            val banxuexingzhi = filterVo!!.banxuexingzhi
            banxuexingzhi_tags.clear()
            banxuexingzhi_tags.add(ZTagVo(0, "不限", true))
            for(k in 0 until banxuexingzhi.size) {
                val schoolFilter= banxuexingzhi[k]
                banxuexingzhi_tags.add(ZTagVo(schoolFilter.dictid, schoolFilter.dictname, false))
            }

            //升学方式
            val shengxuefangshi = filterVo!!.shengxuefangshi
            banxuefangshi_tags.clear()
            banxuefangshi_tags.add(ZTagVo(0, "不限", true))
            for(k in 0 until shengxuefangshi.size) {
                val schoolFilter= shengxuefangshi[k]
                banxuefangshi_tags.add(ZTagVo(schoolFilter.dictid, schoolFilter.dictname, false))
            }

            //住宿情况
            val zhusuqingkuang = filterVo!!.zhusuqingkuang
            jisufangshi_tags.clear()
            jisufangshi_tags.add(ZTagVo(0, "不限", true))
            for(k in 0 until zhusuqingkuang.size) {
                val schoolFilter= zhusuqingkuang[k]
                jisufangshi_tags.add(ZTagVo(schoolFilter.dictid, schoolFilter.dictname, false))
            }


            initTagView()
        }

    }

    /**
     * Same pattern as renderFilter, applied to regions, except that the region group is bound here
     * directly rather than in initTagView.
     */
    override fun renderRegion(regionVoList: MutableList<RegionVo>?) {
        if(regionVoList != null) {
            region_tags.clear()
            region_tags.add(ZTagVo(0, "不限", true))
            for(k in 0 until regionVoList!!.size) {
                val region= regionVoList!![k]
                region_tags.add(ZTagVo(region.regionid, region.regionname, false))
            }
            requireView().findViewById<ZTagView>(R.id.region_tagview).setTags(region_tags)
            requireView().findViewById<ZTagView>(R.id.region_tagview).setTagClickListener(object : ZTagItem.OnTagClickListener {

                override fun onTagClick(index: Int, tagVo: ZTagVo?) {
                    for (i in 0 until region_tags.size) {
                        region_tags[i].seleced = i == index
                    }
                    requireView().findViewById<ZTagView>(R.id.region_tagview).setTags(region_tags)

                    // regionid takes the tag id, 0 for the first tag. As with the sort group, the
                    // list reloads from page 1 at once and the panel toggles through hideUtil2.
                    regionid = tagVo!!.id
                    refresh()
                    hideUtil2?.toggle()
                }
                override fun onTagLongClick(index:Int ,tagVo: ZTagVo?) {
                }
            })
        }
    }

}
