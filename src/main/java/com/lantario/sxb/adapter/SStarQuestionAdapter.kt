/*
 * Binds each TQuestionBean into a question card with a tag cloud, type and science or word labels,
 * and an HTML question body. Clicks are not handled here. The tag cloud, the body and the select
 * area are registered as child click targets and marked with view tags. That lets the adapter's
 * item child click listener tell body taps from select taps.
 */
package com.lantario.sxb.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.DataServer
import com.lantario.sxb.bean.vo.TQuestionBean
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl
import me.next.tagview.TagCloudView
import org.sufficientlysecure.htmltextview.ClickableTableSpan
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan
import org.sufficientlysecure.htmltextview.HtmlTextView

class SStarQuestionAdapter(data: List<TQuestionBean>) : BaseQuickAdapter<TQuestionBean, BaseViewHolder>(R.layout.s_question_list2_item, data) {

    override fun convert(helper: BaseViewHolder, item: TQuestionBean) {

        val tags = DataServer.getTags(item)
        // Comma-separated point names are appended after the tags from DataServer.getTags, in
        // order and without trimming.
        item.ponitnames?.let { tags.addAll( it.split(",")) }

        val tagCloudView = helper.getView<TagCloudView>(R.id.tag_cloud_view)
        tagCloudView.isClickable = false
        tagCloudView.setTags(tags)
        helper.setText(R.id.questiontype_textview, item.getTypeTextName().toString())

        // Any scienceOrWord other than 1 or 2 sets an empty label, which also clears text left by
        // a recycled holder.
        var type = ""
        if(item.scienceOrWord==1){
            type = "ScienceWord"
        }else if(item.scienceOrWord==2){
            type = "Word"
        }
        helper.setText(R.id.type_textview, type)

        // A missing questionModel or docHtml renders empty HTML.
        val html = item.questionModel?.docHtml?:""
        val htmlView  = helper.getView<HtmlTextView>(R.id.question_textview)
        htmlView.setClickableTableSpan(ClickableTableSpanImpl() as ClickableTableSpan);
        // Tables in the HTML are drawn as gray link text of size 12, and a tap on one goes to
        // ClickableTableSpanImpl.
        val dtvLink = DrawTableLinkSpan();
        dtvLink.setTableLinkText("[点击查看表格]");
        dtvLink.setTextSize(12f);
        dtvLink.setTextColor(ZJColor.gray_title);
        htmlView.setDrawTableLinkSpan(dtvLink);
        htmlView.setHtml(html, MyHtmlHttpImageGetter(htmlView))
        //用 tag 区分点击的视图
        tagCloudView.tag=0
        // The tag cloud and the body share tag 0 and are handled as one kind of tap, while the
        // select layout's tag 1 marks a selection tap.
        htmlView.tag = 0
        val selectLayout = helper.getView<RelativeLayout>(R.id.select_question_layout)
        selectLayout.tag = 1

        helper.addOnClickListener(R.id.tag_cloud_view)
        helper.addOnClickListener(R.id.question_textview)
        helper.addOnClickListener(R.id.select_question_layout)
    }
}
