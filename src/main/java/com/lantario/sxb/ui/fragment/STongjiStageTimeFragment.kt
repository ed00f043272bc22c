/*
 * Shows per-stage time statistics for one subject and user over a time range as a three-line
 * chart, with a summary of the shortest and longest personal times and how many rows fall at or
 * below, or above, the average. getInstance stores the query values in fields and in the arguments
 * Bundle. onViewCreated restores them from the Bundle, sets up the chart in initChart and then
 * requests data in getData. A successful response fills mDatas, which is shared with the marker
 * view, then initChartData draws the lines and initBottom fills the text views. initChart must run
 * before getData because it creates mv, which getData dereferences with !!.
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
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.SStageWorkTimeResult
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.chart.GroupMultyMarkerView

import io.reactivex.functions.Consumer

import java.util.ArrayList

class STongjiStageTimeFragment : Fragment(), OnChartGestureListener, OnChartValueSelectedListener  {

    /**
     * Query values passed unchanged to SApi.student_analyze_stageworktime. They are set by
     * getInstance and then overwritten from the arguments Bundle in onViewCreated.
     */
    var subjectid: Int ?= null
    var userid: Int ?= null
    var begintime: String ?= null
    var endtime: String ?= null

    var mChart: LineChart ?= null

    /**
     * Used to build the marker view and to validate the response. It falls back to the fragment's
     * own context when getInstance got null.
     */
    var mContext: Context ?= null;

    /**
     * Holds the rows of the latest successful response, and a row's index is its x value on every
     * line. The same list instance is handed to GroupMultyMarkerView at construction and again
     * through setData.
     */
    private val mDatas = ArrayList<SStageWorkTimeResult.ListStageCosttimeBean>()
    /**
     * Created in initChart, so it is null until then.
     */
    var mv: GroupMultyMarkerView ?= null
    var mActivity: BaseActivity?= null

    companion object {
        /**
         * Arguments are stored as fields on the new instance and in the arguments Bundle.
         */
        fun getInstance(mContext: Context?, subjectid: Int?, userid: Int?, begintime: String?, endtime: String?) : STongjiStageTimeFragment {
            val fragment = STongjiStageTimeFragment()
            fragment.subjectid = subjectid
            fragment.userid = userid
            fragment.begintime = begintime
            fragment.endtime = endtime
            fragment.mContext = mContext
            val args = Bundle()
            // putSerializable is used for the Int? values because putInt cannot store null;
            // onViewCreated reads them back with a cast to Int?.
            args.putSerializable("subjectid", subjectid)
            args.putSerializable("userid", userid)
            args.putString("begintime", begintime)
            args.putString("endtime", endtime)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stongji_stage_time,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the system recreates the fragment through its no-argument constructor, the fields
        // set by getInstance are empty, so the Bundle is the source that survives.
        arguments?.let {
            subjectid = it.getSerializable("subjectid") as Int?
            userid = it.getSerializable("userid") as Int?
            begintime = it.getString("begintime")
            endtime = it.getString("endtime")
        }
        if (mContext == null) mContext = context
        // Hard cast: a host activity that is not a BaseActivity throws ClassCastException here.
        mActivity = activity as BaseActivity
        mChart = view.findViewById(R.id.m_chart)
        // initChart must come first, because it creates mv, which getData uses with !!.
        initChart()
        getData()
    }

    fun getData(){
        // The progress indicator is dismissed in both the success and the error consumer, so it
        // never stays up after a reply.
        mActivity?.showProgress()
        SApi.student_analyze_stageworktime(this.subjectid, this.userid,this.begintime, this.endtime)
                .subscribe(Consumer {
                    // If validation fails, nothing is drawn and only the progress is dismissed.
                    // The view != null check skips drawing when the reply arrives after the view
                    // is gone.
                    val b = CommonApi.valiResultCode(this.mContext, it)
                    if(b && view != null){
                        // Each call replaces what mDatas holds, so a second getData (after the view
                        // is recreated) does not add a second copy of the rows.
                        this.mDatas.clear()
                        this.mDatas.addAll(it.obj.listStageCosttime)
                        // With an empty list, the chart keeps the no-data text set in initChart
                        // and the summary text views keep their layout values.
                        if(this.mDatas.size > 0){
                            this.mv!!.setData(this.mDatas)
                            this.initChartData()
                            this.initBottom()
                        }
                    }
                    this.mActivity?.dismissProgress()
                }, Consumer {
                    this.mActivity?.dismissProgress()
                })
    }

    fun initChart(){
        mChart?.setOnChartGestureListener(this)
        mChart?.setOnChartValueSelectedListener(this)

        mChart?.setDrawGridBackground(false)
        mChart?.setNoDataText("暂无数据");
        mChart?.getDescription()?.setEnabled(false)

        mChart?.setTouchEnabled(true)
        mChart?.setDragEnabled(true)
        mChart?.setScaleEnabled(true)
        mChart?.setPinchZoom(false)

        // mDatas is still empty at this point; it is filled before setData is called in getData.
        mv = GroupMultyMarkerView(mContext, R.layout.custom_multy_marker_view, this.mDatas)
        mv?.setChartView(mChart)
        mChart?.setMarker(mv)

        val xAxis=mChart?.getXAxis()
        xAxis?.setDrawAxisLine(true)
        xAxis?.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis?.setGridColor(ZJColor.celarColor)
        xAxis?.setAxisLineColor(Color.DKGRAY)
        xAxis?.setYOffset(10f)
        xAxis?.setXOffset(10f)
        // x-axis labels are hidden
        xAxis?.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return ""
            }
        })

        val leftAxis = mChart?.getAxisLeft()
        leftAxis?.removeAllLimitLines() // reset all limit lines
        // 200 is only the starting maximum; initChartData replaces it with the largest data value.
        leftAxis?.setAxisMaximum(200f)
        leftAxis?.setAxisMinimum(0f)
        leftAxis?.enableGridDashedLine(10f, 10f, 0f)
        leftAxis?.setDrawZeroLine(true)
        leftAxis?.setDrawLimitLinesBehindData(true)
        leftAxis?.setDrawGridLines(false)
        leftAxis?.setEnabled(true)
        leftAxis?.setAxisLineColor(Color.DKGRAY)

        val rightAxis = mChart?.getAxisRight()
        rightAxis?.setEnabled(true)
        rightAxis?.setDrawGridLines(false)

        val l = mChart?.getLegend()
        l?.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM)
        l?.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER)
        l?.setOrientation(Legend.LegendOrientation.HORIZONTAL)
        l?.setDrawInside(false)
        l?.setXEntrySpace(7f)
        l?.setYEntrySpace(5f)
        l?.setTextColor(Color.DKGRAY)
        l?.setTextSize(14f)
        l?.setForm(Legend.LegendForm.LINE)
    }

    private fun initChartData(){
        if(this.mDatas.size > 0){
            // With force set to true, the number of ticks equals the number of rows, giving one
            // grid position per stage.
            mChart?.xAxis?.setLabelCount(this.mDatas.size, true)
        }
        val yWoValue = ArrayList<Entry>()
        val ymkValue = ArrayList<Entry>()
        val ywkValue = ArrayList<Entry>()
        // maxVal becomes the largest avgcosttime or costtimetotal; mincosttime values are not
        // compared. For example, rows with averages 120 and 90 and totals 150 and 60 give maxVal
        // 150, so the left axis spans 0 to 150.
        var maxVal: Float = 0F
        for(i in 0 until this.mDatas.size){
            val item = this.mDatas.get(i)

            // All three lines use the row index i as x, so point i on each line refers to the same
            // row.
            yWoValue.add(Entry(i.toFloat(), item.avgcosttime.toFloat()))

            ymkValue.add(Entry(i.toFloat(), item.mincosttime.toFloat()))

            ywkValue.add(Entry(i.toFloat(), item.costtimetotal.toFloat()))

            if(item.avgcosttime.toFloat() > maxVal) maxVal = item.avgcosttime.toFloat()
            if(item.costtimetotal.toFloat() > maxVal) maxVal = item.costtimetotal.toFloat()
        }
        mChart?.axisLeft?.setAxisMaximum(maxVal)

        val dataSets = ArrayList<LineDataSet>()

        // one line each for average, shortest and personal time
        for(i in 0 until 3){
            var oneDataSet = LineDataSet(yWoValue, "平均用时")
            oneDataSet.setColor(ZJColor.line_blue)
            oneDataSet.setCircleColor(ZJColor.line_blue)
            if(i == 1){
                oneDataSet = LineDataSet(ymkValue, "最短用时")
                oneDataSet.setColor(ZJColor.line_green)
                oneDataSet.setCircleColor(ZJColor.line_green)
            } else if(i == 2){
                oneDataSet = LineDataSet(ywkValue, "个人用时")
                oneDataSet.setColor(ZJColor.line_red)
                oneDataSet.setCircleColor(ZJColor.line_red)
            }
            // Styling shared by all three sets is applied after the set for this pass has been
            // chosen.
            oneDataSet.setDrawHorizontalHighlightIndicator(false)
            oneDataSet.setDrawValues(false)
            oneDataSet.setDrawIcons(false)
            oneDataSet.setLineWidth(2f)
            oneDataSet.setCircleRadius(3f)
            oneDataSet.setDrawCircleHole(false)
            oneDataSet.setValueTextSize(9f)
            oneDataSet.setDrawFilled(false)
            oneDataSet.setFormLineWidth(1f)
            oneDataSet.setFormSize(15f)
            oneDataSet.setFillColor(Color.TRANSPARENT)
            dataSets.add(oneDataSet)
        }

        val conData = LineData(dataSets)

        mChart?.setData(conData)

        // animateX replays the lines over 500 ms; invalidate forces a redraw with the new data.
        mChart?.animateX(500)

        mChart?.invalidate()
    }

    fun initBottom(){
        // A single scan picks the rows with the smallest and largest costtimetotal. Comparisons
        // are strict, so on a tie the earlier row is kept; for example, totals 60, 40, 40 pick the
        // row at index 1 as shortest.
        var shortModel: SStageWorkTimeResult.ListStageCosttimeBean ?= null
        var longModel: SStageWorkTimeResult.ListStageCosttimeBean ?= null

        var lowCount = 0
        var highCount = 0

        for(i in 0 until this.mDatas.size){
            val dateModel = this.mDatas.get(i)

            if(i == 0){
                shortModel = dateModel
                longModel = dateModel
            } else {
                if(dateModel.costtimetotal < shortModel!!.costtimetotal){
                    shortModel = dateModel
                }

                if(dateModel.costtimetotal > longModel!!.costtimetotal){
                    longModel = dateModel
                }
            }

            // A row whose total equals its average counts as low. For example, total 80 with
            // average 80 adds 1 to lowCount, while 81 with average 80 adds 1 to highCount.
            if(dateModel.costtimetotal <= dateModel.avgcosttime){
                lowCount ++
            } else {
                highCount ++
            }
        }

        // Both models are null only when mDatas is empty. initBottom is called only after a size
        // check, so in practice they are set.
        if(shortModel != null){
            // view!! relies on getData having checked view != null just before calling initBottom.
            // The time is written as costtimetotal divided by 60 for minutes, plus the remainder
            // by 60 for seconds.
            this.view!!.findViewById<TextView>(R.id.short_time_textview)
                    .setText("${shortModel.costtimetotal / 60}分${shortModel.costtimetotal % 60}秒")
        }

        if(longModel != null){
            this.view!!.findViewById<TextView>(R.id.long_time_textview)
                    .setText("${longModel.costtimetotal / 60}分${longModel.costtimetotal % 60}秒")
        }

        // Both counts are written even when zero, and lowCount plus highCount equals the number of
        // rows.
        this.view!!.findViewById<TextView>(R.id.low_avg_textview)
                .setText("共${lowCount}天")

        this.view!!.findViewById<TextView>(R.id.high_avg_textview)
                .setText("共${highCount}天")

    }

    /**
     * The gesture callbacks only log; onChartGestureEnd is the only one that changes chart state.
     */
    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "START, x: " + me.x + ", y: " + me.y)
    }

    override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "END, lastGesture: $lastPerformedGesture")

        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            // Passing null clears every highlight, so the marker view is no longer drawn after a
            // drag or zoom.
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

    /**
     * Only logs the selected entry, the visible x range and the chart bounds; the marker itself is
     * drawn by the chart from mv.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        Log.i("Entry selected", e.toString())
        Log.i("LOWHIGH", "low: " + mChart?.lowestVisibleX + ", high: " + mChart?.highestVisibleX)
        Log.i("MIN MAX", "xmin: " + mChart?.xChartMin + ", xmax: " + mChart?.xChartMax + ", ymin: " + mChart?.yChartMin + ", ymax: " + mChart?.yChartMax)
    }

    override fun onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.")
    }

}
