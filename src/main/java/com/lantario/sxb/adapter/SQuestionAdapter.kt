/*
 * Binds each question bean to a list row that shows a selection icon, a tag cloud, the question's
 * HTML content and its type label. Tags come from DataServer plus the comma-separated ponitnames,
 * and the HTML is rendered with a table link span and an image getter. Clicks on the tag cloud,
 * the content and the selection area are registered as child click listeners, so the hosting
 * screen handles them through the adapter's child-click callback.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.DataServer
import com.lantario.sxb.bean.vo.TQuestionBean
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl

import me.next.tagview.TagCloudView

import org.sufficientlysecure.htmltextview.DrawTableLinkSpan
import org.sufficientlysecure.htmltextview.HtmlTextView

class SQuestionAdapter(context: Context, data: List<TQuestionBean>) : BaseQuickAdapter<TQuestionBean, BaseViewHolder>(R.layout.s_question_list1_item, data as MutableList<TQuestionBean>?) {

    override fun convert(helper: BaseViewHolder, itemData: TQuestionBean) {
        val tagCloudView = helper.getView<TagCloudView>(R.id.tag_cloud_view)
        // View tags are set again on every bind because row views are recycled. The value 0 marks
        // the tag cloud and content views, and 1 marks the selection layout.
        tagCloudView.tag = 0
        val htmlTextView = helper.getView<HtmlTextView>(R.id.content_htmltextview)
        htmlTextView.tag = 0
        val questiontypeTextview = helper.getView<TextView>(R.id.questiontype_textview)
        val selectQuestionImageview = helper.getView<ImageView>(R.id.select_question_imageview)
        val selectQuestionLayout = helper.getView<RelativeLayout>(R.id.select_question_layout)
        selectQuestionLayout.tag = 1
        if (itemData.isSelected) {
            selectQuestionImageview?.setImageResource(R.drawable.s_question_selected2)
        } else {
            selectQuestionImageview?.setImageResource(R.drawable.s_question_unselected2)
        }
        val tags = DataServer.getTags(itemData)
        val ponitnames = itemData.ponitnames
        if (ponitnames != null) {
            val split = ponitnames.split(",")
            // Each comma-separated piece is appended as its own tag after the DataServer tags, and
            // empty pieces from stray commas are kept.
            tags.addAll(split)
        }
        tagCloudView.setTags(tags)
        tagCloudView.isClickable = false
        htmlTextView.isClickable =false
        // A missing question model or HTML renders as empty text, which also clears content left
        // over from a recycled row.
        val docHtml = itemData.questionModel?.docHtml ?: ""
        htmlTextView.setClickableTableSpan(ClickableTableSpanImpl())
        val drawTableLinkSpan = DrawTableLinkSpan()
        drawTableLinkSpan.tableLinkText = "【点击查看表格】"
        drawTableLinkSpan.textColor = ZJColor.gray_title
        htmlTextView.setDrawTableLinkSpan(drawTableLinkSpan)
        htmlTextView.setHtml(docHtml, MyHtmlHttpImageGetter(htmlTextView))

        questiontypeTextview.text = itemData.typeTextName.toString()

        helper.addOnClickListener(R.id.tag_cloud_view)
        helper.addOnClickListener(R.id.content_htmltextview)
        helper.addOnClickListener(R.id.select_question_layout)
    }
}
