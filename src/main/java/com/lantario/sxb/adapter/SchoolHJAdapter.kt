/*
 * Binds each string item, taken as an image path, to the row's ImageView: an empty string hides
 * the image, and any other string is loaded by Glide from BaseConfig.baseALiUrl joined with the
 * path.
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
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.utils.ZJStringUtils

class SchoolHJAdapter(data: List<String>) : BaseQuickAdapter<String,BaseViewHolder>(R.layout.s_school_hj_item,data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        //获取控件
        val imageView = helper.getView<ImageView>(R.id.imageView)
        //赋值
        if (ZJStringUtils.isEmpty(item)){
            // GONE, not INVISIBLE, so an empty item leaves no blank space in the row.
            imageView.visibility = View.GONE
        }else{
            // Rows are recycled, so a row hidden for an earlier empty item must be made visible
            // again here.
            imageView.visibility = View.VISIBLE
            val headView_options = RequestOptions.bitmapTransform(RoundedCorners(6))
                    .override(200,160)
                    .placeholder(R.mipmap.pic_error)
                    .error(R.mipmap.pic_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(mContext)
                    .load(BaseConfig.baseALiUrl + item)
                    .apply(headView_options)
                    .into(imageView)
        }
    }

}
