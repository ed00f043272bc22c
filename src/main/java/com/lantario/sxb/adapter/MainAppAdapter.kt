/*
 * Binds each AppVo to an s_main_app_item row: its name goes into name_textview and its imgId is
 * set directly as the drawable of top_imageview, without an image loader.
 */
package com.lantario.sxb.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.AppVo

class MainAppAdapter(data: List<AppVo>) : BaseQuickAdapter<AppVo, BaseViewHolder>(R.layout.s_main_app_item, data) {
    override fun convert(helper: BaseViewHolder, item: AppVo) {
        helper.let {
            helper.setText(R.id.name_textview, item.name)
            val top_imageview = helper.getView<ImageView>(R.id.top_imageview)
            top_imageview.setImageResource(item.imgId)
        }
    }
}
