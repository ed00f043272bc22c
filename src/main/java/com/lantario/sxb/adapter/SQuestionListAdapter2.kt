/*
 * Shows a list of questions in a RecyclerView, one row per entry in the supplied list. Rows are
 * inflated from one layout, and each ItemViewHolder looks up its five child views once.
 * onBindViewHolder then fills in a tag cloud, an HTML question body with table links and a
 * numbered type label. Clicks on the body, the tag cloud or the whole row go to onItemClick, and
 * clicks on the selection area go to onRightLayoutClick. setOnItemClickListener may be called at
 * any time, because each click reads the listener field when it happens.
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

import org.sufficientlysecure.htmltextview.DrawTableLinkSpan
import org.sufficientlysecure.htmltextview.HtmlTextView

class SQuestionListAdapter2(private val context: Context, private val mData: ArrayList<TQuestionBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Created once in init from the constructor's context, so the !! in onCreateViewHolder cannot
     * fail.
     */
    private var mInflater: LayoutInflater? = null

    init {
        mInflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = mInflater!!.inflate(R.layout.s_question_list2_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        val itemBean = mData[position]

        // Tags are those from DataServer.getTags followed by the comma-separated ponitnames: "a,b"
        // adds "a" and "b", and an empty string adds one empty tag.
        val list = DataServer.getTags(itemBean)
        if (itemBean.ponitnames != null)
            list.addAll(itemBean.ponitnames!!.split(","))
        itemHolder.tag_cloud_view.tags = list
        itemHolder.tag_cloud_view.isClickable = false
        itemHolder.title_view.isClickable = false
        // A missing questionModel or docHtml renders an empty body instead of failing.
        val docHtml = itemBean.questionModel?.docHtml ?: ""

        itemHolder.title_view.setClickableTableSpan(ClickableTableSpanImpl())
        // Tables in the HTML are shown as a size-12 gray link with this text, and taps on it are
        // handled by the ClickableTableSpanImpl set above.
        val drawTableLinkSpan = DrawTableLinkSpan()
        drawTableLinkSpan.tableLinkText = "[点击查看表格]"
        drawTableLinkSpan.setTextSize(12f)
        drawTableLinkSpan.setTextColor(ZJColor.gray_title)
        itemHolder.title_view.setDrawTableLinkSpan(drawTableLinkSpan)

        itemHolder.title_view.setHtml(docHtml, MyHtmlHttpImageGetter(itemHolder.title_view))

        // Rows are numbered from 1, so position 0 with type name "X" shows "1 X".
        itemHolder.questiontype_textview.text = "${position + 1} ${itemBean.typeTextName}"

        // Each handler reports the position this row was bound at and does nothing while no
        // listener is set.
        itemHolder.title_view.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(itemHolder.itemView, position)
            }
        }

        itemHolder.tag_cloud_view.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(itemHolder.itemView, position)
            }
        }

        itemHolder.itemView.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(itemHolder.itemView, position)
            }
        }

        itemHolder.select_question_layout.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onRightLayoutClick(position)
            }
        }


    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tag_cloud_view: TagCloudView = itemView.findViewById(R.id.tag_cloud_view)
        var title_view: HtmlTextView = itemView.findViewById(R.id.title_view)
        var select_question_imageview: ImageView = itemView.findViewById(R.id.select_question_imageview)
        var select_question_layout: RelativeLayout = itemView.findViewById(R.id.select_question_layout)
        var questiontype_textview: TextView = itemView.findViewById(R.id.questiontype_textview)
    }

    /**
     * onItemClick receives the row view and its position, while onRightLayoutClick receives only
     * the position of the row whose selection area was tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onRightLayoutClick(position: Int)
    }

}
