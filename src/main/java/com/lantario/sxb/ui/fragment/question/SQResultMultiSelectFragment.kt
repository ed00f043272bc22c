/*
 * Renders the result view of a multi-select question: the HTML stem, the correct answer, the
 * analysis, the source, and then a list of options with the user's chosen letters marked.
 * onViewCreated fills the text views synchronously. On a background thread it flags each option
 * whose letter appears in the stored answer string. Only afterwards does it build the RecyclerView
 * on the UI thread, so the adapter sees those flags. When hosted inside SQResultComplexFragment,
 * it takes the answer from that parent and reads the entry at pageindex.
 */
package com.lantario.sxb.ui.fragment.question

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SQuestionOptionAdapter
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.MyLinearLayoutManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.sufficientlysecure.htmltextview.HtmlTextView

class SQResultMultiSelectFragment : SQFragment(){

    var questionModel: TQuestionModel? = null
    var mRecycleview: RecyclerView? = null
    var mListAdapter: SQuestionOptionAdapter? = null
    var ans: QuestionAnswer? = null
    var pageindex: Int = 0

    companion object {
        /**
         * Only sqModel is set here, so questionModel, ans and pageindex keep their defaults unless
         * they are assigned before the view is created.
         */
        fun getInstance(sqModel: SQModel): SQResultMultiSelectFragment {
            val fragment = SQResultMultiSelectFragment()
            fragment.sqModel = sqModel
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sqresultmulti_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecycleview = getView()!!.findViewById(R.id.m_recycleview) as RecyclerView?
        if (ans == null){
            if (parentFragment is SQResultComplexFragment){
                ans = (parentFragment as SQResultComplexFragment).ans
            }
        }

        var doc = questionModel?.docHtml ?: ""
        doc = if (doc.isNullOrBlank()) "" else doc
        getView()!!.findViewById<HtmlTextView>(R.id.question_title_view)
                .setHtml(
                        doc,
                        MyHtmlHttpImageGetter(getView()!!.findViewById<HtmlTextView>(R.id.question_title_view))
                )
        // Non-null entries are joined with no separator, so answers ["A", "C"] give "AC".
        var da = ""
        if (questionModel?.answers != null){
            for (item in questionModel!!.answers)
                if (item != null)
                    da += item
        }
        var jx = ""
        if (questionModel?.analyzes != null){
            for (item in questionModel!!.analyzes){
                if (item != null)
                    jx += item
            }
        }
        doc = if (doc.isNullOrBlank()) "" else doc
        getView()!!.findViewById<HtmlTextView>(R.id.question_title_view)
                .setHtml(
                        doc,
                        MyHtmlHttpImageGetter(getView()!!.findViewById<HtmlTextView>(R.id.question_title_view))
                )
        // Empty answer and analysis texts are replaced by the same placeholder that the composite
        // fragment uses for its stem.
        da = if (da.isNullOrBlank()) "暂无" else da
        getView()!!.findViewById<HtmlTextView>(R.id.daan_textview)
                .setHtml(
                        da,
                        MyHtmlHttpImageGetter(getView()!!.findViewById<HtmlTextView>(R.id.daan_textview))
                )
        jx = if (jx.isNullOrBlank()) "暂无" else jx
        getView()!!.findViewById<HtmlTextView>(R.id.jiexi_textview)
                .setHtml(
                        jx,
                        MyHtmlHttpImageGetter(getView()!!.findViewById<HtmlTextView>(R.id.jiexi_textview))
                )
        // questionModel must be non-null here, and a null or blank source name is replaced by a
        // fixed fallback label.
        var laiyuan = questionModel!!.sourcename
        laiyuan = if (laiyuan.isNullOrBlank()) "未知" else laiyuan
        getView()!!.findViewById<HtmlTextView>(R.id.laiyuan_textview)
                .setText(laiyuan?.trim())

        doAsync {
            // With no parent, the first answer group is used, and under a parent the group at
            // pageindex is used; in both cases only the first string of that group is read.
            var ans_t = if(parentFragment == null) {
                ans?.answerstext?.getOrNull(0)?.getOrNull(0)
            }else{
                ans?.answerstext?.getOrNull(pageindex)?.getOrNull(0)
            }
            // mark every option whose letter appears in the given answer
            if (!ans_t.isNullOrEmpty()){
                for (i in 0 until questionModel!!.options.size){
                    // Option i is matched by the letter at position i of the alphabet string, so
                    // the answer "AC" selects options 0 and 2. Because this is a substring check,
                    // the order of letters in the answer does not matter.
                    if (ans_t!!.contains("ABCDEFGHIJKLMN"[i].toString())){
                        questionModel!!.options[i].isSelected = true
                    }
                }
            }

            // Building the list here, after the loop, keeps the adapter from binding before the
            // selection flags are set.
            uiThread {
                initRecycleView()
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun initRecycleView() {
        //设置list数据
        val datas = questionModel!!.options
        mListAdapter = SQuestionOptionAdapter(datas)
        // Hands the adapter the model's corrected value alongside the options.
        mListAdapter!!.setCorrected(questionModel?.corrected)
        mRecycleview?.setLayoutManager(MyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        val color = ZJColor.write
        mRecycleview?.addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, 1, color))
        mRecycleview?.setItemAnimator(DefaultItemAnimator())
        mRecycleview?.adapter = mListAdapter
    }
}
