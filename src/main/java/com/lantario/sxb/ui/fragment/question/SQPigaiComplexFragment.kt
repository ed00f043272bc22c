/*
 * Shows a composite question for grading: the stem HTML above and a pager of sub-question pages
 * below, with a counter such as "2/5" for the current page. The factory stores the question bean,
 * the model and a single answer on the instance. onViewCreated wraps that answer in a list, hands
 * all three to the pager adapter, and then keeps the counter in step with page changes.
 */
package com.lantario.sxb.ui.fragment.question

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SQPigaiPagerAdapter
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.TQuestionBean
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import kotlinx.android.synthetic.main.fragment_sqpigai_complex.*

class SQPigaiComplexFragment : SQFragment() {
    var questionModel: TQuestionModel? = null
    var m_question_viewpager: ViewPager? = null
    var pageindex: Int = 0
    var myAdapter: SQPigaiPagerAdapter? = null

    var ans: QuestionAnswer? = null
    var questionBean: TQuestionBean?=null

    companion object {
        /**
         * Any argument may be null; a null answer yields an empty answer list, and a null model
         * leaves the pager empty.
         */
        fun getInstance(bean:TQuestionBean?,questionModel: TQuestionModel?, ans: QuestionAnswer?, pageindex: Int): SQPigaiComplexFragment {
            val fragment = SQPigaiComplexFragment()
            fragment.questionModel = questionModel
            fragment.ans = ans
            fragment.pageindex = pageindex
            fragment.questionBean=bean
            return fragment
        }
    }




    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_sqpigai_complex, container, false)

    }

    var showImageTag : Int? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var result = questionModel?.docHtml
        // Null, empty and whitespace-only HTML all fall back to the placeholder, which keeps the
        // assertion on the next line from failing.
        if (result.isNullOrBlank()) {
            result = "暂无"
        }
        question_title_view.setHtml(result!!, MyHtmlHttpImageGetter(question_title_view))
        m_question_viewpager = question_viewpager

        // Holds at most one answer, the one passed to the factory, or none when it was null.
        var ansList: MutableList<QuestionAnswer> = mutableListOf()
        ans?.let { ansList.add(it) }


        var ModelsList = questionModel?.questions
        if (ModelsList != null) {

            // Every sub-question page shares this single-entry answer list and the question bean;
            // pages are hosted by the child fragment manager.
            myAdapter = SQPigaiPagerAdapter(childFragmentManager,questionBean, ModelsList, ansList,2)
            question_viewpager.adapter = myAdapter
            // Keeps up to 100 pages on each side of the current one alive, so swiping back does
            // not destroy and rebuild sub-question pages.
            question_viewpager.offscreenPageLimit = 100

            // questionModel is non-null here because ModelsList came from it; the count is read
            // once and then reused by the listener.
            val count = questionModel!!.questions.size
            // currentItem starts at 0, so with three sub-questions the first label is "1/3".
            sonquestion_textview.text = "${question_viewpager.currentItem+1}/$count"

            question_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                // Selecting index 2 of three pages shows "3/3"; currentItem already equals
                // position when this runs.
                override fun onPageSelected(position: Int) {
                    sonquestion_textview.text = "${question_viewpager.currentItem+1}/$count"
                }
            })
        }

        // Runs even when there are no sub-questions and no adapter was set.
        spliter_layout.initWithTopAndBottom(question_title_layout, question_bottom_layout)
    }

}
