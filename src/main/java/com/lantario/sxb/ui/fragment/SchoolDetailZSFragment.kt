/*
 * Displays a school's enrollment details and its list of scores. onCreateView parses the "school"
 * argument JSON into school before inflating the layout. onViewCreated runs after that and fills
 * the text views from school.enroll and the school address. It then shows the score block and
 * builds the RecyclerView only when scores is non-empty. mDatas is the list the adapter is built
 * on, so it holds exactly the scores shown.
 */
package com.lantario.sxb.ui.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.flyco.roundview.RoundLinearLayout
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SchoolScoreAdapter
import com.lantario.sxb.base.BaseFragment
import com.lantario.sxb.bean.vo.SSchool
import com.lantario.sxb.bean.vo.SSchoolScore
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor

class SchoolDetailZSFragment : BaseFragment() {

    var school: SSchool? = null

    private val mDatas = ArrayList<SSchoolScore>()
    private var mListAdapter: SchoolScoreAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.getString("school")?.let {
            school = JSON.parseObject(it, SSchool::class.java)
        }

        return inflater.inflate(R.layout.fragment_school_detail_z, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(null != school){
            var enroll = school?.enroll
            // The scores check is nested inside this one. So when school or enroll is null,
            // nothing is filled and the score block keeps its layout's visibility.
            if(null != enroll){
                this.view!!.findViewById<TextView>(R.id.zsjz_tv).text = enroll.enrollcontent
                this.view!!.findViewById<TextView>(R.id.bmlc_tv).text = enroll.enrollprocess
                this.view!!.findViewById<TextView>(R.id.tcb_tv).text = enroll.kstcb
                this.view!!.findViewById<TextView>(R.id.tcs_tv).text = enroll.zstcs
                this.view!!.findViewById<TextView>(R.id.sfbz_tv).text = enroll.charges
                // The address is read from school itself rather than from enroll, yet it is only
                // set when enroll is present.
                this.view!!.findViewById<TextView>(R.id.school_address_tv).text = school?.schooladdr
                this.view!!.findViewById<TextView>(R.id.school_phone_tv).text = enroll.phone
                this.view!!.findViewById<TextView>(R.id.school_website_tv).text = enroll.webaddr
                this.view!!.findViewById<TextView>(R.id.school_email_tv).text = enroll.email

                // For example, with 3 scores, mDatas ends with 3 rows, the block is made visible
                // and the list is built. With null or empty scores, the block is hidden and no
                // adapter is created.
                if(null != school?.scores && school?.scores!!.size > 0){
                    // Scores replace the contents of mDatas, which the adapter is then built on.
                    mDatas.clear()
                    mDatas.addAll(school?.scores!!)
                    this.view!!.findViewById<RoundLinearLayout>(R.id.fenshuxian_ll).visibility = View.VISIBLE
                    initRecycleView()
                }else{
                    this.view!!.findViewById<RoundLinearLayout>(R.id.fenshuxian_ll).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Each call builds a new adapter over mDatas and adds one more divider decoration to the same
     * RecyclerView. It is called only from onViewCreated.
     */
    private fun initRecycleView(){
        mListAdapter = SchoolScoreAdapter(mDatas)
        view!!.findViewById<RecyclerView>(R.id.recycleview)?.adapter = mListAdapter
        view!!.findViewById<RecyclerView>(R.id.recycleview)?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycleview)?.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, ZJColor.line))
        view!!.findViewById<RecyclerView>(R.id.recycleview)?.itemAnimator = DefaultItemAnimator()

        mListAdapter?.setOnItemClickListener { _, _, _ ->
        }
        mListAdapter?.setOnItemChildClickListener { _, _, _ ->
        }
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(view!!.findViewById(R.id.recycleview))
        // setEmptyView with a layout id inflates against the adapter's bound RecyclerView, so the
        // bind call above must come first.
        mListAdapter?.setEmptyView(R.layout.empty_bg)
    }
}
