/*
 * Shows only the HTML stem of an open question, with tables drawn as a short link text in
 * ZJColor.gray_title, all read from sqModel as set by getInstance.
 */
package com.lantario.sxb.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.ui.fragment.question.SQFragment
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl

import kotlinx.android.synthetic.main.fragment_sqdetail_qa.*

import org.sufficientlysecure.htmltextview.DrawTableLinkSpan

class SQDetailQAFragment : SQFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sqdetail_qa, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStem()
    }

    /**
     * Both table spans are attached before setHtml, because the HTML is turned into spans during
     * that call; a null sqModel throws here.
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

    companion object {
        /**
         * Use this rather than the constructor, since sqModel is read with !! once the view
         * exists.
         */
        fun getInstance(sqModel: SQModel): SQDetailQAFragment {
            val fragment = SQDetailQAFragment()
            fragment.sqModel = sqModel
            return fragment
        }
    }
}
