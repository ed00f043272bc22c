/*
 * Shows one student's breakdown of error causes for one paper as a donut pie chart above a list.
 * getInstance stores paperid and userid, and onViewCreated reads them back from the arguments,
 * styles the chart and calls getData. getData fetches the records through SApi. When the result is
 * accepted and the view still exists, it refills mDatas and then builds both the chart and the
 * list from it, so both show the same records. The chart callbacks only log or do nothing, except
 * that highlights are cleared after any gesture other than a single tap.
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
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SErrorReasonListAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.PersonErrorcause
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor

import io.reactivex.functions.Consumer

class STongjiOnesErrorReasonFragment : Fragment(),OnChartGestureListener,OnChartValueSelectedListener{
    /**
     * Set in onViewCreated from the host activity and used only to show and dismiss the progress
     * indicator.
     */
    var mActivity: BaseActivity?= null
    var mChart: PieChart?=null
    private var mListAdapter: SErrorReasonListAdapter? = null
    /**
     * Backing records for both the pie chart and the list; only getData changes what it holds.
     */
    private val mDatas = ArrayList<PersonErrorcause>()

    var paperid: String? = null
    var userid: Int? = null
    var mContext: Context?=null

    companion object {
        /**
         * Arguments are kept in plain fields and in the arguments Bundle. mContext falls back to
         * the fragment's context, because initRecycleView dereferences it with !!.
         */
        fun getInstance(mContext: Context?, paperid: String?, userid: Int?): STongjiOnesErrorReasonFragment {
            val fragment = STongjiOnesErrorReasonFragment()
            fragment.paperid = paperid
            fragment.userid = userid
            fragment.mContext = mContext
            val args = Bundle()
            args.putString("paperid", paperid)
            // A null userid is stored as well and comes back as null through the Int? cast in
            // onViewCreated.
            args.putSerializable("userid", userid)
            fragment.arguments = args

            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_stongji_ones_errorreason, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Values from the arguments replace the fields because the Bundle is restored when the
        // fragment is recreated, while plain fields start out null again.
        arguments?.let {
            paperid = it.getString("paperid")
            userid = it.getSerializable("userid") as Int?
        }
        if (mContext == null) mContext = context
        // The host must be a BaseActivity, or this cast throws.
        mActivity= activity as BaseActivity
        mChart = getView()!!.findViewById(R.id.m_chart)
        // Styling comes first, because the data reaches the chart later from getData's callback.
        initChart()
        getData()
    }
    /**
     * Each successful call replaces what mDatas holds. The progress indicator is
     * dismissed on success, on a rejected result code and on error.
     */
    fun getData() {
        mActivity?.showProgress()
        SApi.student_analyze_homework_student_singleerrorcause(paperid,userid)
                .subscribe(Consumer { resultVo ->
                    val b = CommonApi.valiResultCode(mContext, resultVo)
                    // The view check skips the update when the view was destroyed before the
                    // response arrived; the progress indicator is still dismissed below.
                    if (b && view != null) {
                        mDatas.clear()
                        // obj is asserted non-null. An empty list leaves the chart on its no-data
                        // text, because initChartData returns early, but the list is still built
                        // and shows its empty layout.
                        mDatas.addAll(resultVo.obj!!)
                        initChartData()
                        initRecycleView()
                    }
                    mActivity?.dismissProgress()
                }, Consumer { throwable -> mActivity?.dismissProgress() })
    }
    /**
     * Styles a donut pie with a white hole (radius 20) inside a translucent ring (24), rotation
     * and tap highlighting on, and a horizontal legend centred below the chart.
     */
    fun initChart() {
        mChart?.setOnChartValueSelectedListener(this)
        mChart?.getDescription()?.setEnabled(false)
        mChart?.setNoDataText("暂无数据")
        // The chart turns each slice's value into its share of the total, so PercentFormatter
        // prints shares rather than raw errorcaserate; for example, rates 30 and 10 show as 75%
        // and 25%.
        mChart?.setUsePercentValues(true)
        mChart?.getDescription()?.setEnabled(false)
        mChart?.setExtraOffsets(5f, 10f, 5f, 5f)
        mChart?.setDragDecelerationFrictionCoef(0.95f)
        mChart?.isDrawHoleEnabled = true
        mChart?.setHoleColor(Color.WHITE)
        mChart?.setTransparentCircleColor(Color.WHITE)
        mChart?.setTransparentCircleAlpha(110)
        mChart?.setHoleRadius(20f)
        mChart?.setTransparentCircleRadius(24f)
        mChart?.setDrawCenterText(true)
        mChart?.rotationAngle = 0f
        mChart?.isRotationEnabled = true
        mChart?.isHighlightPerTapEnabled = true


        mChart?.setOnChartValueSelectedListener(this)
        mChart?.animateY(1400, Easing.EaseInOutQuad)
        val l = mChart?.legend
        l?.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l?.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l?.orientation = Legend.LegendOrientation.HORIZONTAL
        l?.setDrawInside(false)
        l?.textSize=14f
        l?.xEntrySpace = 7f
        l?.yEntrySpace = 0f
        l?.yOffset = 10f
        // entry label styling
        mChart?.setEntryLabelColor(Color.WHITE)
        mChart?.setEntryLabelTextSize(14f)

    }
    private fun initChartData(){
        // With no records the data is left untouched and the no-data text set in initChart
        // remains.
        if (mDatas.size==0) return
        val entries = ArrayList<PieEntry>()
        run {
            var i = 0
            val j = mDatas.size
            while (i < j) {
                val personErrorcause: PersonErrorcause  = mDatas[i]
                // A null errorcause or any value but 99 uses errorcasename as the slice label;
                // errorcause 99 uses the fixed label instead, so records with 99 and records with
                // 3 are labelled differently.
                if (personErrorcause.errorcause == null||personErrorcause.errorcause!=99){
                    // Each slice is sized by errorcaserate as a Float. The star icon is attached,
                    // but setDrawIcons(false) below keeps it from being drawn.
                    entries.add(PieEntry(personErrorcause.errorcaserate.toFloat(),personErrorcause.errorcasename,resources.getDrawable(R.drawable.star)))
                }else{
                    entries.add(PieEntry(personErrorcause.errorcaserate.toFloat(),"其它",resources.getDrawable(R.drawable.star)))

                }
                i++
            }
        }


        // The data set label is empty, so the legend lists only the slice labels.
        val dataSet = PieDataSet(entries, "")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        // add a lot of colors
        val colors = ArrayList<Int>()
        colors.add(Color.rgb(255, 173, 0))
        colors.add(Color.rgb(255, 93, 69))
        colors.add(Color.rgb(74, 145, 227))
        colors.add(Color.rgb(215, 215, 215))

        colors.add(Color.rgb(144, 185, 237))
        colors.add(Color.rgb(187, 225, 114))

        colors.add(Color.rgb(232, 245, 251))

        dataSet.colors = colors

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(14f)
        data.setValueTextColor(Color.WHITE)
        mChart?.setData(data)

        // undo all highlights
        mChart?.highlightValues(null)

        // Forces a redraw so the new data shows at once.
        mChart?.invalidate()

    }
    /**
     * The gesture callbacks below only write to the log; only onChartGestureEnd changes the chart.
     */
    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "START, x: " + me.x + ", y: " + me.y)
    }

    override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture)

        // un-highlight values after the gesture is finished and no single-tap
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
        Log.i("Scale / Zoom", "ScaleX: $scaleX, ScaleY: $scaleY")
    }

    override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
        Log.i("Translate / Move", "dX: $dX, dY: $dY")
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
    }

    override fun onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.")
    }
    /**
     * Builds a new adapter over mDatas on each successful load, with a vertical list, a divider in
     * ZJColor.line, the default item animator and a load animation.
     */
    private fun initRecycleView() {
        // mContext is non-null here because onViewCreated falls back to the fragment's context.
        mListAdapter = SErrorReasonListAdapter(mContext!!, mDatas)
        getView()!!.findViewById<RecyclerView>(R.id.m_recycleView)?.adapter=mListAdapter
        getView()!!.findViewById<RecyclerView>(R.id.m_recycleView)?.layoutManager=LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false)
        getView()!!.findViewById<RecyclerView>(R.id.m_recycleView)?.addItemDecoration(RecycleViewDivider(mContext!!, LinearLayoutManager.VERTICAL, 1, ZJColor.line ))
        getView()!!.findViewById<RecyclerView>(R.id.m_recycleView)?.itemAnimator= DefaultItemAnimator()
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        // Binding comes before setEmptyView, which inflates the empty layout against the bound
        // RecyclerView.
        mListAdapter?.bindToRecyclerView(getView()!!.findViewById(R.id.m_recycleView))
        mListAdapter?.setEmptyView(R.layout.empty_bg_text)
        // Only the clicked position is passed on to itemClick.
        mListAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i -> itemClick(i) }
    }


    private fun itemClick(position: Int) {
    }
}
