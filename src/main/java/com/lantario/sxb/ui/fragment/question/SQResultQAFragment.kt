/*
 * Shows the graded result for one question: the stem, reference answer and analysis are rendered
 * as HTML, the source name as plain text, and the student's answers paired with grading remarks
 * fill a list that does not scroll. getInstance stores the question, the grading result and the
 * page index in public fields before the view exists, and onViewCreated reads all of them.
 * onViewCreated merges answers and remarks into m_datas, sizes the list from the row count, then
 * calls initRecycleView, which binds the adapter to that same m_datas.
 */
package com.lantario.sxb.ui.fragment.question

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lantario.sxb.R
import com.lantario.sxb.adapter.SPigaiAreaAdapter
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.SPigaiAreaVo
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl

import org.sufficientlysecure.htmltextview.DrawTableLinkSpan
import org.sufficientlysecure.htmltextview.HtmlTextView

class SQResultQAFragment : SQFragment() {
    /**
     * Rows shown in the list; cleared and refilled in onViewCreated and passed to the adapter by
     * reference.
     */
    val m_datas: ArrayList<SPigaiAreaVo> = ArrayList()

    private var m_listAdapter: SPigaiAreaAdapter? = null
    var questionModel: TQuestionModel? = null//试题
    var ans: QuestionAnswer? = null//批改结果
    /**
     * Picks this question's entry out of ans only when the fragment sits inside a parent fragment;
     * without a parent, entry 0 is used.
     */
    var pageindex = 0//第几题
    var currIndex = 0

    companion object {
        /**
         * The values are set directly on the new instance rather than through arguments, so they
         * live only on this object.
         */
        fun getInstance(questionModel: TQuestionModel?, ans: QuestionAnswer?, pageindex: Int): SQResultQAFragment {
            val newFragment = SQResultQAFragment()
            newFragment.questionModel = questionModel
            newFragment.ans = ans
            newFragment.pageindex = pageindex
            return newFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_sqresult_qa, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var question = questionModel?.docHtml//试题题干

        if (question.isNullOrBlank()) {
            question = "暂无"
        }
        // First render of the stem, done before the table spans below are set.
        requireView().findViewById<HtmlTextView>(R.id.question_title_view).setHtml(question!!, MyHtmlHttpImageGetter(requireView().findViewById(R.id.question_title_view)))

        requireView().findViewById<TextView>(R.id.answer_textview).text = "我的答案"
        var daan = ""
        // Answer pieces, and below the analysis pieces, are joined in order with no separator, and
        // null pieces are skipped.
        if (questionModel?.answers != null) {
            for (it in questionModel!!.answers) {
                if (it != null) daan += it
            }
        }
        var jiexi = ""
        if (questionModel?.analyzes != null) {
            for (it in questionModel!!.analyzes) {
                if (it != null) jiexi += it
            }
        }

        question = if (question.isNullOrBlank()) "暂无" else question

        val clickableTableSpan = ClickableTableSpanImpl()
        // The table span objects are set on the title view before it is rendered again at the
        // second setHtml call.
        requireView().findViewById<HtmlTextView>(R.id.question_title_view).setClickableTableSpan(clickableTableSpan)
        val drawTableLinkSpan = DrawTableLinkSpan()
        drawTableLinkSpan.setTableLinkText("[点击查看表格]")
        drawTableLinkSpan.setTextSize(12f)
        drawTableLinkSpan.setTextColor(ZJColor.gray_title)
        requireView().findViewById<HtmlTextView>(R.id.question_title_view).setDrawTableLinkSpan(drawTableLinkSpan)
        requireView().findViewById<HtmlTextView>(R.id.question_title_view).setHtml(question!!, MyHtmlHttpImageGetter(requireView().findViewById(R.id.question_title_view)))

        if (daan.isNullOrBlank()) {
            daan = "暂无"
        }
        requireView().findViewById<HtmlTextView>(R.id.daan_textview).setHtml(daan, MyHtmlHttpImageGetter(requireView().findViewById(R.id.daan_textview)))

        if (jiexi.isNullOrBlank()) {
            jiexi = "暂无"
        }
        requireView().findViewById<HtmlTextView>(R.id.jiexi_textview).setHtml(jiexi, MyHtmlHttpImageGetter(requireView().findViewById(R.id.jiexi_textview)))
        // questionModel is dereferenced with !!, so a fragment created with a null question fails
        // here.
        var laiyuan = questionModel!!.sourcename
        if (laiyuan.isNullOrBlank()) {
            laiyuan = "未知"
        }
        requireView().findViewById<TextView>(R.id.laiyuan_textview).text = laiyuan?.trim()

        var mAnswers: List<String>? = null
        var mCriticizes: List<String>? = null
        try {
            // With no parent fragment the first entry is taken, otherwise the entry at pageindex;
            // an out-of-range index or any other exception is swallowed and leaves the list null.
            mAnswers = if (this@SQResultQAFragment.parentFragment == null) {
                ans?.answers?.get(0)
            } else {
                ans?.answers?.get(pageindex)
            }
        } catch (e: Exception) {

        }
        try {
            mCriticizes = if (this@SQResultQAFragment.parentFragment == null) {
                ans?.criticizes?.get(0)
            } else {
                ans?.criticizes?.get(pageindex)
            }
        } catch (e: Exception) {

        }

        // One row per answer, paired with the remark at the same index, or null when the remarks
        // are missing or shorter; with no answers m_datas is left unchanged.
        if (mAnswers != null) {
            //相关内容合并到一起
            m_datas.removeAll(m_datas)
            for (idx in mAnswers.indices) {
                val answer = if (mAnswers.size > idx) mAnswers[idx] else null
                val criticize = if (mCriticizes != null && mCriticizes.size > idx) mCriticizes[idx] else null
                val data = SPigaiAreaVo(null, answer, criticize)
                m_datas.add(data)
            }
        }

        //按条目数调整高度
        val scale = Resources.getSystem().displayMetrics.density //屏幕密度系数
        val m_recycleView = requireView().findViewById<RecyclerView>(R.id.m_recycleView)
        // Height is 420 dp per row converted to pixels, e.g. 3 rows at density 2.0 give 2520 px;
        // the layout manager below refuses vertical scrolling, so every row has to fit in this
        // fixed height.
        m_recycleView?.layoutParams?.height = (420 * m_datas.size * scale).toInt()//item高度

        initRecycleView()
    }

    private fun initRecycleView() {
        // context!! requires the fragment to be attached, which holds when this runs from
        // onViewCreated.
        val mContext: Context = context!!
        run {
            m_listAdapter = SPigaiAreaAdapter(mContext, m_datas)
            requireView().findViewById<RecyclerView>(R.id.m_recycleView)?.adapter = m_listAdapter

            // Vertical scrolling is turned off so the list never scrolls by itself and depends on
            // the height set in onViewCreated.
            val mLayoutManager = object : LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {//禁止自身纵向滚动
                    return false
                }
            }

            requireView().findViewById<RecyclerView>(R.id.m_recycleView)?.layoutManager = mLayoutManager
            requireView().findViewById<RecyclerView>(R.id.m_recycleView)?.itemAnimator = DefaultItemAnimator()
            m_listAdapter?.openLoadAnimation()
            // Load-more is disabled because every row is already in m_datas.
            m_listAdapter?.setEnableLoadMore(false)
            m_listAdapter?.setPreLoadNumber(3)
            m_listAdapter?.bindToRecyclerView(requireView().findViewById(R.id.m_recycleView))
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
