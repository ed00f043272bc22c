/*
 * Shows each correction area as an image taken from one of three sources, in order. The first is a
 * bitmap already cached on the item. The second is a remote image loaded through Glide. The third
 * is a generated blank placeholder. convert tags the ImageView with its item before any async load
 * starts. The load callback checks that tag so a recycled view never gets another item's image.
 * Whichever bitmap is produced is stored back on the item, so later binds skip loading.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.SPigaiAreaVo
import com.lantario.sxb.config.BaseConfig

/**
 * 批改区域adapter
 *
 */
class SPigaiAreaAdapter(mContext: Context, data: List<SPigaiAreaVo>) : BaseQuickAdapter<SPigaiAreaVo, BaseViewHolder>(R.layout.s_pigai_area_item, data) {

    override fun convert(helper: BaseViewHolder, itemData: SPigaiAreaVo) {
        val view: ImageView = helper.getView(R.id.pigai_imageview)
        // This tag must be set before the Glide request so the callback at 144 can compare it with
        // the item.
        view.setTag(R.id.pigai_imageview, itemData)
        var bit: Bitmap? = null

        // A cached bitmap is shown at once, with no network request.
        if (itemData.bitmap != null) {
            bit = itemData.bitmap
            view.setImageBitmap(bit)
        } else {
            var path: String? = null
            // remarkUrl takes priority over imageUrl. Null or whitespace-only values count as
            // absent.
            if (itemData.remarkUrl != null && itemData.remarkUrl.trim() != "") {
                path = itemData.remarkUrl
            } else if (itemData.imageUrl != null && itemData.imageUrl.trim() != "") {
                path = itemData.imageUrl
            }

            if (path != null && path != "") {
                // The stored value is a relative path, prefixed with BaseConfig.baseALiUrl.
                val pathURL = BaseConfig.baseALiUrl + path
                // This clears the image a recycled view still shows from its previous item while
                // the new one loads.
                view.setImageDrawable(null)
                Glide.with(mContext).asBitmap().load(pathURL)
                        .into(object : SimpleTarget<Bitmap>() {
                            // The bitmap goes to the view only while it is still bound to this
                            // item, and is cached on itemData.
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                if (view.getTag(R.id.pigai_imageview) === itemData) {
                                    view.setImageBitmap(resource)
                                }
                                itemData.bitmap = resource
                            }
                        })
            } else {
                // The placeholder is 500 by 400 scaled by system density. For example, density 2.0
                // gives a 1000 by 800 pixel bitmap filled with a light gray.
                val displayMetrics = Resources.getSystem().displayMetrics
                val w = 500 * displayMetrics.density
                val h = 400 * displayMetrics.density
                bit = Bitmap.createBitmap(w.toInt(), h.toInt(), Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bit)
                canvas.drawColor(0xfff3f3f3.toInt())
                canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG)
                view.setImageBitmap(bit)
                // The placeholder is cached on the item like a loaded image, so it is created only
                // once per item.
                itemData.bitmap = bit
            }
        }
    }
}
