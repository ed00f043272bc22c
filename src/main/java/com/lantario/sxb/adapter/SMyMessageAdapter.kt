/*
 * Fills each row of the message list from a push-history record. It sets the title, the creation
 * time trimmed for display, and an icon chosen by push type.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.TPushHistoryBean

/**
 * @Description 我的消息
 */

class SMyMessageAdapter(mContext: Context, data: List<TPushHistoryBean>): BaseQuickAdapter<TPushHistoryBean, BaseViewHolder>(
    R.layout.s_mymessage_item, data) {
    override fun convert(helper: BaseViewHolder, itemData: TPushHistoryBean) {
        val left_imageview =helper.getView<ImageView>(R.id.left_imageview)
        val time_titleview = helper.getView<TextView>(R.id.time_titleview)
        helper.setText(R.id.message_titleview, itemData.pushtitle)
        // Time is shown with at most its first 16 characters. A
        // null value clears the view's text.
        if(itemData.createtime  != null) {
            if(itemData.createtime.length > 16 ){
                val subStr =  itemData.createtime.substring(0,16)
                time_titleview.text = subStr
            } else {
                time_titleview.text = itemData.createtime
            }
        } else {
            time_titleview.text = ""
        }
        // pushtype is converted with toInt(). Values above 200 get message_icon_02, and 200 or
        // below get message_icon_01.
        if(itemData.pushtype.toInt() > 200){
            left_imageview.setImageResource(R.mipmap.message_icon_02)
        }else{
            left_imageview.setImageResource(R.mipmap.message_icon_01)
        }

     }
}
