/*
 * Loads one student's average score rate for each knowledge point over a date range, and shows the
 * results both as a radar chart and as a list. getInstance sets the query values on properties and
 * in the arguments Bundle. onCreate restores any property that is still null from the Bundle.
 * onViewCreated sets up the chart once and then calls getData. Its success callback replaces
 * mDatas and rebuilds the chart data and the list from it, so radar vertex i and list row i come
 * from the same element. The pending request is held in mDisposable, and onDestroyView disposes it
 * and hides the progress indicator.
 */
package com.lantario.sxb.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SPointListAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.PersonStageKnowledge
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.chart.RadarMarkerView
import io.reactivex.disposables.Disposable

class STongjiStagePointFragment : Fragment(), OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * Assigned in onViewCreated by a cast, which throws if the host activity is not a
     * BaseActivity.
     */
    var mActivity: BaseActivity?=null
    var mContext: Context?=null
    var mChart: RadarChart?=null
    var subjectid: Int?=null
    var userid: Int?=null
    var begintime: String?=null
    var endtime: String?=null
    private var mListAdapter: SPointListAdapter?=null
    /**
     * Changed only in getData's success callback. initChartData and initRecycleView both read it,
     * and the x-axis formatter reads it again each time labels are drawn.
     */
    private val mDatas = ArrayList<PersonStageKnowledge>()
    /**
     * Holds at most one pending request, because getData disposes the previous one before it
     * starts another.
     */
    private var mDisposable: Disposable?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The elvis keeps a value that getInstance already set on this instance. After the
            // system recreates the fragment the properties are null, so they are read back from
            // the Bundle, and a missing key gives null.
            subjectid = subjectid ?: it.getSerializable("subjectid") as Int?
            userid = userid ?: it.getSerializable("userid") as Int?
            begintime = begintime ?: it.getString("begintime")
            endtime = endtime ?: it.getString("endtime")
        }
        // A context passed to getInstance takes priority; otherwise the attached context is used.
        if (mContext == null) mContext = context
    }

    override fun onDestroyView() {
        // Disposing here stops the subscribe callbacks from running after the view is gone, where
        // initRecycleView's view!! would throw.
        mDisposable?.dispose()
        mDisposable = null
        mActivity?.dismissProgress()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stongji_stage_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = activity as BaseActivity
        // getView() is non-null at this point because onCreateView returned the inflated layout.
        mChart = getView()!!.findViewById(R.id.m_chart)
        initChart()
        getData()
    }

    fun getData(){
        mActivity?.showProgress()
        // Disposing the earlier request first means only the latest response reaches the chart and
        // list.
        mDisposable?.dispose()
        mDisposable = SApi.student_analyze_homework_student_process_knowledgedata(subjectid, userid, begintime, endtime)
            .subscribe({
                // When valiResultCode returns false, mDatas, the chart and the list stay as they
                // were, and only the progress indicator is hidden.
                val b = CommonApi.valiResultCode(mContext, it)
                if (b) {
                    // mDatas is cleared first, so each call replaces what is already held. The
                    // chart and the list are then rebuilt from the new list.
                    mDatas.clear()
                    mDatas.addAll(it.obj)
                    //init data
                    initChartData()
                    initRecycleView()
                }
                // The progress indicator is hidden on every path: an accepted result, a rejected
                // result code, and the error callback.
                mActivity?.dismissProgress()
            }, {
                // Errors are not reported, and the previously shown chart and list stay on screen.
                mActivity?.dismissProgress()
            })
    }

    fun initChart(){
        //背景
        mChart?.setBackgroundColor(Color.rgb(255, 255, 255))//背景
        mChart?.setNoDataText("暂无数据")
        mChart?.getDescription()?.setEnabled(false)

        //各个点的相隔
        mChart?.webLineWidth = 1f//蜘蛛丝的宽度
        mChart?.webColor = Color.LTGRAY //辐射线的颜色
        mChart?.webLineWidthInner = 1f //蜘蛛丝的宽度(内部)
        mChart?.webColorInner = Color.LTGRAY //辐射线的颜色（内部）
        mChart?.webAlpha = 100 //设置雷达图内部多边形覆盖区域的透明度，0 完全透明，255 完全不透明

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        val mv = RadarMarkerView(mContext, R.layout.radar_markerview)
        mv.setChartView(mChart) // For bounds control
        mChart?.setMarker(mv) // Set the marker to the chart
        // Animates both axes over 1400 ms each.
        mChart?.animateXY(1400, 1400)

        val xAxis = mChart?.getXAxis()
        xAxis?.setTextSize(12f)
        xAxis?.yOffset = 0f
        xAxis?.xOffset = 0f
        xAxis?.setTextColor(Color.BLACK)

        val yAxis = mChart?.getYAxis()
        yAxis?.setLabelCount(5, false)
        yAxis?.setTextSize(12f)
        // The fixed range of 0 to 100 matches the entries, which are scaled by 100 in
        // initChartData, so a rate of 1.0 reaches the outer web. The value labels are hidden.
        yAxis?.setAxisMinimum(0f)
        yAxis?.setAxisMaximum(100f)
        yAxis?.setDrawLabels(false)

        val l = mChart?.getLegend()
        l?.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER)
        l?.setOrientation(Legend.LegendOrientation.HORIZONTAL)
        l?.setDrawInside(true)
        l?.setXEntrySpace(7f)
        l?.setYEntrySpace(5f)
        l?.setTextSize(14f)
        l?.setTextColor(Color.DKGRAY)
    }

    private fun initChartData() {
        // With an empty result mDatas is empty, so this returns early and the chart keeps whatever
        // data it already had.
        if (mDatas.size == 0) return
        //x轴显示
        val xAxis = mChart?.getXAxis()
        xAxis?.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                if (mDatas.size == 0) return ""
                // Labels are 1-based positions, not names. With 5 points, values 0 to 4 give "(1)"
                // to "(5)", and the modulo keeps any larger value in range: 7 % 5 = 2, which gives
                // "(3)".
                val i = value.toInt() % mDatas.size

                return "(" +(i + 1) + ")"
            }
        })

        //init data
        val yVals: MutableList<RadarEntry> = mutableListOf()
        val count = mDatas.size
        for (i in 0 until count) {
            val element = mDatas[i]
            // avgpointrate is treated as a fraction, so 0.75 becomes 75f on the 0–100 axis.
            // Entries keep the order of mDatas.
            val valF = element.avgpointrate.toFloat()*100
            yVals.add(RadarEntry(valF.toFloat()))
        }
        val dataSet = RadarDataSet(yVals, "testttt")

        dataSet.setColor(Color.rgb(251, 186, 139))
        dataSet.setFillColor(Color.rgb(251, 186, 139))
        dataSet.setDrawFilled(true)
        dataSet.setFillAlpha(180)
        dataSet.setLineWidth(1f)
        dataSet.setDrawHighlightCircleEnabled(true)
        dataSet.setDrawHighlightIndicators(true)

        val sets = java.util.ArrayList<IRadarDataSet>()
        sets.add(dataSet)

        val data = RadarData(sets)
        data.setValueTextSize(8f)
        // Values are not drawn, so the text size and color only matter if drawing is turned on
        // again.
        data.setDrawValues(false)
        data.setValueTextColor(Color.WHITE)
        val l = mChart?.getLegend()
        // This turns off the legend that initChart configured, so the dataset label is not shown.
        l!!.setEnabled(false)
        val des = mChart?.getDescription()
        des!!.setEnabled(false)
        // setData replaces the old data, and invalidate forces a redraw.
        mChart?.setData(data)
        mChart?.invalidate()
    }

    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY())
    }

    override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "END, lastGesture: $lastPerformedGesture")
        // Un-highlight values after the gesture is finished.
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            mChart?.highlightValues(null)
    }

    override fun onChartLongPressed(me: MotionEvent) {
        Log.i("LongPress", "Chart longpressed.")
    }

    override fun onChartDoubleTapped(me: MotionEvent) {
        Log.i("DoubleTap", "Chart double-tapped.")
    }

    override fun onChartSingleTapped(me: MotionEvent) {
        Log.i("SingleTap", "Chart single-tapped.")
    }

    override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {
        Log.i("Fling", "Chart flinged. VeloX: $velocityX, VeloY: $velocityY")
    }

    override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
        Log.i("Scale / Zoom", "ScaleX: $scaleX, ScaleY: $scaleY")
    }

    override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
        Log.i("Translate / Move", "dX: $dX, dY: $dY")
    }

    override fun onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.")
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
    }


    private fun initRecycleView() {
        //adapter
        mListAdapter = SPointListAdapter(mContext!!, mDatas)
        view!!.findViewById<RecyclerView>(R.id.m_recycleView)?.setAdapter(mListAdapter)
        // 设置管理器
        view!!.findViewById<RecyclerView>(R.id.m_recycleView)?.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // 设置分割线
        view!!.findViewById<RecyclerView>(R.id.m_recycleView)?.addItemDecoration(
            RecycleViewDivider(
                mContext,
                LinearLayoutManager.VERTICAL,
                1,
                ZJColor.line
            )
        )
        // 设置item默认动画
        view!!.findViewById<RecyclerView>(R.id.m_recycleView)?.setItemAnimator(
            DefaultItemAnimator()
        )
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        // setEmptyView with a layout id inflates that layout against the bound RecyclerView, so
        // binding has to happen before it.
        mListAdapter?.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.m_recycleView))
        //空界面
        mListAdapter?.setEmptyView(R.layout.empty_bg_text)
        mListAdapter?.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // The position is the row index in mDatas. itemClick has an empty body, so tapping
                // a row does nothing.
                itemClick(position)
            }
        })
    }

    private fun itemClick(position:Int){

    }

    companion object{
        /**
         * The values are stored on plain properties and in the arguments Bundle. They are read
         * when the view is created and getData runs.
         */
        fun getInstance(mContext: Context?, subjectid: Int?, userid: Int?, begintime: String?, endtime: String?): STongjiStagePointFragment {
            val fragment  = STongjiStagePointFragment()
            fragment?.subjectid = subjectid
            fragment?.userid = userid
            fragment?.begintime = begintime
            fragment?.endtime = endtime
            // mContext is kept only on this instance and not in the Bundle. After the fragment is
            // recreated, onCreate takes it from the attached context instead.
            fragment?.mContext = mContext
            val args = Bundle()
            // The Ints are stored as Serializable so that null values can be stored too, which
            // matches the getSerializable reads in onCreate.
            args.putSerializable("subjectid", subjectid)
            args.putSerializable("userid", userid)
            args.putString("begintime", begintime)
            args.putString("endtime", endtime)
            fragment.arguments = args
            return  fragment
        }
    }

}
