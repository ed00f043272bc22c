/*
 * Fills each live-video row from a LiveVoInnerBean: creation date and time, duration, title,
 * author, view count and description, plus a fixed thumbnail loaded by Glide. formatTimeS builds
 * the duration text and hands the minute and second parts to changeSeconds, which appends them to
 * the same buffer.
 */
package com.lantario.sxb.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.LiveVoInnerBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LiveAdapter(layoutResId: Int, data: List<LiveVoInnerBean>?) : BaseQuickAdapter<LiveVoInnerBean, BaseViewHolder>(layoutResId, data) {


    @SuppressLint("SimpleDateFormat")
    override fun convert(helper: BaseViewHolder, item: LiveVoInnerBean) {
        // createtime is read as seconds: its string is parsed as Int, and a non-integer throws
        // NumberFormatException. Multiplying by 1000L gives milliseconds for Date.
        val timestamp: Long = item.createtime.toString().toInt() * 1000L
        val sf = SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE)
        val sf2 = SimpleDateFormat("HH:mm", Locale.CHINESE)
        val d1 = Date(timestamp)
        val simDate = sf.format(d1)
        val simTime = sf2.format(d1)
        // vtime is divided by 1000 first, so it is taken as milliseconds: 125000 gives 125
        // seconds, shown as 02:05.
        helper.setText(R.id.tvVideoTime, formatTimeS((item.vtime / 1000).toLong()))
                .setText(R.id.tvTitle, item.vname)
                .setText(R.id.tvUserName, item.createname)
                .setText(R.id.tvDate, "$simDate $simTime")
                .setText(R.id.tvLook, item.vcount.toString())
                .setText(R.id.tvLookContent, item.vcontext)

        val options =
                RequestOptions().placeholder(R.mipmap.pic_error).error(R.mipmap.pic_error).diskCacheStrategy(DiskCacheStrategy.ALL)
        val imageView = helper.getView<ImageView>(R.id.imgThumb)
        // The image is the bundled icon_livev resource for every item, whatever its data.
        Glide.with(mContext)
                .load(R.mipmap.icon_livev)
                .apply(options)
                .into(imageView)
    }

    /**
     * Over an hour yields HH:MM:SS, e.g. 3725 gives 01:02:05; under an hour yields MM:SS, e.g. 59
     * gives 00:59; exactly 3600 hits the else branch and gives 01:00:00.
     */
    fun formatTimeS(second: Long): String {
        val hms = StringBuffer()
        var hour: Int // 小时
        var minute: Int // 分钟
        if (second > 3600) {
            hour = (second / 3600).toInt()
            if (hour < 10) {
                hms.append('0')
                hms.append(hour)
                hms.append(':')
            } else {
                hms.append(hour.toString())
                hms.append(":")
            }
            minute = ((second - 3600 * hour) / 60).toInt()
            changeSeconds(second, minute, hms)
        } else if (second < 3600) {
            minute = (second % 3600 / 60).toInt()
            changeSeconds(second, minute, hms)
        } else {
            hms.append("01:00:00")
        }
        return hms.toString()
    }

    /**
     * 追加补零后的分钟与秒
     */
    private fun changeSeconds(second: Long, temp: Int, sb: StringBuffer) {

        if (temp < 10) {
            sb.append("0" + temp + ":")
        } else {
            sb.append("" + temp + ":")
        }

        val a = (second % 3600 % 60).toInt() //秒数
        if (a < 10) {
            sb.append("0" + a)
        } else {
            sb.append("" + a)
        }
    }

}
