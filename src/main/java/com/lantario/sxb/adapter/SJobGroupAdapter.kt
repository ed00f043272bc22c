/*
 * Shows class groups in a RecyclerView, turning each TGroupBean into an s_group_item row with its
 * groupname and nickname. A tap on a row is forwarded to an optional OnItemClickListener. The
 * inflater is built once from the constructor's context and reused by onCreateViewHolder for every
 * row.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.TGroupBean

/**
 * 班级适配器
 */

open class SJobGroupAdapter(private val context: Context, private val mDatas: List<TGroupBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mInflater: LayoutInflater? = null // 布局装载器对象
    private var mOnItemClickListener: OnItemClickListener? = null // 声明整体监听对象

    init {
        this.mInflater = LayoutInflater.from(context)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 加载布局，并创建ViewHolder对象
        val view = mInflater!!.inflate(R.layout.s_group_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds only ItemViewHolder instances, whatever
        // the viewType.
        val itemHolder = holder as ItemViewHolder
        val bean = mDatas[position]

        itemHolder.groupname_textview.text = bean.groupname
        itemHolder.createname_textview.text = bean.nickname

        // The listener field is read when the tap happens, so a listener set after binding still
        // gets the event. The position passed is the index captured at bind time.
        itemHolder.itemView.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(itemHolder.itemView, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Replaces any earlier listener; nothing here sets it back to null.
     */
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var groupname_textview: TextView = itemView.findViewById(R.id.groupname_textview)
        var createname_textview: RoundTextView = itemView.findViewById(R.id.createname_textview)
    }

    /**
     * 声明监听的接口，用于监听和回调(监听事件的注册和触发)
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
