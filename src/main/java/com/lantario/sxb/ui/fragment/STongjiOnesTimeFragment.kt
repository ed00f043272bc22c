/*
 * Shows one student's per-question answer times for a paper as a line chart, with a short summary
 * below it. After the view is created, the fragment restores paperid, groupid and userid from its
 * arguments, configures the chart and its marker, and then requests the data through
 * SApi.student_analyze_singlefinish. On a valid response, the shared mDatas list is refilled and
 * passed to the marker. It is then turned into three lines (average, shortest and personal time)
 * and summarized into four text views. initChart must run before getData, because the success path
 * dereferences mv with !!.
 */
package com.lantario.sxb.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.PersonSingletime
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.chart.SingleMultyMarkerView

/**
 * The fragment registers itself as the chart's gesture and value-selection listener in initChart.
 * All of those callbacks only log, except onChartGestureEnd, which also clears highlights.
 */
class STongjiOnesTimeFragment : Fragment(), OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * Fields set by getInstance are lost when the system recreates the fragment, so onViewCreated
     * reloads these three from the arguments Bundle.
     */
    var paperid: String? = null
    var groupid: Int? = null
    var userid: Int? = null
    var mContext: Context? = null
    var mActivity: BaseActivity? = null
    var mChart: LineChart? = null
    /**
     * Holds one item per question in response order. The index i is the item's x value on the
     * chart, and the marker view keeps a reference to this same list.
     */
    private val mDatas = ArrayList<PersonSingletime>()
    /**
     * Created in initChart and dereferenced with !! in getData's success handler, so it must exist
     * before any response arrives.
     */
    var mv: SingleMultyMarkerView? = null//气泡框

    companion object {
        /**
         * The arguments are stored in fields and in the arguments Bundle before the fragment is
         * attached. getData reads paperid, groupid and userid from them.
         */
        fun getInstance(mContext: Context?,paperid: String?, groupid: Int?, userid: Int?): STongjiOnesTimeFragment {
            val sTongjiOnesTimeFragment = STongjiOnesTimeFragment()
            sTongjiOnesTimeFragment.paperid = paperid
            sTongjiOnesTimeFragment.groupid = groupid
            sTongjiOnesTimeFragment.userid = userid
            sTongjiOnesTimeFragment.mContext = mContext
            val args = Bundle()
            args.putString("paperid", paperid)
            // putSerializable accepts a null Int, which putInt cannot.
            args.putSerializable("groupid", groupid)
            args.putSerializable("userid", userid)
            sTongjiOnesTimeFragment.arguments = args
            return sTongjiOnesTimeFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stongji_ones_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            paperid = it.getString("paperid")
            // The cast yields null when the key is absent or was stored as null.
            groupid = it.getSerializable("groupid") as Int?
            userid = it.getSerializable("userid") as Int?
        }
        // mContext is only set when the fragment was built through getInstance, so after
        // recreation it falls back to the fragment's own context.
        if (mContext == null) mContext = context
        // Hard cast: the host activity must be a BaseActivity, or this throws ClassCastException.
        mActivity = activity as BaseActivity
        mChart = view.findViewById(R.id.m_chart)
        initChart()
        getData()
    }

    fun getData() {
        mActivity?.showProgress()
        // Both the success and error handlers dismiss the progress shown above. A result rejected
        // by valiResultCode leaves the chart unchanged.
        SApi.student_analyze_singlefinish(paperid, groupid, userid).subscribe(
                {
                    var staus = CommonApi.valiResultCode(mContext, it)
                    // The view != null check skips all UI work when the view is gone before the
                    // response arrives; initBottom relies on this for its view!! calls.
                    if (staus && view != null) {
                        // The list is cleared and refilled in place, because the marker view holds
                        // this same list instance.
                        mDatas.clear()
                        mDatas.addAll(it.obj)
                        mv!!.setData(mDatas)
                        initChartData()

                        initBottom()
                    }
                    mActivity?.dismissProgress()

                }
                , {
            mActivity?.dismissProgress()
        })
    }

    /**
     * 初始化图表
     */
    fun initChart() {
        mChart?.setOnChartGestureListener(this)
        mChart?.setOnChartValueSelectedListener(this)
        mChart?.setDrawGridBackground(false)
        mChart?.setNoDataText("暂无数据")

        // no description text
        mChart?.getDescription()?.setEnabled(false)

        // enable touch gestures
        mChart?.setTouchEnabled(true)

        mChart?.setDragEnabled(true)
        mChart?.setScaleEnabled(true)
        mChart?.setPinchZoom(false)


        // The marker receives mDatas by reference, so it sees the items added later in getData
        // without being rebuilt.
        mv = SingleMultyMarkerView(mContext, R.layout.custom_multy_marker_view, mDatas)
        mv?.setChartView(mChart) // For bounds control
        mChart?.setMarker(mv) // Set the marker to the chart

        var xAxis = mChart?.getXAxis()

        xAxis?.setDrawAxisLine(true)

        xAxis?.setPosition(XAxis.XAxisPosition.BOTTOM)
        // This is a provisional count; initChartData replaces it with one forced label per
        // question once data exists.
        xAxis?.setLabelCount(10, false)

        xAxis?.setGridColor(ZJColor.celarColor)

        xAxis?.setAxisLineColor(Color.DKGRAY)

        xAxis?.setYOffset(10f)
        xAxis?.setXOffset(10f)

        // show the 1-based index on the x axis
        xAxis?.setValueFormatter(object : ValueFormatter() {

            override fun getFormattedValue(value: Float): String {
                // x values are 0-based indexes into mDatas, so index 0 is labelled "1". This
                // matches the "第N题" numbering used in initBottom.
                return (value.toInt() + 1).toString()
            }
        })

        // Placed on the left (y) axis, so this draws a horizontal line at y = 60. The y values are
        // seconds, which initBottom labels with 秒.
        val llXAis = LimitLine(60f, "1分钟时间线")
        llXAis.lineWidth = 1f
        llXAis.enableDashedLine(10f, 10f, 0f)
        llXAis.labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
        llXAis.textSize = 10f

        val leftAxis = mChart?.getAxisLeft()
        leftAxis?.removeAllLimitLines()
        leftAxis?.addLimitLine(llXAis)
        // The 0–200 range only applies until data arrives; initChartData resets the maximum.
        leftAxis?.setAxisMaximum(200f)
        leftAxis?.setAxisMinimum(0f)

        // limit lines are drawn behind data (and not on top)
        leftAxis?.enableGridDashedLine(10f, 10f, 0f)
        leftAxis?.setDrawZeroLine(false)
        leftAxis?.setDrawLimitLinesBehindData(true)
        leftAxis?.setDrawGridLines(false)

        leftAxis?.setEnabled(true)
        leftAxis?.setAxisLineColor(Color.DKGRAY)

        val rightAxis = mChart?.getAxisRight()
        rightAxis?.setEnabled(false)
        rightAxis?.setDrawGridLines(false)

        // get the legend
        val mLegend = mChart?.getLegend()
        // modify the legend ...
        mLegend?.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM)
        mLegend?.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER)
        mLegend?.setOrientation(Legend.LegendOrientation.HORIZONTAL)
        mLegend?.setDrawInside(false)
        mLegend?.setXEntrySpace(7f)
        mLegend?.setYEntrySpace(5f)
        mLegend?.setTextColor(Color.DKGRAY)
        mLegend?.setTextSize(14f)
        //图例形状
        mLegend?.setForm(Legend.LegendForm.LINE)
    }

    private fun initChartData() {

        if (mDatas.size > 0) {
            // Forcing the count to the item count gives one label per question; with 5 items the
            // labels are 1 to 5. With no items, the earlier setting of 10 stays.
            mChart?.getXAxis()?.setLabelCount(mDatas.size, true)
        }

        val avgv = ArrayList<Entry>()
        val minv = ArrayList<Entry>()
        val costv = ArrayList<Entry>()
        var maxMinute = 0f
        for (i in mDatas.indices) {
            val singletime = mDatas[i]
            avgv.add(Entry(i.toFloat(), (singletime.avgcosttime + 2).toFloat()))
            minv.add(Entry(i.toFloat(), (singletime.mincosttime + 1).toFloat()))
            costv.add(Entry(i.toFloat(), singletime.costtime.toFloat()))
            // The axis ceiling tracks only average and personal times. For example, average 45 and
            // personal 80 give maxMinute 80, so the axis tops out at 90.
            if (singletime.avgcosttime > maxMinute) {
                maxMinute = singletime.avgcosttime.toFloat()
            }
            if (singletime.costtime > maxMinute) {
                maxMinute = singletime.costtime.toFloat()
            }
        }
        // The 10 of headroom is added once, above the largest average or personal time.
        maxMinute += 10f

        val leftAxis = mChart?.getAxisLeft()
        // This replaces the fixed 200 ceiling set in initChart. With no items, maxMinute is 10,
        // so the axis spans 0 to 10.
        leftAxis?.setAxisMaximum(maxMinute)

        val dataSets = ArrayList<LineDataSet>()

        // one data set per line: average, shortest, personal
        for (j in 0..2) {
            // create a dataset and give it a type
            var set1 = LineDataSet(avgv, "平均用时")
            set1.color = ZJColor.line_blue
            set1.setCircleColor(ZJColor.line_blue)


            if (j == 1) {//最短用时
                set1 = LineDataSet(minv, "最短用时")
                set1.color = ZJColor.line_green
                set1.setCircleColor(ZJColor.line_green)
            } else if (j == 2) {//个人
                set1 = LineDataSet(costv, "个人用时")
                set1.color = ZJColor.line_red
                set1.setCircleColor(ZJColor.line_red)
            }

            //线上交叉指示线
            set1.setDrawHorizontalHighlightIndicator(false)
            //不绘制数值
            set1.setDrawValues(false)
            set1.setDrawIcons(false)
            set1.lineWidth = 2f
            set1.circleRadius = 3f
            set1.setDrawCircleHole(false)
            //数值字体大小
            set1.valueTextSize = 9f

            //不绘制点和线的区域，默认false
            set1.setDrawFilled(false)
            //图例格式大小
            set1.formLineWidth = 1f
            set1.formSize = 15f
            // Fill is disabled above, so this colour is not drawn.
            set1.fillColor = 0
            dataSets.add(set1)

        }
        // create a data object with the datasets
        val data = LineData(dataSets as List<ILineDataSet>?)
        // set data
        mChart?.setData(data)

        // The animation replays on every successful load because getData rebuilds the LineData
        // each time.
        mChart?.animateX(500)

        mChart?.invalidate()

    }

    fun initBottom() {
        // A single pass finds the fastest and slowest questions, seeding both from the first item,
        // and counts questions at or below versus above their average. The comparisons are strict,
        // so ties keep the earliest index. For example, costs [40, 20, 20, 90] with every average
        // at 30 give fastest question 2 (20秒), slowest question 4 (90秒), 2 low and 2 high.
        var minSingletime: PersonSingletime? = null
        var maxSingletime: PersonSingletime? = null
        var lowAvgCount = 0
        var highAvgCount = 0;
        var minPosition = 0
        var maxPosition = 0
        for (i in mDatas.indices) {
            var singletime = mDatas[i]
            if (i == 0) {
                minSingletime = singletime
                maxSingletime = singletime
            } else {
                if (singletime.costtime < minSingletime!!.costtime) {
                    minSingletime = singletime
                    minPosition = i
                }
                if (singletime.costtime > maxSingletime!!.costtime) {
                    maxSingletime = singletime
                    maxPosition = i
                }
            }
            // A time equal to the average counts on the low side.
            if (singletime.costtime <= singletime.avgcosttime) {
                lowAvgCount++
            } else {
                highAvgCount++
            }
        }

        // Both seeds stay null only when mDatas is empty. The two time views then keep their
        // layout text, while the count views still show 共0题.
        if (minSingletime != null) {
            // Safe to dereference only because getData calls this after its view != null check.
            val short_time_textview = view!!.findViewById<TextView>(R.id.short_time_textview)
            short_time_textview.setText("第" + (minPosition + 1) + "题 " + minSingletime.costtime + "秒")
        }
        if (maxSingletime != null) {
            val long_time_textview = view!!.findViewById<TextView>(R.id.long_time_textview)
            long_time_textview.setText("第" + (maxPosition + 1) + "题 " + maxSingletime.costtime + "秒")
        }
        val low_avg_textview = view!!.findViewById<TextView>(R.id.low_avg_textview)
        low_avg_textview.setText("共" + lowAvgCount + "题")

        val high_avg_textview = view!!.findViewById<TextView>(R.id.high_avg_textview)
        high_avg_textview.setText("共" + highAvgCount + "题")
    }

    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY())
    }

    override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture)

        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
            mChart?.highlightValues(null)
        }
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

    /**
     * Selection only logs the entry and the chart's visible and total ranges; the marker shows the
     * details.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        Log.i("Entry selected", e.toString())
        Log.i("LOWHIGH", "low: " + mChart?.getLowestVisibleX() + ", high: " + mChart?.getHighestVisibleX())
        Log.i("MIN MAX",
                "xmin: " + mChart?.getXChartMin() + ", xmax: " + mChart?.getXChartMax() + ", ymin: " + mChart?.getYChartMin() + ", ymax: " + mChart?.getYChartMax())
    }

    override fun onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.")
    }
}
