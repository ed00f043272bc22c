/*
 * Binds each StageWorktypeAccuracy row into the same item layout as the point rate list: its
 * qtypename, its maxqtyperate as a percentage cut to one decimal, and a medal icon.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.StageWorktypeAccuracy
import com.lantario.sxb.utils.L

class SStageRateListAdapter(mContext: Context, data: List<StageWorktypeAccuracy>)
    : BaseQuickAdapter<StageWorktypeAccuracy, BaseViewHolder>(R.layout.s_rate_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: StageWorktypeAccuracy) {
        helper.setText(R.id.name_textview, item.qtypename)
        // Finite rates go through BigDecimal so the product carries no binary rounding noise, e.g.
        // 0.85 gives "85.00"; NaN or infinite rates use the plain floating string.
        val maxqtyperate = if (item.maxqtyperate.isFinite()) (item.maxqtyperate.toBigDecimal() * 100.toBigDecimal()).toPlainString() else (item.maxqtyperate * 100).toString()
        try {
            // Keeps one digit after the last dot without rounding, so "85.67" gives "85.6"; if the
            // substring throws, the catch shows the whole string.
            val last = maxqtyperate.lastIndexOf(".")
            val last2 = last + 2
            val text = maxqtyperate.substring(0, last2)
            L.i("----$maxqtyperate---- $last  $text")
            helper.setText(R.id.num_textview, "${text}%")
        } catch (e: Exception) {
            e.printStackTrace()
            helper.setText(R.id.num_textview, "${maxqtyperate}%")
        }

        val imageView = helper.getView<ImageView>(R.id.left_imageview)
        // Icon thresholds use the raw fraction, as in the point rate list: gold from 0.9 up,
        // silver from 0.7 up.
        if(item.maxqtyperate>=0.9){
            imageView.setImageResource(R.mipmap.rate_gold)
        }else if(item.maxqtyperate>=0.7){
            imageView.setImageResource(R.mipmap.rate_silver)
        }else{
            imageView.setImageResource(R.mipmap.rate_bronze)
        }
    }
}
