/*
 * Shows a list of pens as rows with a name and a connection-state button. onCreateViewHolder
 * inflates a row, and ItemViewHolder finds its two views once per holder. On every bind,
 * onBindViewHolder reads the last stored pen name from SPUtils to mark the matching row, then
 * styles the button from the model's type. Button clicks go to the listener registered through
 * setOnItemClickListener, with the row view and bound position; with no listener registered,
 * clicks do nothing.
 */
package com.lantario.sxb.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.bean.vo.SPenTQLModel
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ZJColor

open class SPenTQLListAdapter(private val context: Context, private val mData: ArrayList<SPenTQLModel>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created once from the constructor context and reused for every row inflation.
     */
    private var mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null until setOnItemClickListener is called.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.s_pen_list_item, parent, false)
        // The view type is ignored, so every row uses the same layout and holder.
        return ItemViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var itemHolder = holder as ItemViewHolder
        val DataModel: SPenTQLModel = mData[position]
        // An empty default means no pen name is stored, so no row gets the "(我)" suffix.
        var lastname = SPUtils.get(context, ApiConfig.PENLASTNAME, "").toString()
        if (lastname != "") {
            // This is an exact string match, so only rows whose name equals the stored one get the
            // suffix.
            if (lastname == DataModel.name) {
                itemHolder.name_textview.text = DataModel.name + "(我)"
            } else {
                itemHolder.name_textview.text = DataModel.name
            }
        } else {
            itemHolder.name_textview.text = DataModel.name
        }
        // Types 0 and 1 both give a gray "未连接" button, and 2 gives a blue "已连接" one. For any other
        // type the button is left alone, so a recycled holder keeps the text and colors of the row
        // it showed before.
        if (DataModel.type == 0) {//初始状态
            itemHolder.action_button.text = "未连接"
            val delegate = itemHolder.action_button.delegate
            delegate.strokeColor = ZJColor.gray_title
            itemHolder.action_button.setTextColor(ZJColor.gray_title)
        } else if (DataModel.type == 1) {//手写笔可用，但是未连接
            itemHolder.action_button.text = "未连接"
            val delegate = itemHolder.action_button.delegate
            delegate.strokeColor = ZJColor.gray_title
            itemHolder.action_button.setTextColor(ZJColor.gray_title)
        } else if (DataModel.type == 2) {//已经连接
            itemHolder.action_button.text = "已连接"
            val delegate = itemHolder.action_button.delegate
            delegate.strokeColor = ZJColor.blue
            itemHolder.action_button.setTextColor(ZJColor.blue)
        }
        // A new listener is attached on every bind and captures the position at bind time, so it
        // reports that position even if items move later.
        itemHolder.action_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The field is read at click time, so a listener set after binding still gets
                // clicks.
                if (mOnItemClickListener != null) {
                    //这里利用回调来给RecyclerView设置点击事件
                    mOnItemClickListener?.onItemClick(itemHolder.itemView, position)
                }
            }

        })
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    //自定义一个item_view的ViewHolder
    inner class  ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Assigned in init from the inflated row, so both views exist before any bind.
         */
        var name_textview:TextView
        var action_button:RoundTextView
        init {
            name_textview = itemView.findViewById(R.id.name_textview)
            action_button = itemView.findViewById(R.id.action_button)
        }
    }

    // item的点击响应
    interface OnItemClickListener {
        /**
         * The view passed is the whole row (itemView), not the button that was clicked.
         */
        fun onItemClick(view:View, position:Int)

    }

    //设置item点击响应
    open fun setOnItemClickListener(mOnItemClickListener:OnItemClickListener) {
        // Replaces any earlier listener, because only one is kept.
        this.mOnItemClickListener = mOnItemClickListener
    }

}
