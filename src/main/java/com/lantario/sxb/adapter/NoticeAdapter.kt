/*
 * Binds NoticeVo items into s_main_notice_item rows: title, creation time, a short content preview
 * shown in the readnum_tv view, and an icon chosen by notice type.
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
import com.lantario.sxb.bean.vo.NoticeVo
import com.lantario.sxb.utils.ZJ_DateUtils

class NoticeAdapter(data: List<NoticeVo>) : BaseQuickAdapter<NoticeVo, BaseViewHolder>(R.layout.s_main_notice_item, data) {
    override fun convert(helper: BaseViewHolder, item: NoticeVo) {
        helper.let {
            val readnum_tv = helper.getView<TextView>(R.id.readnum_tv)
            helper.setText(R.id.name_textview, item.ntitle)
            helper.setText(R.id.time_tv, ZJ_DateUtils.getDateTimeStr(item.createtime))
            var ncontxtw = item.ncontxt

            // The preview keeps at most 20 characters, e.g. a 35-character text shows its first
            // 20. The length check keeps substring(0, 20) within bounds.
            if (ncontxtw.length > 20) {
                ncontxtw = ncontxtw.substring(0, 20)
            }
            readnum_tv.setText(ncontxtw)
            val top_imageview = helper.getView<ImageView>(R.id.top_imageview)
            top_imageview.setVisibility(View.VISIBLE)
            // ntype values 1 to 5 pick a bundled icon. Any other value gets null from the map, and
            // that null is what is handed to Glide.
            val pics = mapOf(1 to R.mipmap.main_notice_school, 2 to R.mipmap.main_notice_app, 3 to R.mipmap.main_notice_zuoye,
                    4 to R.mipmap.main_notice_piyue, 5 to R.mipmap.main_notice_vedio)
            val options = RequestOptions.bitmapTransform(RoundedCorners(6)).placeholder(R.mipmap.pic_error).error(R.mipmap.pic_error).diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(mContext).load(pics.get(item.ntype)).apply(options).into(top_imageview)
        }
    }
}
