/*
 * Binds each PersonSingleaccuracy row: its point name, its pointrate shown as a percentage with
 * one decimal, and a medal icon chosen from the same rate.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.PersonSingleaccuracy
import java.text.DecimalFormat

class SRateListAdapter(mContext: Context, data: List<PersonSingleaccuracy>)
    : BaseQuickAdapter<PersonSingleaccuracy, BaseViewHolder>(R.layout.s_rate_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: PersonSingleaccuracy) {
        helper.setText(R.id.name_textview, item.pointname)
        val df = DecimalFormat("0.0")
        // pointrate is a fraction and is scaled by 100 before formatting, so 0.912 shows as
        // "91.2%".
        helper.setText(R.id.num_textview, df.format(item.pointrate*100)+"%")

        val imageView = helper.getView<ImageView>(R.id.left_imageview)
        // Gold from 0.9 up, silver from 0.7 up to below 0.9, and bronze for anything lower.
        if(item.pointrate>=0.9){
            imageView.setImageResource(R.mipmap.rate_gold)
        }else if(item.pointrate>=0.7){
            imageView.setImageResource(R.mipmap.rate_silver)
        }else{
            imageView.setImageResource(R.mipmap.rate_bronze)
        }
    }
}
