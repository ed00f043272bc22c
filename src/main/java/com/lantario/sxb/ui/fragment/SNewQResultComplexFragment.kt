/*
 * Displays the result view of a composite question held in a NewTQuestionBean. It shows the stem
 * as HTML at the top, a ViewPager of sub-pages built by SQResultPagerAdapter from the bean and a
 * page index, and the analysis as HTML below. getInstance stores item and pageindex both as fields
 * and in the arguments, and onViewCreated falls back to the arguments when the fields are empty.
 * initStem and initAnylyze both read item and look up views through requireView, so they can run
 * only after item is set and the view is inflated.
 */
package com.lantario.sxb.ui.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.lantario.sxb.R
import com.lantario.sxb.adapter.SQResultPagerAdapter
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.ui.fragment.question.SQFragment
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.SpliterLinearLayout
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl

import org.sufficientlysecure.htmltextview.DrawTableLinkSpan
import org.sufficientlysecure.htmltextview.HtmlTextView

class SNewQResultComplexFragment : SQFragment() {

    /**
     * Assigned in onViewCreated; when an adapter is made, it is attached through a second lookup
     * of the same view id rather than through this field.
     */
    var m_question_viewpager: ViewPager? = null
    var item: NewTQuestionBean? = null
    /**
     * Position handed to SQResultPagerAdapter; it stays 0 unless getInstance or the arguments
     * supply another value.
     */
    var pageindex: Int = 0
    var myAdapter: SQResultPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_sqresult_complex, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment recreated by the system has no fields set; getInstance also put them in the
        // arguments.
        if (item == null) arguments?.let {
            // The cast is nullable, so a Bundle without this key leaves item null, and the item!!
            // reads in initStem and below then throw.
            item = it.getSerializable("item") as NewTQuestionBean?
            pageindex = it.getInt("pageindex")
        }
        // Must run after the view exists and item is set.
        initStem()
        m_question_viewpager = requireView().findViewById<View>(R.id.question_viewpager) as ViewPager
        // A null or empty qoption skips the adapter and leaves the pager with no pages, while the
        // stem, splitter and analysis are still set up.
        if (!TextUtils.isEmpty(item!!.qoption)) {
            myAdapter = SQResultPagerAdapter(childFragmentManager, item!!, pageindex)
            val vp = requireView().findViewById<View>(R.id.question_viewpager) as ViewPager
            vp.adapter = myAdapter
        }
        val layout = requireView().findViewById<View>(R.id.spliter_layout) as SpliterLinearLayout
        layout.initWithTopAndBottom(requireView().findViewById<RelativeLayout>(R.id.question_title_layout), requireView().findViewById<LinearLayout>(R.id.question_bottom_layout))
        initAnylyze()
    }

    private fun initStem() {
        requireView().findViewById<HtmlTextView>(R.id.question_title_view).setClickableTableSpan(ClickableTableSpanImpl())
        val drawTableLinkSpan = DrawTableLinkSpan()
        drawTableLinkSpan.tableLinkText = "[点击查看表格]"
        drawTableLinkSpan.textSize = 12f
        drawTableLinkSpan.textColor = ZJColor.gray_title
        requireView().findViewById<HtmlTextView>(R.id.question_title_view).setDrawTableLinkSpan(drawTableLinkSpan)
        val stem = item!!.qstem
        // The image getter is bound to this same view, so images referenced in the stem HTML load
        // into the view that shows them.
        requireView().findViewById<HtmlTextView>(R.id.question_title_view).setHtml(stem, MyHtmlHttpImageGetter(requireView().findViewById<HtmlTextView>(R.id.question_title_view)))
    }

    private fun initAnylyze() {
        var anylyze = item?.qanalyze
        // Null, empty or whitespace-only analysis is replaced by a fixed placeholder, which is why
        // the !! on the next line cannot fail.
        if (anylyze.isNullOrBlank())
            anylyze = "暂无"
        requireView().findViewById<HtmlTextView>(R.id.jiexi_textview).setHtml(anylyze!!, MyHtmlHttpImageGetter(requireView().findViewById<HtmlTextView>(R.id.jiexi_textview)))
    }

    companion object {
        /**
         * pageIndex is handed to the pager adapter once qoption is non-empty. Both are stored as
         * fields and in the arguments Bundle.
         */
        fun getInstance(item: NewTQuestionBean, pageIndex: Int): SNewQResultComplexFragment {
            val fragment = SNewQResultComplexFragment()
            fragment.item = item
            fragment.pageindex = pageIndex
            val args = Bundle()
            args.putSerializable("item", item)
            args.putInt("pageindex", pageIndex)
            fragment.arguments = args
            return fragment
        }
    }

}
