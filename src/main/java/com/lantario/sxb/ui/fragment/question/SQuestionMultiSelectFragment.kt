/*
 * Shows one question from an SQModel, with its HTML stem at the top and its options in a
 * RecyclerView, restores any earlier answer and reports each new choice. onViewCreated first
 * restores sqModel and the page values from the arguments if needed. It then renders the stem and
 * builds the option list and adapter, and only after that attaches the click listener, which needs
 * the adapter. Type 2 lets several options toggle on and off; every other type keeps exactly one
 * option selected. Each click rebuilds the answer from the options list and posts it on the
 * default EventBus as a QuesUserAnswerEvent.
 */
package com.lantario.sxb.ui.fragment.question

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SQuestionOptionAdapter
import com.lantario.sxb.bean.DataServer
import com.lantario.sxb.bean.eventbus.zj.QuesUserAnswerEvent
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.QuestionOption
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.utils.JsonUtil
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.MyLinearLayoutManager
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl

import kotlinx.android.synthetic.main.fragment_smulti_select.*

import org.greenrobot.eventbus.EventBus
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan

import java.lang.reflect.Type

/**
 * 多选题、不定项
 */
class SQuestionMultiSelectFragment : SQFragment() {
    var questionModel: TQuestionModel? = null
    /**
     * Created in initOptions; setListener dereferences it with !!, so initOptions must run first.
     */
    var mListAdapter: SQuestionOptionAdapter? = null
    var ans: QuestionAnswer? = null
    var parentpage = 0
    /**
     * Zero-based position of this sub-question, displayed as sonpage+1 for types 7 and 8.
     */
    var sonpage = 0
    /**
     * Sent with every answer event and displayed as the sub-question total for types 7 and 8.
     */
    var soncount = 0

    /**
     * 选项
     */
    var options: MutableList<QuestionOption> = ArrayList()

    /**
     * Option texts parsed from sqModel.optionsStr; for types 4, 5 and 6 the clicked text itself
     * becomes the answer instead of a DataServer option label.
     */
    var optionsInit = ArrayList<String>() //初始数据（A、B）

    private fun setListener() {
        mListAdapter!!.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val uAnswer = ArrayList<String>() //用户的选择（定项：一项；多选、不定项：多项)
            val postBeanList = ArrayList<String>() //提交的数据（0，1）
            var postBean = "" //用户的选择的拼接结果（多选、不定项提交的是选择的option拼接结果，单项是选择的option）

            when(sqModel!!.ctype){
                //多选
                2 ->{
                    //反选
                    options[position].isSelected = !options[position].isSelected

                    // Selection state lives in options, so every option is rescanned after the
                    // toggle: with four options where 0 and 2 are selected, postBean becomes
                    // getOption(0)+getOption(2), and uAnswer holds those two values with "" at
                    // positions 1 and 3.
                    for(i in options.indices) {
                        val option = DataServer.getOption(i)
                        when {
                            options[i].isSelected -> { //本次选择
                                postBean += option
                                uAnswer.add(option)
                            }
                            else -> { //未选
                                uAnswer.add("")
                            }
                        }
                    }
                    // The concatenated string becomes the single element of a list before
                    // serialization, the same shape that initOptions reads back through
                    // uAnswer[0].
                    postBeanList.add(postBean)
                    postBean = JsonUtil.toJsonString(postBeanList)
                }

                //单项选
                else ->{
                    // Clearing every flag first leaves only the clicked option selected.
                    for (opts in options){
                        opts.isSelected = false
                    }
                    //选中的选项
                    val option: String = when(sqModel!!.ctype){
                        4, 5, 6 -> optionsInit[position]
                        else -> DataServer.getOption(position)
                    }
                    options[position].isSelected = true
                    uAnswer.add(option)
                    postBeanList.addAll(uAnswer)

                    //JSON序列化
                    postBean = JsonUtil.toJsonString(postBeanList)
                }
            }

            //刷新页面
            options[position].userAnswer = JsonUtil.toJsonString(uAnswer)
            // Only the clicked option's userAnswer is rewritten; the whole list is handed back to
            // the adapter so every row redraws its selection state.
            adapter.setNewData(options)
            //选择的答案通知下去
            EventBus.getDefault().post(QuesUserAnswerEvent(sqModel!!.ctype, postBean, sqModel!!.parentpage,sqModel!!.childpage, soncount))
        }
    }

    private fun initOptions() {
        // Cleared first so that a recreated view does not append a second copy of the options to
        // the list held in the field.
        options.clear()

        val type: Type =
            object : TypeToken<ArrayList<String>>() {}.type
        val gson = Gson()
        optionsInit = gson.fromJson(sqModel!!.optionsStr, type)

        //获取用户的作答
        val useranswer = sqModel!!.useranswer

        var uAnswer : ArrayList<String> = ArrayList() //用户的所有作答

        // With no stored answer the list holds one empty string, so uAnswer[0] exists; a stored
        // JSON "[]" does give an empty list, which the size check below handles.
        if(!TextUtils.isEmpty(useranswer)){
            uAnswer = Gson().fromJson(useranswer, type)
        }else{
            uAnswer.add("")
        }

        //初始化
        optionsInit.forEachIndexed { i, s ->
            when(sqModel!!.ctype){
                //多选
                2 -> {
                    //是否为这次选得
                    val isSelected  = if(sqModel!!.answered == 2){
                        // A restored selection is shown only when answered equals 2; otherwise
                        // every option starts unselected.
                        uAnswer.isNotEmpty() && uAnswer[0].contains(DataServer.getOption(i)!!)
                    }else{
                        false
                    }

                    val splist = ArrayList<String>()
                    // Splits the stored concatenated answer into one-character strings, so a
                    // three-character first entry yields a three-element list; getOrNull stops an
                    // empty list from throwing.
                    for(  index in 0 until (uAnswer.getOrNull(0)?.length ?: 0)){
                        splist.add(uAnswer[0][index].toString()+"")
                    }

                    //选项是用来渲染页面的，选择答案的是userAnswer（在ui中用到了）
                    val userAnswer = JsonUtil.toJsonString(splist)
                    // Reached only when the stored answer parsed to an empty list.
                    if(uAnswer.size == 0){
                        options.add(QuestionOption(s,"",false))
                    }else options.add(QuestionOption(s,userAnswer,isSelected))
                }

                //单选
                else -> {
                    // Every option gets the same raw stored answer string and the same flag, which
                    // is true only when answered equals 2.
                    options.add(QuestionOption(s,useranswer,sqModel!!.answered == 2))
                }
            }
        }


        mListAdapter = SQuestionOptionAdapter(options)
        // False exactly for types 4, 5 and 6, the types whose answer is the option text from
        // optionsInit.
        mListAdapter!!.setTranslate(sqModel!!.ctype != 4 &&
                sqModel!!.ctype != 5 && sqModel!!.ctype != 6)
        m_recycleview!!.adapter = mListAdapter
        val section_manage_layoutmanage = MyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        m_recycleview!!.layoutManager = section_manage_layoutmanage
        //添加分割线
        m_recycleview!!.addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, 1, ZJColor.write))
        m_recycleview!!.itemAnimator = DefaultItemAnimator()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_smulti_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment recreated by the system has no fields set; getInstance also put them in the
        // arguments.
        if (sqModel == null) arguments?.let {
            // These keys must match the ones written in getInstance.
            sqModel = it.getSerializable("sqModel") as SQModel?
            parentpage = it.getInt("parentpage")
            sonpage = it.getInt("sonpage")
            soncount = it.getInt("soncount")
        }

        initStem()
        initOptions()
        setListener()
        //复合题型中的子题型才隐藏题干，加上序号
        if (sqModel!!.ctype == 7){
            // Type 7 shows only the sub-question header and hides the HTML stem, type 8 shows
            // both, and every other type hides the header.
            sonques_title_llayout.visibility = View.VISIBLE
            question_title_view.visibility = View.GONE
        } else if (sqModel!!.ctype == 8){
            sonques_title_llayout.visibility = View.VISIBLE
            question_title_view.visibility = View.VISIBLE
        } else {
            sonques_title_llayout.visibility = View.GONE
        }

        if(sqModel!!.ctype == 7
            ||sqModel!!.ctype == 8){
            val parentFragment = this.parentFragment as SQuestionComplexFragment

            // 设置序号
            ques_title_index_tv.text = (sonpage+1).toString()+""
            //当前的子题加上序号
            ques_index_num_tv.text = (sonpage+1).toString()+""
            //当前复合题中子题目的数目总和
            ques_total_num_tv.text = soncount.toString()+""
        }
    }

    /**
     * Renders sqModel.stem as HTML. Tables become a clickable link span drawn in gray 12f text,
     * and images load through MyHtmlHttpImageGetter bound to the same view.
     */
    private fun initStem() {
        question_title_view.setClickableTableSpan(ClickableTableSpanImpl())
        val line: DrawTableLinkSpan = DrawTableLinkSpan()
        line.setTableLinkText("[点击查看表格]")
        line.setTextSize(12f)
        line.setTextColor(ZJColor.gray_title)
        question_title_view.setDrawTableLinkSpan(line)
        question_title_view.setHtml(sqModel!!.stem,
            MyHtmlHttpImageGetter(question_title_view))
    }

    companion object {
        /**
         * sqModel and the page values are stored as fields and in the arguments Bundle, since
         * sqModel is dereferenced with !! when the view is created.
         */
        fun getInstance(sqModel: SQModel, ppage: Int, spage: Int, scount: Int) = SQuestionMultiSelectFragment().also {
            it.sqModel = sqModel
            it.parentpage = ppage
            it.sonpage = spage
            it.soncount = scount
            it.arguments = Bundle().apply {
                putSerializable("sqModel", sqModel)
                putInt("parentpage", ppage)
                putInt("sonpage", spage)
                putInt("soncount", scount)
            }
        }
    }
}
