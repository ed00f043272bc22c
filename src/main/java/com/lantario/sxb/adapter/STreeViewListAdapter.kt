/*
 * Shows a flattened tree as a RecyclerView list, where each STreeItemModel row is indented by its
 * level. Nodes expand or collapse by inserting or removing the rows that follow a parent. The
 * adapter holds the caller's own ArrayList, so changes go through update, addList, removeSon and
 * updateSon, which change mData and then send the matching RecyclerView notifications. Taps go to
 * one OnItemClickListener, either as a row click or as a check-area click, each with the bound
 * position.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.STreeItemModel
import com.lantario.sxb.utils.DensityUtils

open class STreeViewListAdapter (private val context: Context, private val mData: ArrayList<STreeItemModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.treeview_list_item1, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        val every = mData[position]
        itemHolder.nameTextView.text = every.name
        // Nodes with a non-empty childArr get an expanded or collapsed icon chosen by isexpand;
        // leaves and empty child lists get the dot icon.
        if (every.childArr != null && every.childArr.size != 0) {
            if (every.isexpand) {
                itemHolder.arrowImageView.setImageResource(R.drawable.s_practice_jian)
            } else {
                itemHolder.arrowImageView.setImageResource(R.drawable.s_practice_add)
            }
        } else {
            itemHolder.arrowImageView.setImageResource(R.drawable.s_practice_dot)
        }
        // In single-select mode only rows whose leaf is 1 show the check area; outside that mode
        // its visibility is not touched here.
        if(mIsSingleSelect){
            if (every.leaf == null||every.leaf != 1) {
                itemHolder.right_button_layout.visibility = View.INVISIBLE
            }
            else{
                itemHolder.right_button_layout.visibility = View.VISIBLE
            }
        }
        val left = itemHolder.outerLayout.paddingLeft
        val top = itemHolder.outerLayout.paddingTop
        val right = itemHolder.outerLayout.paddingRight
        val bottom = itemHolder.outerLayout.paddingBottom
        // The first row shows the top and middle lines, the last row shows only the bottom line
        // with the middle one kept as space, and other rows show only the middle line; a one-row
        // list takes the first branch.
        if(position==0){
            itemHolder.topLine.visibility = View.VISIBLE
            itemHolder.midLine.visibility = View.VISIBLE
            itemHolder.bottomLine.visibility = View.GONE
        }
        else if(position==(mData.size-1)){
            itemHolder.topLine.visibility = View.GONE
            itemHolder.midLine.visibility = View.INVISIBLE
            itemHolder.bottomLine.visibility = View.VISIBLE
        }
        else{
            itemHolder.topLine.visibility = View.GONE
            itemHolder.midLine.visibility = View.VISIBLE
            itemHolder.bottomLine.visibility = View.GONE
        }
        // Indent is 20dp per level, so a level-2 node gets 40dp; top, right and bottom padding
        // come from outerLayout.
        itemHolder.nameTextView.setPadding(DensityUtils.dp2px(context, 20f) * every.level + DensityUtils.dp2px(context, 0f), top, right, bottom)
        // Both click lambdas capture the position at bind time, so rows whose position shifts must
        // be rebound, as the edit methods below do.
        itemHolder.itemView.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(itemHolder.itemView, position)
            }
        }
        itemHolder.right_button_layout.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onCheckClick(position)
            }
        }
    }

    private var mIsSingleSelect=false
    fun setIsSingle(isSingle:Boolean){
        mIsSingleSelect=isSingle
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById<TextView>(R.id.nameTextView)
        val arrowImageView: ImageView = itemView.findViewById<ImageView>(R.id.arrowImageView)
        var outerLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.outerLayout)
        var topLine: View = itemView.findViewById<View>(R.id.topLine)
        var midLine: View = itemView.findViewById<View>(R.id.midLine)
        var bottomLine: View = itemView.findViewById<View>(R.id.bottomLine)
        var right_button_layout: RelativeLayout= itemView.findViewById(R.id.right_button_layout)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onCheckClick(position: Int)
    }

    /**
     * Clamps the index to 0..mData.size, then rebinds that one row.
     */
    fun update(position: Int) {
        var position = position
        if (position > mData.size) {
            position = mData.size
        }
        if (position < 0) {
            position = 0
        }
        notifyItemChanged(position)
    }

    /**
     * Inserts at the clamped position, then rebinds from the last inserted row to the end so later
     * rows get their new positions and lines. Example: adding 2 rows at position 3 to a list of 5
     * gives 7 rows, and the rebind starts at 4 with count 7-3-2+1 = 3.
     */
    fun addList(position: Int, list: List<STreeItemModel>) {
        var position = position
        if (position > mData.size) {
            position = mData.size
        }
        if (position < 0) {
            position = 0
        }
        mData.addAll(position, list)
        notifyItemRangeInserted(position, list.size)
        if (mData.size - position - list.size + 1 > 0) {
            notifyItemRangeChanged(position + list.size - 1, mData.size - position - list.size + 1)
        }
    }

    /**
     * Collapses a node by scanning forward while rows are deeper than the parent, marking each one
     * collapsed and stopping at the first row that is not deeper. Example: with a level-0 parent
     * at 2, deeper rows at 3 and 4 and a level-0 row at 5, two rows are removed and every row from
     * 3 on is rebound.
     */
    fun removeSon(position: Int) {
        var position = position
        if (position > mData.size) {
            position = mData.size
        }
        if (position < 0) {
            position = 0
        }
        val parent = mData[position]
        val list = ArrayList<STreeItemModel>()
        var i = position + 1
        while (i <= mData.size - 1) {
            if (mData[i].level > parent.level) {
                mData[i].isexpand = false
                list.add(mData[i])
                if (i == mData.size - 1) {
                    break
                }
            } else {
                break
            }
            i++
        }
        mData.removeAll(list)
        notifyItemRangeRemoved(position + 1, list.size)
        if (mData.size - position - 1 > 0) {
            notifyItemRangeChanged(position + 1, mData.size - position - 1)
        }
    }

    /**
     * Runs the same scan as removeSon without removing or collapsing anything, and rebinds only
     * the parent's contiguous descendants.
     */
    fun updateSon(position: Int) {
        var position = position
        if (position > mData.size) {
            position = mData.size
        }
        if (position < 0) {
            position = 0
        }
        val parent = mData[position]
        val list = ArrayList<STreeItemModel>()
        var i = position + 1
        while (i <= mData.size - 1) {
            if (mData[i].level > parent.level) {
                list.add(mData[i])
                if (i == mData.size - 1) {
                    break
                }
            } else {
                break
            }
            i++
        }
        notifyItemRangeChanged(position + 1, list.size)
    }

    open fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

}
