/*
 * Shows a tree of STreeItemModel nodes in a RecyclerView by keeping the visible rows in one flat
 * list, mDatas, where a node's visible descendants follow it as consecutive rows with a higher
 * level. The caller expands and collapses rows through addList and removeSon. These splice rows in
 * or out and then rebind the rows after them, because each bound click listener keeps the position
 * it was bound with. Check state lives in each model's isselect: selectSon and unselectSon push it
 * down through childArr, and selectParent and unselectParent push it up through parents found in
 * mDatas. getAllSelectItem and getAllSelectItemChange walk from root rows through childArr to fill
 * the result lists.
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

class STreeMutiListAdapter(private val context: Context,private val mDatas: ArrayList<STreeItemModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mInflater: LayoutInflater = LayoutInflater.from(context)


                /**
                 * When true, the check icon is shown only on rows whose leaf equals 1; when false,
                 * onBindViewHolder leaves the icon's visibility as it is.
                 */
                var isZhangjie: Boolean = false

    fun setIsZhangjie(iszhangjie:Boolean){
        isZhangjie = iszhangjie
    }

    private var mOnItemClickListener: STreeMutiListAdapter.OnItemClickListener? = null

    /**
     * Both callbacks receive the position captured at bind time: onItemClick for a tap on the
     * whole row, and onCheckClick for a tap on the check area.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onCheckClick(position: Int)
    }

    /**
     * When true, getCheckSonItemWithName records each name as its ancestor path joined with "-";
     * when false, it records only the node's own name.
     */
    var isShowAllName = true
    /**
     * getAllSelectItem rebuilds selectIdArr and selectNameArr in matching order;
     * getAllSelectItemChange rebuilds selectDirectorIdArr.
     */
    var selectIdArr = ArrayList<Int>()
    var selectDirectorIdArr = ArrayList<Int>()
    var selectNameArr = ArrayList<String>()

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkImageView: ImageView = itemView.findViewById(R.id.checkImageView)
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val arrowImageView: ImageView = itemView.findViewById(R.id.arrowImageView)
        var outerLayout: LinearLayout = itemView.findViewById(R.id.outerLayout)
        var checkOuterLayout: RelativeLayout = itemView.findViewById(R.id.checkOuterLayout)

        var topLine: View = itemView.findViewById(R.id.topLine)
        var bottomLine: View = itemView.findViewById(R.id.bottomLine)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.treeview_list_item2, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder: ItemViewHolder = holder as ItemViewHolder

        val model: STreeItemModel = mDatas[position]

        itemHolder.nameTextView.text = model.name

        if (model.isselect) {
            itemHolder.checkImageView.setImageResource(R.mipmap.check001)
        } else {
            itemHolder.checkImageView.setImageResource(R.mipmap.check002)
        }

        if (isZhangjie){
            if (model.leaf==null||model.leaf != 1){
                itemHolder.checkImageView.setVisibility(View.INVISIBLE)
            }else{
                itemHolder.checkImageView.setVisibility(View.VISIBLE)
            }
        }
        // Rows with a non-empty childArr show a collapse or expand sign chosen by isexpand; rows
        // without children show a dot.
        if (model.childArr != null && model.childArr!!.size != 0) {
            if (model.isexpand) {
                itemHolder.arrowImageView.setImageResource(R.drawable.s_practice_jian)

            } else {
                itemHolder.arrowImageView.setImageResource(R.drawable.s_practice_add)

            }
        } else {
            itemHolder.arrowImageView.setImageResource(R.drawable.s_practice_dot)

        }
        // The current top, right and bottom padding are read first so that only the left inset
        // changes below.
        val oldPaddingTop = itemHolder.outerLayout.paddingTop
        val oldPaddingBottom = itemHolder.outerLayout.paddingBottom
        val oldPaddingLeft = itemHolder.outerLayout.paddingLeft
        val oldPaddingRight = itemHolder.outerLayout.paddingRight

        // Level 0 rows get a grey background and a top line, plus a bottom line only while
        // expanded; deeper rows are white with both lines hidden.
        if (model.level != 0) {
            //非一级
            itemHolder.itemView.setBackgroundResource(R.color.zj_white)
            itemHolder.topLine.visibility = View.INVISIBLE
            itemHolder.bottomLine.visibility = View.INVISIBLE
        } else {
            //一级
            itemHolder.itemView.setBackgroundResource(R.color.zj_gay_f3)
            if (model.isexpand) {
                itemHolder.bottomLine.visibility = View.VISIBLE
            } else {
                itemHolder.bottomLine.visibility = View.INVISIBLE
            }
            itemHolder.topLine.visibility = View.VISIBLE
        }

        // The left inset is a 0dp base plus 20dp per level, so a level 2 row is indented by two
        // 20dp steps.
        itemHolder.outerLayout.setPadding(DensityUtils.dp2px(context,0f) + DensityUtils.dp2px(context,20f) * model.level, oldPaddingTop, oldPaddingRight, oldPaddingBottom)

        // position is captured here, so after inserts or removals a row's listener reports its old
        // position until the row is rebound; addList and removeSon request that rebinding.
        itemHolder.itemView.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(itemHolder.itemView, position)
            }
        }

        itemHolder.checkOuterLayout.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onCheckClick(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Clamps the position into 0..mDatas.size before refreshing that single row.
     */
    fun update(position: Int) {
        var pos = position
        if (position > mDatas.size) {
            pos = mDatas.size
        }
        if (position < 0) {
            pos = 0
        }
        notifyItemChanged(pos)
    }

    /**
     * Inserts list at the clamped position and rebinds the rows from the last inserted one to the
     * end. Example: with 10 rows, inserting 3 at position 4 gives 13 rows; rows 4..6 are announced
     * as inserted, and rows 6..12 (count 13-4-3+1=7) are rebound.
     */
    fun addList(position: Int, list: List<STreeItemModel>) {
        var pos = position
        if (position > mDatas.size) {
            pos = mDatas.size
        }
        if (position < 0) {
            pos = 0
        }
        mDatas.addAll(pos, list)
        notifyItemRangeInserted(pos, list.size)
        if ((mDatas.size  - pos - list.size + 1) > 0) {
            notifyItemRangeChanged(pos - 1 + list.size, mDatas.size  - pos - list.size + 1)
        }
    }

    /**
     * Collapses the row at the clamped position by removing its visible descendants, then rebinds
     * every row after it. Example: if row 2 is at level 0, rows 3 and 4 are at level 1 and row 5
     * is at level 0, two rows are removed starting at 3.
     */
    fun removeSon(position: Int) {
        var pos = position
        var sItemData: STreeItemModel
        if (position > mDatas.size) {
            pos = mDatas.size
        }
        if (position < 0) {
            pos = 0
        }
        sItemData = mDatas[pos]

        val needRemovelist = ArrayList<STreeItemModel>()
        // The scan stops at the first row whose level is not deeper than the parent's, which ends
        // the subtree.
        for (index in pos + 1..mDatas.size - 1) {
            if (mDatas[index].level <= sItemData.level) {
                break
            }
            // Removed descendants are marked collapsed, so their arrows show the expand sign if
            // they are inserted again.
            mDatas[index].isexpand = false
            needRemovelist.add(mDatas[index])
        }
        mDatas.removeAll(needRemovelist)
        notifyItemRangeRemoved(pos + 1, needRemovelist.size)
        if ((mDatas.size  - pos - 1) > 0) {
            notifyItemRangeChanged(pos + 1, mDatas.size  - pos - 1)
        }


    }

    /**
     * Uses the same descendant scan as removeSon but removes nothing; it only rebinds those rows
     * so their check icons follow isselect.
     */
    fun updateSon(position: Int) {
        var pos = position
        var sItemData: STreeItemModel
        if (position > mDatas.size) {
            pos = mDatas.size
        }
        if (position < 0) {
            pos = 0
        }
        sItemData = mDatas[pos]

        val needRemovelist = ArrayList<STreeItemModel>()

        for (index in pos + 1..mDatas.size - 1) {
            if (mDatas[index].level <= sItemData.level) {
                break
            }
            needRemovelist.add(mDatas[index])
        }
        notifyItemRangeChanged(pos + 1, needRemovelist.size)

    }

    fun setOnItemClickListener(mOnItemClickListener: STreeMutiListAdapter.OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }


    /**
     * Neither this method nor itemUnSelect changes isselect; both only rebind the descendant rows
     * through updateSon.
     */
    fun itemSelect(position: Int) {
        var sItemData: STreeItemModel
        sItemData = mDatas[position]
        updateSon(position)
    }

    fun itemUnSelect(position: Int) {
        var sItemData: STreeItemModel
        sItemData = mDatas[position]
        updateSon(position)

    }

    /**
     * Sets isselect on every node below itemData through childArr, including nodes not currently
     * in mDatas; no rows are refreshed here.
     */
    fun selectSon(itemData: STreeItemModel) {

        itemData.childArr?.forEach {
            it.isselect = true
            selectSon(it)
        }
    }

    fun unselectSon(itemData: STreeItemModel) {
        itemData.childArr?.forEach {
            it.isselect = false
            unselectSon(it)
        }
    }

    /**
     * Climbs while each parent found in mDatas has all children selected, marking that parent
     * selected and refreshing its row. It stops at a parent with an unselected child or at a node
     * with no parent row.
     */
    fun selectParent(itemData: STreeItemModel) {
        var parentNode: STreeItemModel
        var position = 0
        if (getParentItem(itemData)!=null){
            parentNode = getParentItem(itemData)!!
            if (isAllChildCheck(parentNode)) {
                parentNode.isselect = true
                selectParent(parentNode)

                position = getItemPosition(parentNode)
                update(position)
            }
        }
    }

    /**
     * Mirrors selectParent: it climbs while the parent has any unselected child, clearing the
     * parent's isselect and refreshing its row.
     */
    fun unselectParent(itemData: STreeItemModel) {
        var parentNode: STreeItemModel
        var position = 0
        if (getParentItem(itemData)!=null){
            parentNode = getParentItem(itemData)!!
            if (!isAllChildCheck(parentNode)) {
                parentNode.isselect = false
                unselectParent(parentNode)

                position = getItemPosition(parentNode)
                update(position)
            }
        }

    }

    /**
     * Searches linearly by equality and returns 0 when the item is not in mDatas, so callers then
     * refresh the first row.
     */
    fun getItemPosition(itemData: STreeItemModel): Int {
        for (index in 0..mDatas.size - 1) {
            if (mDatas[index] == itemData) {
                return index
            }
        }
        return 0
    }

    /**
     * Returns true when childArr is null or empty, so a childless node counts as fully checked.
     */
    fun isAllChildCheck(itemData: STreeItemModel): Boolean {
        var isAllCheck: Boolean = true
        itemData.childArr?.forEach {
            if (!it.isselect) {
                isAllCheck = false
            }
        }
        return isAllCheck
    }

    /**
     * Searches only the rows in mDatas, so a node whose parent row is not in the list gets null
     * and is treated as a root.
     */
    fun getParentItem(itemData: STreeItemModel): STreeItemModel? {
        var parentNode: STreeItemModel? = null
        for (item in mDatas) {
            item.childArr?.forEach {
                if (it == itemData) {
                    parentNode = item
                    return parentNode
                }
            }

        }

        return null
    }

    /**
     * Clears both lists, then starts from each row that has no parent in mDatas and walks its
     * childArr subtree. Example: with A > B > C all selected, the names are A, A-B, A-B-C, or A,
     * B, C when isShowAllName is false.
     */
    fun getAllSelectItem() {
        selectIdArr.removeAll(selectIdArr)
        selectNameArr.removeAll(selectNameArr)
        for (item in mDatas) {
            if (getParentItem(item) != null) continue
            if (item.isselect) {
                selectIdArr.add(item!!.id)
                selectNameArr.add(item!!.name)
            }
            getCheckSonItemWithName(item, item.name)
        }
    }

    /**
     * Works depth-first: each child's path name is built before recursing, so grandchildren extend
     * it, and ids are added in the same order as names.
     */
    fun getCheckSonItemWithName(itemData: STreeItemModel, itemName: String) {
        itemData.childArr?.forEach {
            var subName = ""
            if (itemName != "") {
                subName = itemName + "-" + it.name
            } else {
                subName = it.name
            }
            if (it.isselect) {
                selectIdArr.add(it.id)
                if (isShowAllName) {
                    selectNameArr.add(subName)
                } else {
                    selectNameArr.add(it.name)
                }
            }

            getCheckSonItemWithName(it, subName)
        }
    }


    /**
     * 记录所有被选中的叶子节点 id
     */
    fun getAllSelectItemChange() {
        // The list is emptied first so repeated calls do not accumulate ids.
        selectDirectorIdArr.removeAll(selectDirectorIdArr)
        // Roots are rows with no parent in mDatas; a root's own id is recorded under the same leaf
        // rule before its subtree is walked.
        for (item in mDatas) {
            if (getParentItem(item) != null) continue
            if (item.isselect) {
                if (item!!.leaf != null && item!!.leaf == 1) {
                    selectDirectorIdArr.add(item!!.id)
                }

            }
            getCheckSonItemWithNameChange(item)
        }
    }

    /**
     * Walks childArr depth-first and also descends into unselected nodes, so a selected leaf under
     * an unselected parent is still recorded.
     */
    fun getCheckSonItemWithNameChange(itemData: STreeItemModel) {
        itemData.childArr?.forEach {

            if (it.isselect) {
                if (it!!.leaf != null && it!!.leaf == 1) {
                    selectDirectorIdArr.add(it!!.id)
                }

            }

            getCheckSonItemWithNameChange(it)
        }
    }

}
