/*
 * Fetches per-point accuracy results for one paper and user, then shows them as a grouped bar
 * chart and as a list below it. Each point gets three bars: the average rate, the user's own rate
 * and the highest rate. getInstance stores its parameters in fields and in the argument bundle,
 * and onViewCreated reads them back, sets up the chart and then requests data. The success
 * callback refills mDatas, which the chart entries, the x-axis label formatter and the list
 * adapter all read, so the list is filled before the chart and list are built. onDestroyView
 * disposes the request and hides the progress indicator.
 */
package com.lantario.sxb.ui.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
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
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SRateListAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.PersonSingleaccuracy
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.chart.MyMarkerView

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Of the two listener interfaces, only value selection is registered on the chart here, in
 * initChart. The gesture callbacks just write to the log.
 */
class STongjiOnesRateFragment: Fragment() ,OnChartGestureListener, OnChartValueSelectedListener{
    companion object {
        /**
         *获得实例
         */
        fun getInstance(mContext: Context?,paperid:String?,groupid:Int?,userid:Int?): STongjiOnesRateFragment {
            val fragment = STongjiOnesRateFragment()
            fragment.paperid=paperid
            fragment.groupid=groupid
            fragment.userid=userid
            fragment.mContext=mContext
            val args = Bundle()
            args.putString("paperid", paperid)
            // The ints are stored only when non-null, so a missing key later restores as null
            // rather than 0.
            if (groupid != null) args.putInt("groupid", groupid)
            if (userid != null) args.putInt("userid", userid)
            fragment.arguments = args
            return fragment
        }
    }
    var mActivity:BaseActivity?=null

    var mContext:Context?=null

    var paperid:String?=null
    var groupid:Int?=null
    var userid:Int?=null


    /**
     * 列表信息
     */
    private val mDatas= ArrayList<PersonSingleaccuracy>()
    private var mListAdapter: SRateListAdapter? = null

    var mChart:BarChart?=null

    private var mDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stongji_ones_rate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            paperid = it.getString("paperid")
            // The containsKey check is needed because getInt returns 0 for a missing key, which
            // would turn an absent id into a real-looking 0.
            groupid = if (it.containsKey("groupid")) it.getInt("groupid") else null
            userid = if (it.containsKey("userid")) it.getInt("userid") else null
        }
        // mContext from getInstance may be null, so it falls back to the fragment's attached
        // context.
        if (mContext == null) mContext = context
        // The cast throws if the host activity is not a BaseActivity.
        mActivity= activity as BaseActivity
        // mChart must be assigned before initChart, because initChart uses safe calls that
        // silently do nothing while mChart is null.
        mChart=this.view!!.findViewById(R.id.m_chart)
        initChart()
        getData()
    }


    override fun onDestroyView() {
        // Disposing keeps a late response from touching the chart and list after their views are
        // gone. The progress indicator is hidden here in case a request was still pending.
        mDisposable?.dispose()
        mDisposable = null
        mActivity?.dismissProgress()
        super.onDestroyView()
    }

    fun getData(){
        mActivity?.showProgress()
        // Both the success and error consumers dismiss the progress indicator. On the success path
        // it is hidden whether or not the result code is valid.
        mDisposable = SApi.student_analyze_singleaccuracy(paperid,userid).subscribe(Consumer {
            if (CommonApi.valiResultCode(mContext,it)){
                // The list is cleared, then the new items are added. A null obj
                // throws here.
                mDatas.clear()
                mDatas.addAll(it.obj!!)
                // Lists of 4 or more items zoom the chart horizontally by size/4, using integer
                // division. For example, 10 items give a 2x zoom, while 4 to 7 items give 1x.
                if (mDatas.size>=4){
                    var matrix = Matrix()
                    matrix.postScale((mDatas.size/4).toFloat(), 1f)
                    // The chart is not invalidated here; initChartData redraws it afterwards.
                    mChart!!.viewPortHandler.refresh(matrix, mChart, false)
                    mChart!!.animateX(1000)
                }
                initChartData()
                initRecycleView()
            }
            mActivity?.dismissProgress()
        },Consumer {
            mActivity?.dismissProgress()
        })
    }

    fun initChart(){
        mChart?.setOnChartValueSelectedListener(this)
        mChart?.description?.isEnabled = false
        mChart?.setNoDataText("暂无数据")
        mChart?.setPinchZoom(false)
        // draw shadows for each bar that show the maximum value
        mChart?.setDrawBarShadow(false)
        mChart?.setDrawGridBackground(false)

        // The marker shows a popup for the highlighted bar, and chartView lets it stay inside the
        // chart bounds.
        val mv = MyMarkerView(mContext, R.layout.custom_marker_view)
        mv.chartView = mChart // For bounds control
        mChart?.marker = mv // Set the marker to the chart

        var l = mChart?.legend
        l?.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l?.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l?.orientation = Legend.LegendOrientation.HORIZONTAL
        l?.setDrawInside(false)
        l?.yOffset = 2f
        l?.xOffset = 0f
        l?.yEntrySpace = 0f
        l?.textSize = 14f
        l?.textColor = Color.DKGRAY

        var xAxis = mChart?.xAxis
        xAxis?.granularity = 1f
        xAxis?.setCenterAxisLabels(true)
        xAxis?.position = XAxis.XAxisPosition.BOTTOM

        var leftAxis = mChart?.axisLeft
        leftAxis?.setValueFormatter(LargeValueFormatter())
        leftAxis?.setDrawGridLines(false)
        leftAxis?.spaceTop = 35f
        // The left axis starts at 0 because all bar values are non-negative rates scaled by 100.
        leftAxis?.axisMinimum = 0f

        mChart?.axisRight?.isEnabled = false
    }

    fun initChartData(){
        // 创建辅助数据类数据

        var count=mDatas.size

        var values1 = ArrayList<BarEntry>()
        var values2 = ArrayList<BarEntry>()
        var values3 = ArrayList<BarEntry>()
        // With three data sets, the library's group width is 3 * (barWidth + barSpace) +
        // groupSpace = 3 * (0.26 + 0.04) + 0.1 = 1.0. So each group spans exactly one x unit.
        var groupSpace = 0.1f
        var barSpace = 0.04f
        var barWidth = 0.26f
        var groupCount = count
        // The value 100 is the x offset where the first group starts, and the label formatter
        // below subtracts it back.
        var startYear = 100

        for (i in 0 until  mDatas.size){
            var d=mDatas[i]
            // The x values here are only placeholders, because groupBars later repositions every
            // entry by group index.
            values1.add(BarEntry(i.toFloat(), d.avgpointrate.toFloat()*100))
            values2.add(BarEntry(i.toFloat(), d.pointrate.toFloat()*100))
            values3.add(BarEntry(i.toFloat(), d.maxpointrate.toFloat()*100))
        }


        var set1 = BarDataSet(values1, "平均正确率")
        set1.color = ZJColor.line_blue
        var set2 = BarDataSet(values2, "我的正确率")
        set2.color = ZJColor.line_red
        var set3 = BarDataSet(values3, "最高正确率")
        set3.color = ZJColor.line_green



        var data = BarData(set1, set2, set3)
        data.setValueFormatter(LargeValueFormatter())

        // 图表控件设置数据
        mChart?.data=data
        // The bar width must be set before getGroupWidth and groupBars, since both compute
        // positions from it.
        mChart?.barData?.barWidth = barWidth

        mChart?.xAxis?.axisMinimum = startYear.toFloat()
        val gg =mChart?.barData?.getGroupWidth(groupSpace, barSpace)
        // With a group width of 1.0, the axis spans from 100 to 100 + count, so each point has one
        // unit of space.
        mChart?.xAxis?.axisMaximum = startYear + gg!! * groupCount
        // groupBars places group i in the range [100 + i, 101 + i], with its three bars side by
        // side.
        mChart?.groupBars(startYear.toFloat(), groupSpace, barSpace) // perform the "explicit" grouping

        // x轴绘制设置
        var xAxis=mChart?.xAxis
        xAxis?.granularity = 1f
        xAxis?.setCenterAxisLabels(true)
        xAxis?.valueFormatter=object : ValueFormatter(){
            override fun getFormattedValue(value: Float): String {
                // With centred labels, group i's label sits near 100 + i + 0.5, which truncates to
                // 100 + i and maps to index i. For example, 102.5 gives index 2. Values outside
                // the data get an empty label.
                var index=value.toInt()-100
                if (index<mDatas.size&&index>=0){
                    // 正确
                    return mDatas.get(index).pointname
                }else{
                    // 不正确
                    return ""
                }
            }
        }
        mChart?.invalidate()
    }




    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "START, x: " + me.x + ", y: " + me.y)
    }

    override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "END, lastGesture: $lastPerformedGesture")

        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) mChart?.highlightValues(null)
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

    /**
     * Selecting a bar needs no handling here, because the marker view already displays the value.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
    }

    override fun onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.")
    }

    //--------------list相关------------------------//

    //初始化view
    private fun initRecycleView() {

        // mContext!! throws if no context was found. The adapter holds the same mDatas list that
        // the chart reads.
        mListAdapter = SRateListAdapter(mContext!!,mDatas)

        view!!.findViewById<RecyclerView>(R.id.m_recycleView)?.adapter=mListAdapter
        view!!.findViewById<RecyclerView>(R.id.m_recycleView)?.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.m_recycleView)?.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, ZJColor.line))
        view!!.findViewById<RecyclerView>(R.id.m_recycleView)?.itemAnimator=DefaultItemAnimator()

        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        // The adapter is bound to the RecyclerView before setEmptyView, because an empty view
        // given as a layout id is inflated into that bound RecyclerView.
        mListAdapter?.bindToRecyclerView(view!!.findViewById(R.id.m_recycleView))
        mListAdapter?.setEmptyView(R.layout.empty_bg_text)
        mListAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            itemClick(position)
        }

    }

    /**
     * Receives the adapter position of the tapped row; no action is taken.
     */
    private fun itemClick(position: Int){

    }
    //--------------list相关------------------------//
}
