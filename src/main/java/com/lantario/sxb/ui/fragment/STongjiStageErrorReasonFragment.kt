/*
 * Shows how a student's lost marks split across reasons within one subject and time range, as a
 * pie chart and a list. getInstance stores the query parameters both in fields and in the argument
 * Bundle; onViewCreated reads them back from the Bundle, sets up the chart, and then getData
 * fetches the rows. On an accepted reply getData replaces mDatas and feeds that one list to both
 * the chart and the list adapter, so the two views show the same reply. The host activity must be
 * a BaseActivity, whose progress dialog wraps each request.
 */
package com.lantario.sxb.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SErrorReasonList2Adapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.PersonErrorcause
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor

import io.reactivex.functions.Consumer

/**
 * The student's lost-marks reasons over a time range of one subject: a pie chart of each reason's
 * share (errorcaserate) and a list of the reasons with how often each occurred (errorcasenum).
 * Reason code 99 is labelled "其它". Build it through getInstance.
 */
class STongjiStageErrorReasonFragment : Fragment() {
    /**
     * Host activity, used only to show and dismiss the progress dialog around a request; set in
     * onViewCreated.
     */
    var mActivity: BaseActivity? = null
    var mContext: Context? = null
    var mChart: PieChart? = null
    /**
     * These may be null; getData passes them to SApi unchanged.
     */
    var subjectid: Int? = null
    var userid: Int? = null
    var begintime: String? = null
    var endtime: String? = null
    private val mDatas = ArrayList<PersonErrorcause>()

    companion object {
        // putSerializable is used for the Int? values so that a null id survives the Bundle round
        // trip, which putInt could not hold.
        fun getInstance(mContext: Context?, subjectid: Int?, userid: Int?, begintime: String?, endtime: String?): STongjiStageErrorReasonFragment {
            val fragment = STongjiStageErrorReasonFragment()
            fragment.subjectid = subjectid
            fragment.userid = userid
            fragment.begintime = begintime
            fragment.endtime = endtime
            fragment.mContext = mContext
            val args = Bundle()
            args.putSerializable("subjectid", subjectid)
            args.putSerializable("userid", userid)
            args.putString("begintime", begintime)
            args.putString("endtime", endtime)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stongji_stage_errorreason, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After the system recreates the fragment through its empty constructor, only the
        // arguments are restored, so the fields are refilled from the Bundle here.
        arguments?.let {
            subjectid = it.getSerializable("subjectid") as Int?
            userid = it.getSerializable("userid") as Int?
            begintime = it.getString("begintime")
            endtime = it.getString("endtime")
        }
        // A context passed to getInstance is kept; otherwise the fragment's own context is used,
        // which is non-null once the view exists.
        if (mContext == null) mContext = context
        // Throws if the host is not a BaseActivity, since getData relies on it for the progress
        // dialog.
        mActivity = activity as BaseActivity
        mChart = view.findViewById(R.id.m_chart)
        initChart()
        getData()
    }

    fun getData() {
        mActivity?.showProgress()
        // On an accepted reply the rows replace mDatas and both views are rebuilt. On a rejected
        // reply or an error only the progress dialog is dismissed, and the previous rows stay on
        // screen.
        SApi.student_analyze_homework_student_stageerrorcause(subjectid, userid, begintime, endtime)
                .subscribe(Consumer { resultVo ->
                    if (CommonApi.valiResultCode(mContext, resultVo)) {
                        mDatas.clear()
                        mDatas.addAll(resultVo.obj ?: emptyList())
                        initChartData()
                        initRecycleView()
                    }
                    mActivity?.dismissProgress()
                }, Consumer { mActivity?.dismissProgress() })
    }

    private fun initChart() {
        mChart?.getDescription()?.setEnabled(false)
        mChart?.setNoDataText("暂无数据")
        // Each slice is shown as its share of the sum, so rates of 30 and 10 appear as 75% and
        // 25%, whatever scale errorcaserate uses.
        mChart?.setUsePercentValues(true)
        mChart?.setExtraOffsets(5f, 10f, 5f, 5f)
        mChart?.isDrawHoleEnabled = true
        mChart?.setHoleColor(Color.WHITE)
        mChart?.setHoleRadius(20f)
        mChart?.setTransparentCircleRadius(24f)
        mChart?.animateY(1400, Easing.EaseInOutQuad)
        val l = mChart?.legend
        l?.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l?.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l?.orientation = Legend.LegendOrientation.HORIZONTAL
        l?.setDrawInside(false)
        l?.textSize = 14f
        mChart?.setEntryLabelColor(Color.WHITE)
        mChart?.setEntryLabelTextSize(14f)
    }

    private fun initChartData() {
        // With no rows the chart keeps its no-data text.
        if (mDatas.size == 0) return
        val entries = ArrayList<PieEntry>()
        for (item in mDatas) {
            val label = if (item.errorcase == 99) "其它" else item.errorcasename
            entries.add(PieEntry(item.errorcaserate.toFloat(), label, null))
        }
        val dataSet = PieDataSet(entries, "")
        dataSet.sliceSpace = 3f
        // There are seven colors; with more reasons the chart reuses them from the start, so an
        // eighth slice takes the first color again.
        dataSet.colors = arrayListOf(Color.rgb(255, 173, 0), Color.rgb(255, 93, 69), Color.rgb(74, 145, 227),
                Color.rgb(215, 215, 215), Color.rgb(144, 185, 237), Color.rgb(187, 225, 114), Color.rgb(232, 245, 251))
        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(14f)
        data.setValueTextColor(Color.WHITE)
        mChart?.setData(data)
        // Clears any slice highlighted under the previous data before invalidate redraws the
        // chart.
        mChart?.highlightValues(null)
        mChart?.invalidate()
    }

    private fun initRecycleView() {
        // The reply can arrive after the view is destroyed; then there is no list to fill and this
        // step is skipped.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.m_recycleView) ?: return
        // Relies on mContext having been set in onViewCreated before any reply can arrive.
        val adapter = SErrorReasonList2Adapter(mContext!!, mDatas)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(RecycleViewDivider(mContext!!, LinearLayoutManager.VERTICAL, 1, ZJColor.line))
        recyclerView.itemAnimator = DefaultItemAnimator()
        // setEmptyView with a layout id inflates into the bound RecyclerView, so binding comes first.
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.empty_bg_text)
    }
}
