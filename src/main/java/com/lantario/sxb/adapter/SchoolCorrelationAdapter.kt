/*
 * Binds a compact school row that holds only the name and an optional logo, with the same logo
 * handling as the full school list.
 */
package com.lantario.sxb.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.SSchool
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.utils.ZJStringUtils

class SchoolCorrelationAdapter(data: List<SSchool>): BaseQuickAdapter<SSchool, BaseViewHolder>(R.layout.s_school_correlation_item,data){
    override fun convert(helper: BaseViewHolder, item: SSchool) {
        helper.setText(R.id.name_textview, item.schoolname)
        //获取到控件的引用
        val ivHeadImage = helper.getView<ImageView>(R.id.head_imageview)
        // Rows whose logo ZJStringUtils.isEmpty judges empty hide the image; the explicit VISIBLE
        // in the other branch undoes that on recycled rows.
        if(ZJStringUtils.isEmpty(item.schoologo)){
            ivHeadImage.visibility = View.GONE
        } else {
            ivHeadImage.visibility = View.VISIBLE

            // This is the same 180x180, 6px rounded-corner request as the full school row, with
            // pic_error as both the placeholder and the error image.
            val options = RequestOptions.bitmapTransform(RoundedCorners(6))
                    .override(180, 180)
                    .placeholder(R.mipmap.pic_error)
                    .error(R.mipmap.pic_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

            Glide.with(mContext).load("${BaseConfig.baseALiUrl}${item.schoologo}").apply(options).into(ivHeadImage)
        }
    }
}
