/*
 * Shows a composite question: the shared stem HTML on top and its sub-questions in a swipeable
 * pager below. A factory writes the model and display flags onto a fresh instance. onViewCreated
 * reads those fields, plus the online users, position and paper id inherited from SQFragment, so
 * all of them must be assigned before the view is created.
 */
package com.lantario.sxb.ui.fragment.question

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SQParamsJuanDetailPagerAdapter
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import kotlinx.android.synthetic.main.fragment_sqdetail_complex.*

class SQDetailComplexFragment : SQFragment() {
    // Supplies both the stem HTML and the sub-question list; when null, the stem shows the
    // placeholder and the pager gets no adapter.
    var questionModel: TQuestionModel? = null
    var m_question_viewpager: ViewPager? = null
    var pageindex: Int = 0
    var myAdapter: SQParamsJuanDetailPagerAdapter? = null
    var ans: QuestionAnswer? = null


    companion object {
        /**
         * Values are written straight to the instance's fields; noAns keeps SQFragment's default
         * of false.
         */
        fun getInstance(questionModel: TQuestionModel?, showAns: Boolean, pageindex: Int): SQDetailComplexFragment {
            val fragment = SQDetailComplexFragment()
            fragment.questionModel = questionModel
            fragment.isShowAns = showAns
            fragment.pageindex = pageindex
            return fragment
        }

        /**
         * Same as the other factory, but it also sets noAns, which the pager adapter receives.
         */
        fun getInstance(questionModel: TQuestionModel?, showAns: Boolean, pageindex: Int,noAns:Boolean): SQDetailComplexFragment {
            val fragment = SQDetailComplexFragment()
            fragment.questionModel = questionModel
            fragment.isShowAns = showAns
            fragment.pageindex = pageindex
            fragment.noAns= noAns
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_sqdetail_complex, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        var result = questionModel?.docHtml
        // Null, empty and whitespace-only HTML all fall back to the placeholder text, so the
        // non-null assertion below cannot fail.
        if (result.isNullOrBlank()) {
            result = "暂无"
        }
        question_title_view.setHtml(result!!, MyHtmlHttpImageGetter(question_title_view))
        m_question_viewpager = question_viewpager

        var ansList: MutableList<QuestionAnswer> = mutableListOf()
        ans?.let { ansList.add(it) }


        var ModelsList = questionModel?.questions
        // Without sub-questions the pager is left without an adapter and shows nothing, but the
        // split layout below is still set up.
        if (ModelsList != null) {

            // Passes the inherited answer flags, online users, position and paper id through to
            // the sub-question pages, which are hosted by the child fragment manager and so are
            // tied to this fragment's lifecycle.
            myAdapter = SQParamsJuanDetailPagerAdapter(childFragmentManager, ModelsList,isShowAns,noAns,onlineUser,position,paperid = paperid )
            question_viewpager.adapter = myAdapter

        }
        // Binds the stem area and the bottom area to the splitter layout; runs whether or not an
        // adapter was set.
        spliter_layout.initWithTopAndBottom(question_title_layout, question_bottom_layout)

    }



}
