/*
 * Shows a school browsing screen with a banner of school pictures on top and two pager tabs below,
 * middle schools first and high schools second. The presenter's school list arrives through
 * initBanner(list). That method stores the list in mSchoolList and builds imageList in the same
 * order, so a banner click position indexes straight back into the stored list to open
 * SchoolDetailActivity for that school. The search bar opens SchoolSearchActivity, and loading
 * state goes through showProgress and dismissProgress.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.view.View
import com.lantario.sxb.R
import com.lantario.sxb.adapter.ZJTabPagerAdapter
import com.lantario.sxb.base.BaseMvpActivity
import com.lantario.sxb.bean.vo.SSchool
import com.lantario.sxb.bean.vo.ZJTabInfo
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.contract.SchoolContract
import com.lantario.sxb.presenter.SchoolPresenter
import com.lantario.sxb.ui.fragment.SchoolHighFragment
import com.lantario.sxb.ui.fragment.SchoolMiddleFragment
import com.lantario.sxb.utils.GlideImageLoader
import com.lantario.sxb.utils.L
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_school.*
import org.jetbrains.anko.internals.AnkoInternals

class SchoolActivity : BaseMvpActivity<SchoolPresenter>(), SchoolContract.View{
    override fun getContentId(): Int {
        return R.layout.activity_school
    }

    override fun createPresenter() {
        mPresenter = SchoolPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        // Asks the presenter for the school list, which comes back through initBanner(list). The
        // click listener set below then maps a slide position back to that stored list.
        mPresenter.loadData()
        initTab()

        banner.setOnBannerListener(object : OnBannerListener{
            override fun OnBannerClick(position: Int) {
                onTopItemClick(position)
            }

        })
    }

    override fun initClick() {
        super.initClick()
        back_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
        search_ll.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(AnkoInternals.createIntent(mContext!!, SchoolSearchActivity::class.java, arrayOf<Pair<String, Any?>>()))
            }

        })
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        dismissProgress()
    }

    /**
     * Any load error ends in an error toast saying that loading the data failed, while presenter
     * messages sent to showToast are dropped on this screen.
     */
    override fun onError(throwable: Throwable?) {
        L.e("" + throwable?.message)
        Toasty.error(mContext!!,"加载数据失败").show()
    }

    override fun showToast(msg: String?) {
    }

    /**
     * Each school becomes one image URL by prefixing BaseConfig.baseALiUrl to schoolpic, so slide
     * i matches mSchoolList[i]. A null list leaves the banner unconfigured and unstarted.
     */
    override fun initBanner(school_list: List<SSchool>?) {
        if(school_list!=null){
            mSchoolList = school_list
            for(school: SSchool in school_list){
                imageList.add(BaseConfig.baseALiUrl+school.schoolpic)
            }
            initBanner()
        }
    }

    /**
     * Stays null until the presenter delivers a list, and onTopItemClick does nothing while it is
     * null.
     */
    private var mSchoolList: List<SSchool>? = null
    /**
     * Is appended to on every initBanner(list) call and is handed to the banner as its image set.
     */
    private val imageList: MutableList<String> = ArrayList()
    fun initBanner() {
        //设置banner样式
        banner.setBannerStyle(1)
        //设置图片加载器
        banner.setImageLoader(GlideImageLoader())
        //设置图片集合
        banner.setImages(imageList)
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default)
        //设置自动轮播
        banner.isAutoPlay(true)
        //设置轮播时间
        banner.setDelayTime(5000)
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7)
        //banner设置方法全部调用完毕时最后调用
        banner.start()
    }

    fun onTopItemClick(position: Int){
        // The size check ignores positions past the stored list. With 3 schools, position 2 opens
        // the third school and position 3 does nothing. The id goes out under "schoolid", the key
        // SchoolDetailActivity reads.
        if(mSchoolList!=null && mSchoolList!!.size>position){
            val school: SSchool = mSchoolList!!.get(position)
            val intent = AnkoInternals.createIntent(mContext!!, SchoolDetailActivity::class.java, arrayOf<Pair<String, Any?>>())
            intent.putExtra("schoolid",school.schoolid)
            startActivity(intent)
        }
    }

    /*********初始化tab*/
    private fun initTab(){
        // Both tabs get a bundle whose "title" is empty. The order of the list is the order of the
        // pager pages.
        val xczd =  Bundle()
        xczd.putString("title","")

        val xcmr =  Bundle()
        xcmr.putString("title","")

        val list = ArrayList<ZJTabInfo>()
        val tab1 = ZJTabInfo(SchoolMiddleFragment::class.java, xczd,"初中学校")
        val tab2 = ZJTabInfo(SchoolHighFragment::class.java, xcmr,"高中学校")
        list.add(tab1)
        list.add(tab2)
        val zjFragmentTabAdapter = ZJTabPagerAdapter(this, list)
        zj_vp.adapter = zjFragmentTabAdapter
        zj_tablayout.setTabTextColors(resources.getColor(R.color.zj_gay_title), resources.getColor(R.color.zj_blue))
        zj_tablayout.setSelectedTabIndicatorColor(resources.getColor(R.color.zj_blue))
        // The tabs are filled from the adapter first and then bound to the pager, so that
        // selecting a tab and swiping pages stay in step.
        zj_tablayout.setTabsFromPagerAdapter(zjFragmentTabAdapter)
        zj_tablayout.setupWithViewPager(zj_vp)
    }
}
