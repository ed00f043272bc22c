/*
 * A RecyclerView adapter lists pens by name, each with a connection button. It marks the pen whose
 * name equals the last name saved in SPUtils under ApiConfig.PENLASTNAME with "(我)". Types 0 and 1
 * show a gray "未连接" button and type 2 a blue "已连接" button. A tap on the button goes to the
 * listener given to setOnItemClickListener, along with the position. The list passed in is kept by
 * reference, so changes the caller makes followed by notify calls show up here.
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
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.bean.vo.SPenModel
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ZJColor

import java.util.ArrayList

open class SPenListAdapter(context: Context, mData: ArrayList<SPenModel>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null

    private var mInflater: LayoutInflater? = null

    private val mData: ArrayList<SPenModel>

    private val context: Context

    init {
        this.context = context
        this.mData = mData
        this.mInflater = LayoutInflater.from(this.context)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = mInflater!!.inflate(R.layout.s_pen_list_item, parent, false)
        return ItemViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        val model = mData[position]
        // The saved name is read again on every bind. When the stored value is empty, no pen gets
        // the "(me)" suffix.
        val lastName = SPUtils.get(context, ApiConfig.PENLASTNAME,"").toString()
        if(lastName!= ""){
            if(lastName == model.name){
                itemHolder.name_textview.text = model.name+"(我)"
            }else{
                itemHolder.name_textview.text = model.name
            }

        }else{
            itemHolder.name_textview.text = model.name
        }
        // Any type other than 0, 1 or 2 leaves the button's text and colors from whatever row this
        // recycled holder showed last.
        if(model.type == 0){
            itemHolder.action_button.text = "未连接"
            itemHolder.action_button.delegate.strokeColor = ZJColor.gray_title
            itemHolder.action_button.setTextColor(ZJColor.gray_title)
        }else if(model.type == 1){
            itemHolder.action_button.text = "未连接"
            itemHolder.action_button.delegate.strokeColor = ZJColor.gray_title
            itemHolder.action_button.setTextColor(ZJColor.gray_title)
        }else if(model.type == 2){
            itemHolder.action_button.text = "已连接"
            itemHolder.action_button.delegate.strokeColor = ZJColor.blue
            itemHolder.action_button.setTextColor(ZJColor.blue)
        }
        // The position is captured at bind time, and the listener is replaced on every bind.
        // Nothing happens if no listener has been set.
        itemHolder.action_button.setOnClickListener({
            if(mOnItemClickListener != null){
                mOnItemClickListener?.onItemClick(itemHolder.itemView,position)
            }
        })

    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ItemViewHolder: RecyclerView.ViewHolder {
        var name_textview :TextView
        var action_button: RoundTextView
        constructor(itemView: View): super(itemView) {
            name_textview = itemView.findViewById(R.id.name_textview)
            action_button = itemView.findViewById(R.id.action_button)
        }
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

}
