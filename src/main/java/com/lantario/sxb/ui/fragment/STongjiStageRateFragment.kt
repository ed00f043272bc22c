/*
 * Fetches a list of accuracy records for a subject, user and time range and shows them twice: as a
 * grouped bar chart with three bars per record and as a list below it. onViewCreated reads the
 * query values from the arguments Bundle, sets up the chart's fixed styling, and then calls
 * getData. Only a valid, non-empty response fills mDatas and builds the chart data and the list
 * adapter. Bar x positions, x-axis labels and list rows all index into mDatas, so its order must
 * not change between building the chart and formatting its labels. The chart gesture callbacks
 * mostly just log.
 */
package com.lantario.sxb.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SStageRateListAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.StageWorktypeAccuracy
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.chart.MyMarkerView

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_stongji_stage_rate.*

class STongjiStageRateFragment : Fragment(),OnChartGestureListener,OnChartValueSelectedListener {

    // Holds the shared records behind the chart entries, the axis labels and the list adapter. It
    // is refilled in place, so the adapter and the label formatter keep reading the same list
    // object.
    private val mDatas = ArrayList<StageWorktypeAccuracy>()
    var subjectid:Int?=null
    var userid:Int?=null
    var begintime:String?=null
    var endtime:String?=null
    // Looked up in onViewCreated, so it is null before the view exists and every use goes through
    // a safe call.
    var mChart: BarChart?=null
    var mContext: Context?=null
    var mActivity: BaseActivity?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stongji_stage_rate,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The values are re-read from the Bundle because a recreated fragment gets its arguments
        // back but not the fields set by getInstance.
        arguments?.let {
            subjectid = it.getSerializable("subjectid") as Int?
            userid = it.getSerializable("userid") as Int?
            begintime = it.getString("begintime")
            endtime = it.getString("endtime")
        }
        // A context passed to getInstance takes precedence over the fragment's own context.
        if (mContext == null) mContext = context
        mActivity = activity as BaseActivity

        mChart = view.findViewById<BarChart>(R.id.m_chart)
        initChart()
        getData()
    }

    /**
     * 获取数据
     */
    fun getData(){
        mActivity?.showProgress()
        // All four query values may be null and are passed on unchanged. The progress indicator
        // shown above is dismissed in both the success and the error consumer.
        SApi.student_analyze_stageworktype(subjectid, userid, begintime, endtime)
                .subscribe(Consumer<ResultVo<List<StageWorktypeAccuracy>>> { vo->
                    val b = CommonApi.valiResultCode(mContext, vo)
                    // When the result code check fails, mDatas and the views keep their previous
                    // contents.
                    if (b){
                        // Results replace whatever mDatas already holds. The chart index
                        // and the list both read this same list.
                        mDatas.clear()
                        mDatas.addAll(vo.obj)
                        // An empty result clears mDatas but skips building both the chart and the
                        // list.
                        if (mDatas.size > 0) {
                            initChartData()
                            initRecycleView();
                        }
                    }
                    mActivity?.dismissProgress()
                },Consumer<Throwable>{
                    ex->
                    mActivity?.dismissProgress()
                })
    }

    /**
     * 初始化
     */
    fun initChart(){
        // Only fixed styling is applied here. Entries, grouping and the label formatter are set
        // later in initChartData, once data has arrived.
        mChart?.setOnChartValueSelectedListener(this)
        mChart?.getDescription()?.setEnabled(false)
        mChart?.setNoDataText("暂无数据")
        mChart?.setPinchZoom(false)
        mChart?.setDrawBarShadow(false)
        mChart?.setDrawGridBackground(false)

        // The marker shows details for a highlighted bar and needs the chart reference to position
        // itself.
        val mv = MyMarkerView(mContext,R.layout.custom_marker_view)
        mv.chartView = mChart
        mChart?.setMarker(mv)

        val l = mChart?.legend
        l?.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l?.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l?.orientation = Legend.LegendOrientation.HORIZONTAL
        l?.setDrawInside(false)
        l?.yOffset = 2f
        l?.xOffset = 0f
        l?.yEntrySpace = 0f
        l?.textSize = 14f
        l?.textColor = Color.DKGRAY
        val xAxis = mChart?.xAxis
        xAxis?.granularity = 1f
        xAxis?.setCenterAxisLabels(true)
        xAxis?.position = XAxis.XAxisPosition.BOTTOM


        val lefta = mChart?.axisLeft
        lefta?.valueFormatter = LargeValueFormatter()
        lefta?.setDrawGridLines(false)
        lefta?.spaceTop = 35f
        // Bars start from zero, and spaceTop leaves headroom above the tallest bar for the
        // legend-free area and value labels.
        lefta?.axisMinimum = 0f
        val righta = mChart?.axisRight
        righta?.isEnabled = false

    }

    /**
     * 设置数据
     */
    fun initChartData(){
        val groupCount = mDatas.size
        val yVals1 = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        val yVals3 = ArrayList<BarEntry>()
        var i=0
        val size = mDatas.size
        while (i< size){
            val bean = mDatas[i]
            // Rates are scaled to percentages, so 0.85 becomes 85. All three bars of record i
            // share x = i until groupBars moves them.
            yVals1.add(BarEntry(i.toFloat(),(bean.avgqtyperate.toFloat()*100f)))
            // A missing user accuracy is drawn as a zero-height bar rather than dropping the
            // entry, which keeps all three sets the same length.
            yVals2.add(BarEntry(i.toFloat(),((bean.userAccuracy ?: 0.0).toFloat()*100f)))
            yVals3.add(BarEntry(i.toFloat(),(bean.maxqtyperate.toFloat()*100f)))
            i++
        }

        val set1:BarDataSet
        val set2:BarDataSet
        val set3:BarDataSet

        // The order in which the sets are added fixes the bar order inside each group: average,
        // user, then maximum.
        set1 = BarDataSet(yVals1, "平均正确率")
        set1!!.setColor(ZJColor.line_blue)
        set2 = BarDataSet(yVals2, "我的正确率")
        set2!!.setColor(ZJColor.line_red)
        set3 = BarDataSet(yVals3, "最高正确率")
        set3!!.setColor(ZJColor.line_green)

        val dataSets = ArrayList<IBarDataSet>()
        dataSets!!.add(set1)
        dataSets!!.add(set2)
        dataSets!!.add(set3)

        val data = BarData(dataSets as List<IBarDataSet>)
        data!!.setValueFormatter(LargeValueFormatter())

        mChart?.setData(data)
        // The bar width must be set before getGroupWidth and groupBars, because both use it.
        mChart?.getBarData()?.setBarWidth(0.26f)

        // groups start at x = 100; labels subtract the offset again
        mChart?.getXAxis()?.setAxisMinimum(100f)
        // The group width is 3 × (0.26 + 0.04) + 0.1 = 1.0, so with 4 records the axis runs from
        // 100 to 104 and each record fills one unit.
        mChart?.getXAxis()?.setAxisMaximum(100f + mChart?.getBarData()!!.getGroupWidth(0.1f, 0.04f) * groupCount)
        // Moves each record's bars into its group starting at x = 100 + i. The group and bar
        // spacing must match the values passed to getGroupWidth above.
        mChart?.groupBars(100f, 0.1f, 0.04f)

        val xAxis = mChart?.xAxis
        xAxis?.granularity = 1f
        xAxis?.setCenterAxisLabels(true)
        xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Centred labels with granularity 1 fall at 100.5, 101.5 and so on; toInt
                // truncates 100.5 to 100, which gives index 0.
                val i = value!!.toInt()-100
                L.i("index:$i")
                // Values outside the record range, such as those at the axis edges, get an empty
                // label instead of an index error.
                if (i < mDatas.size && i >= 0) {
                    val bean = mDatas[i]
                    return bean.qtypename
                }

                return ""
            }
        }

        mChart?.invalidate()
    }

    /**
     * 图表监听
     */
    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "START, x: " + me.x + ", y: " + me.y)
    }

    override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture)

        // A single tap keeps the highlight so the marker stays visible. Any other gesture, such as
        // a drag or a zoom, clears it.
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
        Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY)
    }

    override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
        Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY)
    }

    override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
        Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY)
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
    }

    override fun onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.")
    }

    /**
     * ListView布局
     */
    private var mListAdapter: SStageRateListAdapter? = null
    // mDatas is passed by reference, so the adapter shows the same records the chart was built
    // from.
    private fun initRecycleView(){
        // mContext is assigned in getInstance, or taken from the fragment in onViewCreated.
        mListAdapter = SStageRateListAdapter(mContext!!,mDatas)

        m_recycleView?.adapter = mListAdapter
        m_recycleView?.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        m_recycleView?.addItemDecoration(RecycleViewDivider(mContext,LinearLayoutManager.VERTICAL,
                1, ZJColor.line))
        m_recycleView?.itemAnimator = DefaultItemAnimator()

        mListAdapter?.openLoadAnimation();//打开默认加载动画
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        // Binding to the RecyclerView must happen before setEmptyView, which inflates the layout
        // into that bound view.
        mListAdapter?.bindToRecyclerView(m_recycleView)
        mListAdapter?.setEmptyView(R.layout.empty_bg_text)
        // Clicks are forwarded to itemClick with the adapter position, which matches the index in
        // mDatas.
        mListAdapter?.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                itemClick(position)
            }
        })
    }

    private fun itemClick(position:Int){

    }

    companion object {
        /**
         * Arguments are stored into fields and into the arguments Bundle. All of them may be null
         * and are passed to the request unchanged.
         */
        fun getInstance(mContext: Context?,subjectid: Int?,userid: Int?,begintime:String?,endtime:String?): STongjiStageRateFragment{
            val fragment = STongjiStageRateFragment()
            fragment.subjectid = subjectid
            fragment.userid = userid
            fragment.begintime = begintime
            fragment.endtime = endtime
            // Fields are set directly for immediate use. The same values also go into the Bundle
            // below so that they survive recreation of the fragment.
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
}
