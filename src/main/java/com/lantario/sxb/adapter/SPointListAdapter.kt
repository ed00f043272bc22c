/*
 * Lists knowledge points, each with a position-numbered name and its average rate as a percentage
 * cut to one decimal place.
 */
package com.lantario.sxb.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.PersonStageKnowledge
import com.lantario.sxb.utils.L

class SPointListAdapter(mContext: Context, data: List<PersonStageKnowledge>) :
        BaseQuickAdapter<PersonStageKnowledge, BaseViewHolder>(R.layout.s_point_list_item, data) {
    override fun convert(helper: BaseViewHolder, item: PersonStageKnowledge) {
        // Numbering starts at 1, so the first row reads "(1) " plus its name.
        helper.setText(R.id.name_textview, "(" + (helper.adapterPosition + 1).toString() + ") " + item.pointname)
        // Finite values are multiplied through BigDecimal to avoid double artifacts. For example,
        // 0.57 * 100 as doubles gives 56.99999999999999, but through BigDecimal it gives 57.0. NaN
        // and infinities take the plain path because BigDecimal cannot hold them.
        val rate:Double = if (item.avgpointrate.isFinite()) (item.avgpointrate.toBigDecimal() * 100.toBigDecimal()).toDouble() else item.avgpointrate * 100
        try {
            // Only "NaN" or "Infinity" lack a dot, and they print as-is with "%".
            if(rate.toString().lastIndexOf(".") == -1){
                helper.setText(R.id.num_textview, rate.toString() + "%")
            }else{
                // This keeps one character after the last dot and truncates rather than rounds.
                // For example, 12.37 becomes "12.3".
                val rate2:String = rate.toString().substring(0, rate.toString().lastIndexOf(".") + 2)
                L.i("----"+rate+"---- "+rate.toString().lastIndexOf(".")+"  "+rate2)
                helper.setText(R.id.num_textview,  rate2 + "%")
            }
        }catch (e:Exception){
            e.printStackTrace()
            // On any failure it falls back to the full, untrimmed number.
            helper.setText(R.id.num_textview,   rate.toString() + "%")
        }

    }
}
