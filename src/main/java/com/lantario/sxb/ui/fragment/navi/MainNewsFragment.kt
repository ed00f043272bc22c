/*
 * Shows a news tab with an auto-playing banner of featured stories above a paged, pull-to-refresh
 * list of news. When the view is created, the list and the refresh listener are set up, then two
 * requests run on the io scheduler and deliver their results on the main thread. One request fills
 * the banner's images, titles and mTopDatas; the other appends a page of items to mDatas. Tapping
 * a banner slide or a list row opens the news detail screen with that item's nid. Both
 * subscriptions share one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.lantario.sxb.ui.fragment.navi

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.roundview.RoundRelativeLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.MainNewsAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.BaseFragment
import com.lantario.sxb.bean.vo.NewsVo
import com.lantario.sxb.bean.vo.ResultListVo
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.ui.activity.NewsInfoActivity
import com.lantario.sxb.ui.activity.NewsSearchActivity
import com.lantario.sxb.utils.GlideImageLoader
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.youth.banner.Banner
import com.youth.banner.Transformer

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.intentFor

class MainNewsFragment : BaseFragment() {

    private var mListAdapter: MainNewsAdapter? = null
    /**
     * The adapter is built on this same list instance, so it is changed in place and the adapter
     * only redraws after notifyDataSetChanged.
     */
    private val mDatas = arrayListOf<NewsVo>()
    private val mDisposables = CompositeDisposable()

    /**
     * One-based page number sent to news_list. Load-more raises it before the request, refresh
     * resets it to 1, and a failed request lowers it again.
     */
    private var currPage = 1

    /**
     * Kept in the same order as image_list and title_list, so a banner position indexes straight
     * into it.
     */
    private val mTopDatas = arrayListOf<NewsVo>()
    var image_list = mutableListOf<String>()
    var title_list = mutableListOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navi_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is bound here before loadData runs, so rows appended by that request have an
        // adapter to show them.
        initView()
        initRecycleView()
        loadAdData()
        this.loadData()
        // The `!!` throws if the inflated layout has no banner view.
        getView()?.findViewById<Banner>(R.id.banner)!!.setOnBannerListener { position -> onTopItemClick(position) }

        view.findViewById<RoundRelativeLayout>(R.id.search_layout).setOnClickListener {
            startActivity(mContext?.intentFor<NewsSearchActivity>())
        }
    }

    fun initView(){
        getView()?.findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request. For example, page 2 becomes 3, and if
                // that request fails the error handler sets it back to 2.
                currPage++
                this@MainNewsFragment.loadData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@MainNewsFragment.refresh()
            }
        })
    }

    //Banner轮播图
    fun initBanner() {
        //设置banner样式
        getView()?.findViewById<Banner>(R.id.banner)?.setBannerStyle(5)
        //设置图片加载器
        getView()?.findViewById<Banner>(R.id.banner)?.setImageLoader(GlideImageLoader())
        //设置图片集合
        getView()?.findViewById<Banner>(R.id.banner)?.setImages(image_list)
        //设置轮播的标题集合
        getView()?.findViewById<Banner>(R.id.banner)?.setBannerTitles(title_list)
        //设置轮播效果
        getView()?.findViewById<Banner>(R.id.banner)?.setBannerAnimation(Transformer.Default)
        //设置自动轮播
        getView()?.findViewById<Banner>(R.id.banner)?.isAutoPlay(true)
        //设置轮播时间
        getView()?.findViewById<Banner>(R.id.banner)?.setDelayTime(5000)
        //设置指示器位置（当banner模式中有指示器时）
        getView()?.findViewById<Banner>(R.id.banner)?.setIndicatorGravity(7)
        //banner设置方法全部调用完毕时最后调用
        getView()?.findViewById<Banner>(R.id.banner)?.start()
    }

    fun onTopItemClick(position: Int) {
        // The position comes from the banner and matches the order in which loadAdData filled
        // mTopDatas.
        val  newsVo = mTopDatas.get(position)
        var intent :Intent? = null
        mContext?.let {
            intent = it.intentFor<NewsInfoActivity>()
        }
        // The nid is converted to Int and passed under the "nid" extra, which is the same key
        // onItemClick uses.
        intent?.let { it.putExtra("nid", newsVo.nid.toInt()) }
        startActivity(intent)
    }

    private fun initRecycleView() {
        mListAdapter = MainNewsAdapter(mDatas)
        getView()?.findViewById<RecyclerView>(R.id.recycleview)?.adapter = mListAdapter
        getView()?.findViewById<RecyclerView>(R.id.recycleview)?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        getView()?.findViewById<RecyclerView>(R.id.recycleview)?.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, ZJColor.line))
        getView()?.findViewById<RecyclerView>(R.id.recycleview)?.itemAnimator = DefaultItemAnimator()
        // Row clicks are forwarded with the adapter position. That position indexes mDatas
        // directly because the adapter shares that list.
        mListAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> this@MainNewsFragment.onItemClick(view, position) }
        mListAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, _ -> }
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        // The adapter is bound to the RecyclerView before setEmptyView, because BaseQuickAdapter
        // inflates an empty view given by layout id against its bound RecyclerView.
        mListAdapter?.bindToRecyclerView(getView()?.findViewById<RecyclerView>(R.id.recycleview))
        mListAdapter?.setEmptyView(R.layout.empty_bg)

    }


    private fun refresh() {
        // Clearing the list and notifying at once removes the old rows before page 1 arrives, so
        // reloaded items are not appended after stale ones.
        currPage = 1
        mDatas.clear()
        mListAdapter?.notifyDataSetChanged()
        this.loadData()
        // Refreshing also reloads the banner. The banner lists are cleared only when the new ad
        // request returns items.
        this.loadAdData()
    }


    fun loadData() {

        // Only currPage changes between calls; the other arguments are fixed.
        val newsmain = ApiManager.getInstance().mQGService.news_list("", "", 0, currPage).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe({
                    val vo: ResultListVo<NewsVo> = it
                    val valiRes = CommonApi.valiResultCode(mContext, vo)
                    if (valiRes) {
                        // Items are appended only when valiResultCode accepts the response and it
                        // has items. An empty page leaves the list as it is and does not lower
                        // currPage.
                        if (vo.obj.size > 0) {
                            mDatas.addAll(vo.obj)
                            mListAdapter?.notifyDataSetChanged()
                        }
                    }
                }, {
                    // This undoes the increment made by onLoadMore, so the next load-more asks for
                    // the same page again.
                    if (currPage > 1) currPage--
                    getView()?.findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt)?.finishRefresh()
                    getView()?.findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt)?.finishLoadMore()
                    dismissProgress()
                    mContext?.let { Toasty.warning(it, "加载数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show() }

                }, {
                    // On completion, both indicators are stopped, whichever one started this load.
                    // The `!!` throws if the view is already gone.
                    getView()!!.findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt).finishRefresh()
                    getView()!!.findViewById<SmartRefreshLayout>(R.id.m_refreshlayoyt).finishLoadMore()
                })
        mDisposables.add(newsmain)
    }

    fun onItemClick(view: View, position: Int) {
        // The row position indexes the shared mDatas list.
        val newsVo = mDatas[position]
        var intent :Intent?= null
        mContext?.let {
            intent = it.intentFor<NewsInfoActivity>()
        }
        intent?.let { it -> it.putExtra("nid", newsVo.nid.toInt()) }
        startActivity(intent)
    }

    fun loadAdData(){
        val  newsmain = ApiManager.getInstance().mQGService.news_list_ad_news().
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe({
                    val vo: ResultListVo<NewsVo> = it
                    val valiRes = CommonApi.valiResultCode(mContext, vo)
                    if (valiRes) {
                        if (vo.obj.size > 0) {
                            // The three lists are cleared together, so banner slide i, its title
                            // and mTopDatas[i] stay aligned.
                            mTopDatas.clear()
                            image_list.clear()
                            title_list.clear()
                            val size = vo.obj.size
                            for (i in 0 until size) {
                                val vo = vo.obj[i]
                                // Each image URL is baseALiUrl, then the item's cover path, then
                                // the "!news" suffix.
                                this@MainNewsFragment.image_list.add(BaseConfig.baseALiUrl+vo.ncover+"!news")
                                this@MainNewsFragment.title_list.add(vo.ntitle)
                            }
                            mTopDatas.addAll(vo.obj)
                            // initBanner reads image_list and title_list, so it must run after
                            // they are filled. Each successful ad load restarts the banner with
                            // the new slides.
                            initBanner()
                        }
                    }
                }, {
                    dismissProgress()
                    // If mContext is null, this throws NullPointerException inside the error
                    // handler.
                    Toasty.warning(mContext ?: throw NullPointerException(), "加载数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show()

                }, {
                })
        mDisposables.add(newsmain)
    }

    override fun onDestroyView() {
        // Pending requests are disposed before the view goes away, so callbacks that use
        // getView()!! never run against a destroyed view.
        mDisposables.clear()
        super.onDestroyView()
    }

}
