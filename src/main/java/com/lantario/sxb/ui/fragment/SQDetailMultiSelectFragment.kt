/*
 * Shows a multiple-choice question: the HTML stem, then its options in a vertical RecyclerView.
 * The options come from sqModel.optionsStr, a JSON array of strings. Each string becomes an
 * unselected QuestionOption stored in options, which is handed to SQuestionOptionAdapter.
 */
package com.lantario.sxb.ui.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SQuestionOptionAdapter
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.QuestionOption
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.ui.fragment.question.SQFragment
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.MyLinearLayoutManager
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl

import kotlinx.android.synthetic.main.fragment_sqdetailmulti_select.*

import org.sufficientlysecure.htmltextview.DrawTableLinkSpan

class SQDetailMultiSelectFragment : SQFragment() {

    var questionModel: TQuestionModel? = null

    var pageindex = 0

    var ans: QuestionAnswer? = null

    var options: MutableList<QuestionOption> = ArrayList()

    var mListAdapter: SQuestionOptionAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sqdetailmulti_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStem()
        initOptions()
    }

    /**
     * The table spans are set before setHtml so they apply when the stem's HTML is rendered.
     * sqModel must already be set through getInstance.
     */
    private fun initStem() {
        question_title_view.setClickableTableSpan(ClickableTableSpanImpl())
        val drawTableLinkSpan = DrawTableLinkSpan()
        drawTableLinkSpan.setTableLinkText("[点击查看表格]")
        drawTableLinkSpan.setTextSize(12f)
        drawTableLinkSpan.setTextColor(ZJColor.gray_title)
        question_title_view.setDrawTableLinkSpan(drawTableLinkSpan)
        question_title_view.setHtml(sqModel!!.stem, MyHtmlHttpImageGetter(question_title_view))
    }

    private fun initOptions() {
        // Cleared first so that a recreated view rebuilds the list instead of appending a second
        // copy of every option.
        options.clear()

        val entityListType = object : TypeToken<ArrayList<String>>() {}.type
        val gson = Gson()
        // For ["A","B","C"] this yields three QuestionOption entries, each with an empty second
        // field and a false flag.
        val list: ArrayList<String> = gson.fromJson(sqModel!!.optionsStr, entityListType)
        for (temp in list) {
            options.add(QuestionOption(temp, "", false))
        }

        // The adapter is built on the options list itself, then the layout manager, the divider
        // and the animator are attached in the same pass.
        mListAdapter = SQuestionOptionAdapter(options)
        m_recycleview.adapter = mListAdapter
        m_recycleview.layoutManager = MyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        m_recycleview.addItemDecoration(RecycleViewDivider(
                activity, LinearLayoutManager.VERTICAL, 1, ZJColor.write))
        m_recycleview.itemAnimator = DefaultItemAnimator()
    }

    companion object {
        /**
         * Sets sqModel, which initStem and initOptions both read with !!.
         */
        fun getInstance(sqModel: SQModel): SQDetailMultiSelectFragment {
            val fragment = SQDetailMultiSelectFragment()
            fragment.sqModel = sqModel
            return fragment
        }
    }
}
