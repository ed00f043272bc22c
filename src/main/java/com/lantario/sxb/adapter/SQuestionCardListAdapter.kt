/*
 * Shows a RecyclerView answer sheet with one row per question bean. Each row gets a number, a
 * colored frame, the type name and a short answer summary. The summary comes from parsing
 * useranswer as a JSON array and choosing an element according to ctype. Taps are forwarded with
 * the row position to the single listener registered through setOnItemClickListener.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.utils.ZJColor

open class SQuestionCardListAdapter(private val context: Context, private val mData: ArrayList<NewTQuestionBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private var mInflater: LayoutInflater? = LayoutInflater.from(context)
    private var mOnItemClickListener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(mInflater!!.inflate(R.layout.s_card_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
        val holder = holder as ItemViewHolder
        val bean = mData[position]
        val ctype = bean.ctype
        val comList1= mutableListOf(1,2,4,5,6)//types whose answer is the first array element
        val comList2= mutableListOf(7,8)//types numbered and answered as sub-questions
        // Sub-question types show both indices, each made 1-based; for example, parentIndex 2 and
        // sonIndex 0 give "3-1", while other types give just "3".
        if (comList2.contains(ctype))
            holder.card_num_textview.text = "${bean.parentIndex+1}-${bean.sonIndex+1}"
        else
            holder.card_num_textview.text = "${bean.parentIndex+1}"

        // Only answered == 2 gets the blue frame and badge; every other value, including null,
        // falls back to gray.
        if (bean.answered==2){
            holder.card_outer_RL.delegate.strokeColor=ZJColor.blue
            holder.card_num_textview.delegate.backgroundColor=ZJColor.blue
        }else{
            holder.card_outer_RL.delegate.strokeColor=ZJColor.gray_ee
            holder.card_num_textview.delegate.backgroundColor=ZJColor.gray_ee
        }
        holder.ques_type_tv.text=bean.qtypename
        // This default text is kept when useranswer is null or empty, when the parsed array is
        // empty, or when ctype is in neither list and is not 3.
        var useranswer="未做"
        if (!bean.useranswer.isNullOrEmpty()){
            val ansJson= bean.useranswer?.let { JSON.parseArray(it) }
            if (ansJson!!.size>0){
                if (comList1.contains(bean.ctype)){
                    useranswer = ansJson[0].toString()
                }
                else if (bean.ctype==3){
                    useranswer = "图片"
                }
                else if (comList2.contains(bean.ctype)){
                    // For sub-question types, the element at sonIndex is shown, and an
                    // empty-string element also falls back to the default text.
                    useranswer = if (ansJson.get(bean.sonIndex)=="")"未做" else "${ansJson.get(bean.sonIndex)}"
                }
            }
        }
        holder.ans_tv.text=useranswer


        // The listener is replaced on every bind and reports the position captured at bind time.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mOnItemClickListener?.onItemClick(p0!!, position)
            }
        })

    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var card_num_textview: RoundTextView = itemView.findViewById(R.id.card_num_textview)
        var card_outer_RL: RoundLinearLayout = itemView.findViewById(R.id.card_outer_RL)
        var ques_type_tv: TextView = itemView.findViewById(R.id.ques_type_tv)
        var ans_tv: TextView = itemView.findViewById(R.id.ans_tv)
    }

    interface OnItemClickListener {
        /**
         * 点击选项
         */
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

}
