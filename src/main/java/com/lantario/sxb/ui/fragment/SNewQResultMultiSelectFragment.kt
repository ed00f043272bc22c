/*
 * Displays the result view of a choice question described by an SQModel. It shows the stem when
 * isShowStem is set, the options in a RecyclerView with the user's answer marked, and then the
 * answer and analysis as HTML. onViewCreated restores sqModel from the arguments if the field set
 * by getInstance is gone, then calls initStem, initOptions and initAnswerAndAnylyze in that order,
 * each reading sqModel through !!. The ctype value decides how options are marked, whether the
 * adapter translates, and whether the analysis panel is shown.
 */
package com.lantario.sxb.ui.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.flyco.roundview.RoundLinearLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SQuestionOptionAdapter
import com.lantario.sxb.bean.DataServer
import com.lantario.sxb.bean.vo.QuestionOption
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.ui.fragment.question.SQFragment
import com.lantario.sxb.utils.JsonUtil
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.MyLinearLayoutManager
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl

import java.lang.reflect.Type

import org.sufficientlysecure.htmltextview.DrawTableLinkSpan
import org.sufficientlysecure.htmltextview.HtmlTextView

class SNewQResultMultiSelectFragment : SQFragment() {

    /**
     * Cleared and refilled by initOptions on each call; the adapter is given this same list
     * instance.
     */
    var options: MutableList<QuestionOption> = mutableListOf()
    var mListAdapter: SQuestionOptionAdapter? = null
    var questionModel: TQuestionModel? = null
    var pageindex: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var rootView = inflater.inflate(R.layout.fragment_sqresultmulti_select, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment recreated by the system has no fields set; getInstance also put sqModel in the
        // arguments.
        if (sqModel == null) sqModel = arguments?.getSerializable("sqModel") as SQModel?
        if (sqModel!!.isShowStem)
            initStem()
        initOptions()
        //加载答案解析
        initAnswerAndAnylyze()
    }

    /**
     * 加载题干
     */
    private fun initStem() {
        requireView().findViewById<HtmlTextView>(R.id.question_title_view).setClickableTableSpan(ClickableTableSpanImpl())
        val drawTableLinkSpan = DrawTableLinkSpan()
        drawTableLinkSpan.tableLinkText = "[点击查看表格]"
        drawTableLinkSpan.textSize = 12f
        drawTableLinkSpan.textColor = ZJColor.gray_title
        requireView().findViewById<HtmlTextView>(R.id.question_title_view).setDrawTableLinkSpan(drawTableLinkSpan)
        requireView().findViewById<HtmlTextView>(R.id.question_title_view).setHtml(sqModel!!.stem, MyHtmlHttpImageGetter(requireView().findViewById<HtmlTextView>(R.id.question_title_view)))
    }

    /**
     * 加载选项
     */
    private fun initOptions() {
        options.clear()
        // The anonymous TypeToken subclass keeps the ArrayList<String> element type at runtime, so
        // Gson can parse both optionsStr and useranswer as string lists.
        var type: Type = object : TypeToken<ArrayList<String>>() {

        }.type
        val gson = Gson()
        val list = gson.fromJson<ArrayList<String>>(sqModel!!.optionsStr, type)
        val useranswer = sqModel!!.useranswer
        var selectedKey = ArrayList<String>()//用户的答案
        if (!TextUtils.isEmpty(useranswer))
            // A null or empty answer leaves a single empty key, so the loops below read index 0
            // without a parsed answer; an answer of "[]" instead parses to an empty list.
            selectedKey = Gson().fromJson<ArrayList<String>>(useranswer, type)
        else {
            selectedKey.add("")
        }
        for (i in list.indices) {
            val item = list[i]
            // For any ctype other than 2, every option gets the raw useranswer and is marked only
            // by whether answered equals 2.
            if (sqModel!!.ctype != 2) {
                options.add(QuestionOption(item, useranswer, sqModel!!.answered == 2))
            } else {
                // An option counts as checked only if answered is 2 and the first answer string
                // contains DataServer.getOption(i); getOrElse yields an empty string when the list
                // is empty.
                var checked = (sqModel!!.answered == 2) && selectedKey.getOrElse(0) { "" }.contains(DataServer.getOption(i))
                var temp = ArrayList<String>()
                // Splits the first answer string into one-character strings, e.g. "AC" gives "A"
                // and "C"; this list, serialized by JsonUtil, goes to every option.
                for (j in 0 until selectedKey.getOrElse(0) { "" }.length)
                    temp.add("" + selectedKey[0][j])
                val json = JsonUtil.toJsonString(temp)
                L.e("sampleuser" + json)
                // Only an empty parsed answer list reaches this branch, which gives an unchecked
                // option with an empty answer.
                if (selectedKey.size == 0)
                    options.add(QuestionOption(item, "", false))
                else
                    options.add(QuestionOption(item, json, checked))
            }
        }
        mListAdapter = SQuestionOptionAdapter(options)
        // Translation is turned on for every ctype except 4, 5 and 6.
        mListAdapter!!.setTranslate(sqModel!!.ctype != 4 && sqModel!!.ctype != 5 && sqModel!!.ctype != 6)
        requireView().findViewById<RecyclerView>(R.id.m_recycleview).adapter = mListAdapter
        requireView().findViewById<RecyclerView>(R.id.m_recycleview).layoutManager = MyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.m_recycleview).addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, 1, ZJColor.write))
        requireView().findViewById<RecyclerView>(R.id.m_recycleview).itemAnimator = DefaultItemAnimator()
    }

    /**
     * 加载答案解析
     */
    private fun initAnswerAndAnylyze() {
        // The analysis panel is hidden for ctype 7 and 8 and shown for all other values; the
        // answer and analysis text are set in every case.
        if (sqModel!!.ctype == 7) {
            requireView().findViewById<RoundLinearLayout>(R.id.anlyze_rl).setVisibility(View.GONE)
        } else if (sqModel!!.ctype == 8) {
            requireView().findViewById<RoundLinearLayout>(R.id.anlyze_rl).setVisibility(View.GONE)
        } else {
            requireView().findViewById<RoundLinearLayout>(R.id.anlyze_rl).setVisibility(View.VISIBLE)
        }

        var daan = sqModel?.qanswer
        var jiexi = sqModel?.qanalyze
        // Null or blank values fall back to a fixed placeholder, so the !! calls below cannot
        // fail.
        if (daan.isNullOrBlank())
            daan = "暂无"
        requireView().findViewById<HtmlTextView>(R.id.daan_textview).setHtml(daan!!, MyHtmlHttpImageGetter(requireView().findViewById<HtmlTextView>(R.id.daan_textview)))
        if (jiexi.isNullOrBlank())
            jiexi = "暂无"
        requireView().findViewById<HtmlTextView>(R.id.jiexi_textview).setHtml(jiexi!!, MyHtmlHttpImageGetter(requireView().findViewById<HtmlTextView>(R.id.jiexi_textview)))
    }

    companion object {
        fun getInstance(sqModel: SQModel): SNewQResultMultiSelectFragment {
            val fragment = SNewQResultMultiSelectFragment()
            fragment.sqModel = sqModel
            val args = Bundle()
            args.putSerializable("sqModel", sqModel)
            fragment.arguments = args
            return fragment
        }
    }

}
