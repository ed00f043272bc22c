/*
 * Lists wrong-answer questions, filling s_mistakes_item from each NewTQuestionBean with its type
 * name and HTML question stem. The stem and the delete button are registered as child clicks for
 * the adapter's item-child listener.
 */
package com.lantario.sxb.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundTextView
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
class SMistakesAdapter(data: List<NewTQuestionBean>) : BaseQuickAdapter<NewTQuestionBean, BaseViewHolder>(R.layout.s_mistakes_item, data) {

    override fun convert(helper: BaseViewHolder, item: NewTQuestionBean) {
        helper.setText(R.id.questiontype_textview, item.qtypename)
        // A null stem renders as empty HTML.
        val qstem = item.qstem ?: ""
        val view: HtmlTextView = helper.getView(R.id.questiontitle_textview)
        view.setClickableTableSpan(ClickableTableSpanImpl())
        // Tables in the stem are drawn as gray [点击查看表格] link text handled by
        // ClickableTableSpanImpl. The span is attached before setHtml so that it applies to this
        // render.
        val drawTableLinkSpan = DrawTableLinkSpan()
        drawTableLinkSpan.setTableLinkText("[点击查看表格]")
        drawTableLinkSpan.setTextColor(ZJColor.gray_title)
        view.setDrawTableLinkSpan(drawTableLinkSpan)
        view.setHtml(qstem, MyHtmlHttpImageGetter(view))

        // Tag 0 marks the stem and tag 1 the delete button, so a child-click handler can tell them
        // apart by tag as well as by id.
        view.tag = 0
        helper.addOnClickListener(R.id.questiontitle_textview)

        val delCuotiBtn: RoundTextView = helper.getView(R.id.del_cuoti_btn)
        delCuotiBtn.tag = 1
        helper.addOnClickListener(R.id.del_cuoti_btn)
    }

}
