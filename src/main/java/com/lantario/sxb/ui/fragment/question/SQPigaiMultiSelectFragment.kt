/*
 * Shows a graded multiple-choice question for review. It renders the question HTML, the joined
 * answer and analysis HTML, and the source name. On a background thread it marks every option
 * whose letter appears in the stored answer, then builds the option list on the UI thread.
 * questionModel and pageindex must be set through getInstance before the view is created. ans can
 * instead be taken from a parent SQResultComplexFragment.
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
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.MyLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_sqpigaimulti_select.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 多选题
 */
class SQPigaiMultiSelectFragment : SQFragment() {

    /**
     * Supplies the HTML, source name and options; the options' isSelected flags are changed in
     * place by the background task in onViewCreated.
     */
    var questionModel: TQuestionModel? = null
    /**
     * Holds the stored answer that is read to pick which options show as selected.
     */
    var ans: QuestionAnswer? = null
    /**
     * Selects the row of ans.answerstext to read when this fragment is nested inside a parent
     * fragment.
     */
    var pageindex: Int = 0
    var mRecycleview: RecyclerView? = null
    var mListAdapter: SQuestionOptionAdapter? = null


    companion object {
        /**
         * The fields are assigned directly on the new instance instead of through an arguments
         * Bundle.
         */
        fun getInstance(questionModel: TQuestionModel?, ans: QuestionAnswer?, pageindex: Int): SQPigaiMultiSelectFragment {
            val fragment = SQPigaiMultiSelectFragment()
            fragment.questionModel = questionModel
            fragment.ans = ans
            fragment.pageindex = pageindex
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sqpigaimulti_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRecycleview = view.findViewById(R.id.m_recycleview)
        // The parent's answer is used only when none was given and the parent is an
        // SQResultComplexFragment.
        if (ans==null) {
            if (parentFragment is SQResultComplexFragment) {
                val parentFragment1 = parentFragment as SQResultComplexFragment
                ans = parentFragment1.ans
            }
        }


        var tistext = questionModel?.docHtml ?: ""
        tistext = if (tistext == null || tistext.isBlank()) "" else tistext
        question_title_view.setHtml(tistext, MyHtmlHttpImageGetter(question_title_view))

        var daantext = ""
        // Answer pieces are joined with no separator and null entries are skipped, so ["A", "C"]
        // becomes "AC".
        if (questionModel?.answers != null) {
            questionModel!!.answers.forEach {
                if (it != null) {
                    daantext = daantext +it
                }
            }
        }

        var jiexitext = ""
        if (questionModel?.analyzes != null) {
            questionModel!!.analyzes.forEach {
                if (it != null) {
                    jiexitext = jiexitext +it
                }
            }
        }


        tistext = if (tistext.isBlank()) "" else tistext
        question_title_view.setHtml(tistext, MyHtmlHttpImageGetter(question_title_view))


        // A blank answer or analysis is replaced by placeholder text so the view is never empty.
        daantext = if (daantext.isBlank()) "暂无" else daantext
        daan_textview.setHtml(daantext, MyHtmlHttpImageGetter(daan_textview))

        jiexitext = if (jiexitext.isBlank()) "暂无" else jiexitext
        jiexi_textview.setHtml(jiexitext, MyHtmlHttpImageGetter(jiexi_textview))

        // This requires questionModel to be non-null; a null or blank source name shows
        // placeholder text.
        var laiyuan = questionModel!!.sourcename ?: ""
        laiyuan = if (laiyuan.isBlank()) "未知" ?: "" else laiyuan
        laiyuan_textview.setText(laiyuan?.trim())

        doAsync {

            //我答的是什么
            var myanswer: String? = null
            // Without a parent, the first row of answerstext is used; otherwise the row at
            // pageindex. Only the first string of that row is read.
            if (parentFragment == null) {
                myanswer = ans?.answerstext?.getOrNull(0)?.getOrNull(0)
            } else {
                myanswer = ans?.answerstext?.getOrNull(pageindex)?.getOrNull(0)
            }

            // mark every option whose letter appears in the given answer
            if (myanswer != null && myanswer.isNotEmpty()) {
                // Option i is matched to letter i of the string, so the answer "CA" marks options
                // 0 and 2. The check tests containment, so letter order does not matter.
                for (index in 0 until questionModel!!.options.size) {
                    if (myanswer.contains("ABCDEFGHIJKLMN"[index].toString())) {
                        questionModel!!.options[index].isSelected = true
                    }
                }
            }

            // The adapter is built only after the flags are set, so the list opens with those
            // selections already shown.
            uiThread { initRecycleView() }
        }


    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Wraps the same options list that the background task just updated, and attaches a vertical
     * layout with one-pixel dividers.
     */
    fun initRecycleView() {

        var optionsdata = questionModel!!.options
        mListAdapter = SQuestionOptionAdapter(optionsdata)
        mRecycleview?.layoutManager = MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        mRecycleview?.addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, 1, ZJColor.write))
        mRecycleview?.itemAnimator = DefaultItemAnimator()
        mRecycleview?.adapter = mListAdapter

    }

}
