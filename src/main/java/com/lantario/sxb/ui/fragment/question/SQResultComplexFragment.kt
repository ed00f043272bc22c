/*
 * Shows the HTML stem of a composite question above a pager area, with a draggable splitter
 * between the title section and the bottom section. getInstance stores the model, answer and page
 * index on the instance before it is attached. onViewCreated then renders the stem and wires the
 * splitter from the inflated layout. Child result fragments, such as the multi-select one, read
 * ans from this fragment when it is their parent.
 */
package com.lantario.sxb.ui.fragment.question

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SQResultPagerAdapter
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.widget.SpliterLinearLayout
import org.sufficientlysecure.htmltextview.HtmlTextView

class SQResultComplexFragment : SQFragment(){

    var questionModel: TQuestionModel? = null
    var myAdapter: SQResultPagerAdapter? = null
    var ans: QuestionAnswer? = null
    var showImageTag: Int? = null
    var m_question_viewpager: ViewPager? = null
    var pageindex = 0

    companion object {
        /**
         * Fields are set directly on the new instance, and no Bundle is used here.
         */
        fun getInstance(questionModel: TQuestionModel?, ans: QuestionAnswer?, pageindex: Int): SQResultComplexFragment {
            val fragment = SQResultComplexFragment()
            fragment.questionModel = questionModel
            fragment.ans = ans
            fragment.pageindex = pageindex
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sqresult_complex, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to fixed placeholder text when the model is null or its docHtml is null or
        // blank.
        val doc = if (questionModel?.docHtml.isNullOrBlank()) "暂无" else questionModel?.docHtml ?: ""
        // The image getter is built on the same HtmlTextView it fills, so images in the HTML load
        // into that view.
        getView()!!.findViewById<HtmlTextView>(R.id.question_title_view)
                .setHtml(
                        doc,
                        MyHtmlHttpImageGetter(getView()!!.findViewById<HtmlTextView>(R.id.question_title_view))
                )
        m_question_viewpager = getView()!!.findViewById<ViewPager>(R.id.question_viewpager)
        val list = ArrayList<QuestionAnswer>()
        if (this.ans != null){
            list.add(ans!!)
        }
        // Gives the splitter the title section as its top view and the bottom section as its
        // bottom view.
        getView()!!.findViewById<SpliterLinearLayout>(R.id.spliter_layout).initWithTopAndBottom(getView()!!
                .findViewById<RelativeLayout>(R.id.question_title_layout),
                getView()!!.findViewById<LinearLayout>(R.id.question_bottom_layout))
    }
}
