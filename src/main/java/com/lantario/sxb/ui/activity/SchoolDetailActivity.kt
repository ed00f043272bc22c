/*
 * Shows one school's details. The school id arrives as the "schoolid" intent extra, and initLogic
 * asks the presenter for that school. renderPage then fills the header images, name, region and
 * tags, and builds three tabs: introduction, admissions and features. All three tabs receive the
 * same bundle, which carries the school as a JSON string. Loading and error callbacks are empty,
 * so only presenter messages reach the user, as info toasts.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lantario.sxb.R
import com.lantario.sxb.adapter.ZJTabPagerAdapter
import com.lantario.sxb.base.BaseMvpActivity
import com.lantario.sxb.bean.vo.SSchool
import com.lantario.sxb.bean.vo.ZJTabInfo
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.contract.SchoolDetailContract
import com.lantario.sxb.presenter.SchoolDetailPresenter
import com.lantario.sxb.ui.fragment.SchoolDetailJJFragment
import com.lantario.sxb.ui.fragment.SchoolDetailTSFragment
import com.lantario.sxb.ui.fragment.SchoolDetailZSFragment
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_school_detail.*

class SchoolDetailActivity : BaseMvpActivity<SchoolDetailPresenter>()
    ,SchoolDetailContract.View{
    override fun getContentId(): Int {
        return R.layout.activity_school_detail
    }

    override fun createPresenter() {
        mPresenter = SchoolDetailPresenter()
        mPresenter.attachView(this)
    }

    // Stays 0 when the starting intent has no "schoolid" extra, and that 0 is then the id passed
    // to loadData.
    var schoolid:Int = 0
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        schoolid = intent.getIntExtra("schoolid",0)
    }

    override fun initWidget() {
        super.initWidget()
    }

    override fun initLogic() {
        super.initLogic()
        // Requests the school for schoolid, and the presenter answers through renderPage or
        // showToast.
        mPresenter.loadData(schoolid)
    }

    override fun initClick() {
        super.initClick()
        back_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
    }

    // With this and the next two callbacks empty, loading shows no indicator and a failed load
    // leaves the page unfilled without a message.
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onError(throwable: Throwable?) {
    }

    override fun showToast(msg: String?) {
        if(msg!=null) {
            Toasty.info(mContext!!, msg).show()
        }
    }

    // A null school leaves the page unchanged. Otherwise the tabs are built first, then the images
    // and text fields are filled.
    override fun renderPage(school: SSchool?) {
        if(school!=null){
            initTab(school)

            // The same image is used as the placeholder while loading and as the error image, and
            // Glide's ALL strategy caches both the source and the decoded images on disk.
            val options = RequestOptions()
                    .placeholder(R.mipmap.pic_error)
                    .error(R.mipmap.pic_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

            Glide.with(mContext!!).load(BaseConfig.baseALiUrl+school.schoolpic).apply(options).into(school_pic_iv)
            Glide.with(mContext!!).load(BaseConfig.baseALiUrl+school.schoologo).apply(options).into(logo_imageview)

            schoolname_tv.text = school.schoolname
            val region = school.region
            // The region shows as the parent name, a dash, then the region name. For example,
            // regionpname "X" and regionname "Y" give "X-Y".
            val diqu = region.regionpname+"-"+region.regionname
            diqv_tv.text = diqu
            school_tag_tv1.text = school.xxlx
            school_tag_tv2.text = school.xxsx
            school_tag_tv3.text = school.bxxz
        }
    }

    /*********初始化tab*/
    private fun initTab(school:SSchool){
        // Carries the whole school serialized by fastjson under the key "school".
        val param =  Bundle()
        param.putString("school", JSON.toJSONString(school))

        val list = ArrayList<ZJTabInfo>()
        // The same param bundle goes to all three tabs, and the list order gives the page order:
        // introduction, admissions, features.
        val tab1 = ZJTabInfo(SchoolDetailJJFragment::class.java, param,"简介")
        val tab2 = ZJTabInfo(SchoolDetailZSFragment::class.java, param,"招生")
        val tab3 = ZJTabInfo(SchoolDetailTSFragment::class.java, param,"特色")
        list.add(tab1)
        list.add(tab2)
        list.add(tab3)
        val zjFragmentTabAdapter = ZJTabPagerAdapter(this, list)
        zj_vp.adapter = zjFragmentTabAdapter
        zj_tablayout.setTabTextColors(resources.getColor(R.color.zj_gay_title), resources.getColor(R.color.zj_blue))
        zj_tablayout.setSelectedTabIndicatorColor(resources.getColor(R.color.zj_blue))
        zj_tablayout.setTabsFromPagerAdapter(zjFragmentTabAdapter)
        zj_tablayout.setupWithViewPager(zj_vp)
    }
}
