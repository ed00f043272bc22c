/*
 * Binds NewsVo items into s_main_news_item rows with title, type name, read count and a creation
 * time formatted by ZJ_DateUtils, plus an optional cover image.
 */
package com.lantario.sxb.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.NewsVo
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.utils.ZJStringUtils
import com.lantario.sxb.utils.ZJ_DateUtils

class MainNewsAdapter(data: List<NewsVo>) : BaseQuickAdapter<NewsVo, BaseViewHolder>(R.layout.s_main_news_item, data) {
    override fun convert(helper: BaseViewHolder, item: NewsVo) {
        helper.let {
            val readnum_tv = it.getView<TextView>(R.id.readnum_tv)
            helper.setText(R.id.name_textview, item.ntitle)
            helper.setText(R.id.tv_type, item.ntypename)
            readnum_tv.setText(item.ncount.toString())
            helper.setText(R.id.time_tv, ZJ_DateUtils.getDateTimeStr(item.createtime))
            val top_imageview = helper.getView<ImageView>(R.id.top_imageview)
            // A row with an empty ncover hides the image. Because rows are recycled, the else
            // branch must set VISIBLE again, or a view reused from a coverless item would stay
            // hidden.
            if (ZJStringUtils.isEmpty(item.ncover)) {
                top_imageview.setVisibility(View.GONE)
            } else {
                top_imageview.setVisibility(View.VISIBLE)
                // The cover path is appended to BaseConfig.baseALiUrl. Glide rounds the corners by
                // 6 pixels, requests a 240 by 180 size and shows pic_error while loading or on
                // failure.
                val options = RequestOptions.bitmapTransform(RoundedCorners(6)).override(240, 180).placeholder(R.mipmap.pic_error).error(R.mipmap.pic_error).diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide.with(mContext).load(BaseConfig.baseALiUrl + item.ncover).apply(options).into(top_imageview)
            }
        }
    }
}
