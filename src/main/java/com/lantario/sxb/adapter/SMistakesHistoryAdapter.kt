/*
 * Lists practice-history entries in s_mistakes_history_item. Each NewTQuestionBean shows the type
 * and HTML stem of its first question plus a count of all its questions, and the stem is
 * registered for child clicks.
 */
package com.lantario.sxb.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * 错题
 */
class SMistakesHistoryAdapter(data: List<NewTQuestionBean>)
    : BaseQuickAdapter<NewTQuestionBean, BaseViewHolder>(R.layout.s_mistakes_history_item, data) {

    override fun convert(helper: BaseViewHolder, item: NewTQuestionBean) {
        // questiondList must hold at least one question; an empty list throws
        // IndexOutOfBoundsException here.
        helper.setText(R.id.questiontype_textview, item.questiondList[0].qtypename.toString())
        val qstem = item.questiondList[0].qstem ?: ""
        val view: HtmlTextView = helper.getView(R.id.questiontitle_textview)
        // Tables in the stem become a gray clickable link, and images load through
        // MyHtmlHttpImageGetter.
        view.setClickableTableSpan(ClickableTableSpanImpl())
        val drawTableLinkSpan = DrawTableLinkSpan()
        drawTableLinkSpan.setTableLinkText("[点击查看表格]")
        drawTableLinkSpan.setTextColor(ZJColor.gray_title)
        view.setDrawTableLinkSpan(drawTableLinkSpan)
        view.setHtml(qstem, MyHtmlHttpImageGetter(view))
        view.tag = 0
        helper.addOnClickListener(R.id.questiontitle_textview)

        // The count is questiondList.size, so three questions read 共练习3题.
        helper.setText(R.id.bottom_tv, "共练习" + item.questiondList.size + "题")
    }
}
