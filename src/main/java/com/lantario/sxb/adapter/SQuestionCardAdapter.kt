/*
 * Binds each question bean to a numbered card cell. The number's stroke color and the background
 * view's color are chosen from item.corrected, and the label is the holder's position plus one. A
 * null corrected uses the same gray pair as 0.
 */
package com.lantario.sxb.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.utils.ZJColor

class SQuestionCardAdapter(data: List<NewTQuestionBean>) : BaseQuickAdapter<NewTQuestionBean, BaseViewHolder>(R.layout.s_report_list_item,  data) {

    override fun convert(helper: BaseViewHolder, item: NewTQuestionBean) {
        val card_num_textview = helper.getView<RoundTextView>(R.id.card_num_textview)
        val bg_textview = helper.getView<RoundTextView>(R.id.bg_textview)
        if(item.corrected!=null){
            // Only 2, 3 and 0 are matched; any other non-null value sets neither color, so the
            // views keep whatever colors they already had.
            when(item.corrected){
                2-> {
                    card_num_textview.delegate.strokeColor=ZJColor.blue
                    bg_textview.delegate.backgroundColor=ZJColor.blue_light}
                3-> {
                    card_num_textview.delegate.strokeColor=ZJColor.orange
                    bg_textview.delegate.backgroundColor=ZJColor.orange_light
                }
                0->{
                    card_num_textview.delegate.strokeColor=ZJColor.gray_title
                    bg_textview.delegate.backgroundColor=ZJColor.gray_light
                }
            }
        }else{
            card_num_textview.delegate.strokeColor=ZJColor.gray_title
            bg_textview.delegate.backgroundColor=ZJColor.gray_light
        }
        // Labels are 1-based, so the holder at adapter position 0 shows "1".
        card_num_textview.text = (helper.adapterPosition + 1).toString()

    }



}
