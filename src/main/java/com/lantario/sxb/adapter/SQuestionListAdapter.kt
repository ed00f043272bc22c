/*
 * Renders a selectable list of question beans. Each row shows knowledge-point tags, the question
 * body as HTML, the type name and a selected or unselected icon. Tables inside the HTML are drawn
 * as a small gray link text handled by ClickableTableSpanImpl, and images load through
 * MyHtmlHttpImageGetter. Taps on the title, the tags or the row all report onItemClick with the
 * row view. Taps on the right-hand selection area report onRightLayoutClick instead, so the host
 * can tell opening a question apart from toggling its selection.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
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

open class SQuestionListAdapter(private val context: Context, private val mData: ArrayList<TQuestionBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    private var mInflater: LayoutInflater? = LayoutInflater.from(context)
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(mInflater!!.inflate(R.layout.s_question_list1_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        val bean=mData.get(position)

        // Tags are DataServer.getTags(bean) plus the comma-split ponitnames; for example, "a,b"
        // adds "a" and "b". The returned list must therefore be mutable for addAll to work.
        val points=DataServer.getTags(bean)
        if(bean.ponitnames!=null){
            points.addAll(bean.ponitnames!!.split(","))
        }
        itemHolder.tag_cloud_view.setTags(points)
        itemHolder.tag_cloud_view.isClickable=false

        itemHolder.title_view.setClickable(false)

        // A null questionModel or docHtml renders as an empty body instead of failing.
        val html=bean.questionModel?.docHtml ?:""
        // The table span and the link-drawing span must be set on the view before setHtml, since
        // they are used while the HTML is converted.
        val table = ClickableTableSpanImpl()
        itemHolder.title_view.setClickableTableSpan(table as ClickableTableSpan)
        val dtl= DrawTableLinkSpan()
        dtl.tableLinkText="[点击查看表格]"
        dtl.textSize=12f
        dtl.textColor= ZJColor.gray_title
        itemHolder.title_view.drawTableLinkSpan=dtl
        itemHolder.title_view.setHtml(html,  MyHtmlHttpImageGetter(itemHolder.title_view as TextView))

        itemHolder.questiontype_textview.text=bean.typeTextName.toString()

        // The icon follows bean.isSelected on every bind, so changing the flag and notifying the
        // adapter refreshes it.
        if (bean.isSelected){
            itemHolder.select_question_imageview.setImageResource(R.drawable.s_question_selected2)
        }else{
            itemHolder.select_question_imageview.setImageResource(R.drawable.s_question_unselected2)
        }


        // The title and the tag cloud each get their own listener because they can handle the tap
        // themselves. Each forwards itemView rather than the tapped child, so the callback
        // receives the same arguments wherever the row was touched.
        itemHolder.title_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mOnItemClickListener?.onItemClick(itemHolder.itemView!!, position)
            }
        })

        itemHolder.tag_cloud_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mOnItemClickListener?.onItemClick(itemHolder.itemView!!, position)
            }
        })

        itemHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mOnItemClickListener?.onItemClick(itemHolder.itemView!!, position)
            }
        })

        // This area reports only the position, through a separate callback from the row click.
        itemHolder.select_question_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mOnItemClickListener?.onRightLayoutClick(position)
            }

        })
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tag_cloud_view: TagCloudView = itemView.findViewById(R.id.tag_cloud_view)
        var title_view: HtmlTextView = itemView.findViewById(R.id.title_view)
        var select_question_imageview: ImageView = itemView.findViewById(R.id.select_question_imageview)
        var select_question_layout = itemView.findViewById(R.id.select_question_layout) as RelativeLayout
        var questiontype_textview = itemView.findViewById(R.id.questiontype_textview) as TextView
    }

    /**
     * onItemClick is for taps anywhere on the row except the selection area; onRightLayoutClick is
     * for taps on select_question_layout.
     */
    interface OnItemClickListener {
        /**
         * 点击选项
         */
        fun onItemClick(view: View, position: Int)

        fun onRightLayoutClick(position: Int)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

}
