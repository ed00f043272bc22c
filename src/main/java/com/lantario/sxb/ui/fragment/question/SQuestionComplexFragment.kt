/*
 * Shows a composite question whose HTML stem sits at the top, with one sub-question at a time
 * hosted in a child SQuestionMultiSelectFragment below it. When the view is created, the saved
 * answer is parsed into answersList, which has one string slot per sub-question, and
 * singleSelectedAnswer holds that list as JSON text. Answer events from the child overwrite a
 * single slot and re-serialize the list. Index-change events with this fragment's parentIndex
 * replace the child with the chosen sub-question. Both subscribers run only between onStart and
 * onStop, while the fragment is registered with EventBus.
 */
package com.lantario.sxb.ui.fragment.question

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.R
import com.lantario.sxb.bean.eventbus.zj.QuesIndexChangeEvent
import com.lantario.sxb.bean.eventbus.zj.QuesUserAnswerEvent
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.bean.vo.OptionVo
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.utils.JsonUtil
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl

import kotlinx.android.synthetic.main.fragment_squestion_complex.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan

class SQuestionComplexFragment : SQFragment() {

    var ques_item: NewTQuestionBean? = null
    var parentIndex = 0
    var sonIndex = 0
    var ans: QuestionAnswer? = null
    var count = 0
    /**
     * JSON text of answersList, or the saved useranswer as it stands; it is rebuilt from
     * answersList after every accepted answer event.
     */
    var singleSelectedAnswer = ""
    var answersList: ArrayList<String> = ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_squestion_complex, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment recreated by the system has no fields set; getInstance also put them in the
        // arguments.
        if (ques_item == null) arguments?.let {
            ques_item = it.getSerializable("ques_item") as NewTQuestionBean?
            parentIndex = it.getInt("parentIndex")
            sonIndex = it.getInt("sonIndex")
        }
        initStem()
        // With no saved answer, every sub-question gets an empty slot; for example, a qoptioncount
        // of 3 gives the JSON array of three empty strings.
        if (TextUtils.isEmpty(ques_item!!.useranswer)) {
            for (i in 0 until ques_item!!.qoptioncount) {
                answersList.add("")
            }
            singleSelectedAnswer = JsonUtil.toJsonString(answersList)
        } else {
            val type = object : TypeToken<ArrayList<String>>() {
            }.type
            val array: ArrayList<String> = Gson().fromJson(ques_item!!.useranswer, type)
            // A saved answer fills answersList only when its length equals qoptioncount; otherwise
            // the list gets one empty slot per option while singleSelectedAnswer still keeps the saved JSON.
            if (ques_item!!.qoptioncount == array.size) {
                answersList.addAll(array)
            } else {
                for (i in 0 until ques_item!!.qoptioncount) {
                    answersList.add("")
                }
            }
            singleSelectedAnswer = ques_item!!.useranswer
        }
        // The child is built only when qoption has content; otherwise only the stem is shown.
        if (!TextUtils.isEmpty(ques_item!!.qoption)) {
            count = ques_item!!.qoptioncount
            initFragment()
        }
        spliter_layout.initWithTopAndBottom(question_title_layout, question_bottom_layout)
    }

    fun initFragment() {
        val beginTransaction = childFragmentManager.beginTransaction()
        val fragment: SQFragment
        // For ctype 7, qoption is a JSON list of option lists with one inner list per
        // sub-question, and the sub-questions share the parent stem.
        if (ques_item!!.ctype == 7) {
            val options: ArrayList<ArrayList<String>> = Gson().fromJson(
                ques_item!!.qoption,
                object : TypeToken<ArrayList<ArrayList<String>>>() {}.type
            )
            var answerBeans: ArrayList<String>? = null
            if (!TextUtils.isEmpty(ques_item!!.useranswer)) {
                answerBeans = Gson().fromJson(
                    ques_item!!.useranswer,
                    object : TypeToken<ArrayList<String>>() {}.type
                )
            }
            // sonIndex has to be a valid position in the parsed list, because nothing here bounds
            // it.
            val answers = options[sonIndex]
            var useranswers = ""
            val tempList = ArrayList<String>()
            // A saved answer reaches the child only when it has one entry per sub-question; for
            // example, saved ["A","","C"] with three option lists and sonIndex 2 passes the
            // one-item list ["C"] as JSON, and a length mismatch passes an empty string.
            if (answerBeans != null && answerBeans.size == options.size) {
                tempList.add(answerBeans[sonIndex])
                useranswers = JsonUtil.toJsonString(tempList)
            }
            val model =
                SQModel(ques_item!!.qstem, JsonUtil.toJsonString(answers), ques_item!!.answered, useranswers)
            // The parent stem is already drawn in question_title_view, so the child hides its
            // copy.
            model.isShowStem = false
            model.ctype = ques_item!!.ctype
            model.childpage = sonIndex
            model.parentpage = parentIndex
            fragment = SQuestionMultiSelectFragment.getInstance(model, parentIndex, sonIndex, options.size)
        } else {
            // For other types, each OptionVo carries its own sub-stem and option list, so the
            // child shows that stem.
            val answers: ArrayList<OptionVo> = Gson().fromJson(
                ques_item!!.qoption,
                object : TypeToken<ArrayList<OptionVo>>() {}.type
            )
            var answerBeans: ArrayList<String>? = null
            if (!TextUtils.isEmpty(ques_item!!.useranswer)) {
                answerBeans = Gson().fromJson(
                    ques_item!!.useranswer,
                    object : TypeToken<ArrayList<String>>() {}.type
                )
            }
            val bean = answers[sonIndex]
            var useranswers = ""
            val tempList = ArrayList<String>()
            if (answerBeans != null && answerBeans.size == answers.size) {
                tempList.add(answerBeans[sonIndex])
                useranswers = JsonUtil.toJsonString(tempList)
            }
            val model =
                SQModel(bean.sqstem, JsonUtil.toJsonString(bean.sqoptions), ques_item!!.answered, useranswers)
            model.isShowStem = true
            model.ctype = ques_item!!.ctype
            model.childpage = sonIndex
            model.parentpage = parentIndex
            fragment = SQuestionMultiSelectFragment.getInstance(model, parentIndex, sonIndex, answers.size)
        }
        // replace drops any earlier child, so one sub-question is shown at a time; commit runs
        // asynchronously.
        beginTransaction.replace(R.id.sonques_fragment, fragment, "sonques_fragment")
        beginTransaction.commit()
    }

    companion object {
        /**
         * The indices and the item are set as fields for immediate use and also stored in the
         * arguments for re-creation, which needs the item to be Serializable.
         */
        fun getInstance(
            item: NewTQuestionBean, pIndex: Int, sIndex: Int
        ): SQuestionComplexFragment {
            return SQuestionComplexFragment().apply {
                this.ques_item = item
                this.parentIndex = pIndex
                this.sonIndex = sIndex
                arguments = Bundle().apply {
                    putSerializable("ques_item", item)
                    putInt("parentIndex", pIndex)
                    putInt("sonIndex", sIndex)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The fragment is already registered at this point, so it also receives this event;
        // because sonIndex is unchanged, its own handler does not rebuild the child.
        EventBus.getDefault().post(QuesIndexChangeEvent(parentIndex, sonIndex))
    }

    private fun initStem() {
        question_title_view.setClickableTableSpan(ClickableTableSpanImpl())
        val drawTableLinkSpan = DrawTableLinkSpan()
        drawTableLinkSpan.setTableLinkText("[点击查看表格]")
        drawTableLinkSpan.setTextSize(12f)
        drawTableLinkSpan.setTextColor(ZJColor.gray_title)
        question_title_view.setDrawTableLinkSpan(drawTableLinkSpan)
        question_title_view.setHtml(
            ques_item!!.qstem,
            MyHtmlHttpImageGetter(question_title_view)
        )
    }

    /**
     * Registration is tied to onStart/onStop, so events posted while the fragment is stopped are
     * missed.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * With no threadMode set, EventBus calls this on the posting thread.
     */
    @Subscribe
    fun submitQues(eventQues: QuesUserAnswerEvent) {
        // Only answers for ctype 7 or 8 are recorded; a null ctype or any other ctype is ignored.
        if (eventQues.ctype == null || (eventQues.ctype!!.toInt() != 7 && eventQues.ctype!!.toInt() != 8)) {
            return
        }
        // Events from other composite questions are ignored; for example, with parentIndex 4 and
        // answersList ["","",""], an event (4, sonIndex 1, "B") gives ["","B",""].
        if (parentIndex == eventQues.parentIndex) {
            answersList[eventQues.sonIndex] = eventQues.userAns
            singleSelectedAnswer = JsonUtil.toJsonString(answersList)
        }
    }

    /**
     * This runs on the main thread because it commits a fragment transaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSonQuesChangeEvent(eventSon: QuesIndexChangeEvent) {
        val index = eventSon.sonIndex
        val index2 = eventSon.parentIndex
        val myIndex = parentIndex
        // Only events with this fragment's parentIndex can switch its sub-question.
        if (index2 != null && myIndex == index2) {
            if (index == null || index != sonIndex) {
                // The new index is stored before initFragment reads it to pick options[sonIndex]
                // or answers[sonIndex].
                sonIndex = index
                initFragment()
            }
        }
    }
}
