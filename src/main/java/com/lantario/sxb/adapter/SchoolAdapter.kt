/*
 * Binds a school row with its name, region and three classification texts, plus a logo loaded with
 * Glide.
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

class SchoolAdapter(data:List<SSchool>): BaseQuickAdapter<SSchool,BaseViewHolder>(R.layout.s_school_item,data) {
    override fun convert(helper: BaseViewHolder, item: SSchool) {
        helper.setText(R.id.name_textview, item.schoolname)
        helper.setText(R.id.region_textview, item.regionname)
        helper.setText(R.id.education_level_textview, item.xxlx)
        helper.setText(R.id.school_nature_textview, item.xxsx)
        helper.setText(R.id.school_property_textview, item.bxxz)
        //获取到控件的引用
        val ivHeadImage = helper.getView<ImageView>(R.id.head_imageview)
        // Visibility is set in both branches because rows are recycled, so a row with a logo must
        // undo a GONE left by an earlier row.
        if(ZJStringUtils.isEmpty(item.schoologo)){
            ivHeadImage.visibility = View.GONE
        } else {
            ivHeadImage.visibility = View.VISIBLE

            // Logos are resized to 180x180 with 6px rounded corners and show pic_error while
            // loading or on failure; DiskCacheStrategy.ALL caches both the source and the
            // transformed image.
            val options = RequestOptions.bitmapTransform(RoundedCorners(6))
                    .override(180, 180)
                    .placeholder(R.mipmap.pic_error)
                    .error(R.mipmap.pic_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

            // The stored logo is a path appended to BaseConfig.baseALiUrl; mContext comes from
            // BaseQuickAdapter.
            Glide.with(mContext).load("${BaseConfig.baseALiUrl}${item.schoologo}").apply(options).into(ivHeadImage)
        }
    }
}
