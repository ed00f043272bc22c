/*
 * Binds numbered area cells: each shows its 1-based position, is blue when its item is selected
 * and gray otherwise, and loads its image through Glide when a URL is present.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.SSwitchAreaVo
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.ZJColor

class SSwitchAreaAdapter(mContext: Context, data: List<SSwitchAreaVo>)
    : BaseQuickAdapter<SSwitchAreaVo, BaseViewHolder>(R.layout.s_switch_area_item, data) {

    /**
     * mContext here is the base adapter's field, because the constructor parameter of that name is
     * not a property.
     */
    override fun convert(helper: BaseViewHolder, itemData: SSwitchAreaVo) {
        val textView = helper.getView<TextView>(R.id.num_textview)
        val imageView = helper.getView<ImageView>(R.id.area_imageview)

        // The label is the adapter position plus one, so the first cell shows "1".
        val pos = helper.adapterPosition
        textView.text = (pos+1).toString()
        // Both branches set the background and the text color, so a recycled holder never keeps
        // its previous item's colors.
        if (itemData.isSelected) {
            textView.setBackgroundResource(R.color.zj_blue)
            textView.setTextColor(ZJColor.write)
        } else {
            textView.setBackgroundResource(R.color.zj_gay_e)
            textView.setTextColor(ZJColor.blue)
        }

        // A null or blank URL loads nothing and clears the image view.
        if (itemData.imageUrl != null && !itemData.imageUrl.trim().equals("")) {
            L.e("加载图片："+itemData.imageUrl);
            // The load is async; loading into the view cancels any earlier load for this view.
            Glide.with(mContext).asBitmap()
                    .load(itemData.imageUrl).into(imageView)
        } else {
            // Clearing cancels any pending load for this view, so an earlier request that finishes
            // late cannot put an old image into the reused cell.
            Glide.with(mContext).clear(imageView)
            imageView.setImageDrawable(null)
        }
    }
}
