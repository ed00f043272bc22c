/*
 * Renders exam-record rows, filling item_exam_record from each ExamReccordVo.ListBean with the
 * exam name, a subject badge, a status tag and a start-to-end time line. convert picks the badge
 * background from the subject text and colours the RoundTextView status through its delegate. It
 * then turns timestamps held in seconds into formatted text.
 */
package com.lantario.sxb.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.ExamReccordVo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SExamAdapter(data: List<ExamReccordVo.ListBean>)
    : BaseQuickAdapter<ExamReccordVo.ListBean, BaseViewHolder>(R.layout.item_exam_record, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, itemData: ExamReccordVo.ListBean) {
        val subjectnameTextview: TextView = helper.getView(R.id.subjectname_textview)
        val timeTextview: TextView = helper.getView(R.id.time_textview)
        val sLeftMenuTitleview: TextView = helper.getView(R.id.s_left_menu_titleview)
        val statusTextview: RoundTextView = helper.getView(R.id.status_textview)

        sLeftMenuTitleview.text = itemData.examname
        val subjectname = itemData.subjectname
        // Any subject other than 语文, 英语 or 数学, including null, falls back to bg_subject, the same
        // background 语文 uses.
        if (TextUtils.equals("语文", subjectname)) {
            subjectnameTextview.background = ContextCompat.getDrawable(mContext, R.mipmap.bg_subject)
        } else if (TextUtils.equals("英语", subjectname)) {
            subjectnameTextview.background = ContextCompat.getDrawable(mContext, R.mipmap.bg_subject_english)
        } else if (TextUtils.equals("数学", subjectname)) {
            subjectnameTextview.background = ContextCompat.getDrawable(mContext, R.mipmap.bg_subject_math)
        } else {
            subjectnameTextview.background = ContextCompat.getDrawable(mContext, R.mipmap.bg_subject)
        }
        subjectnameTextview.text = subjectname
        // 考试状态 esstate：3（待考试）、4（考试中）
        when (itemData.esstate) {
            3 -> {
                statusTextview.setTextColor(Color.parseColor("#FF6000"))
                // The fill colour is set on the RoundTextView's delegate rather than through the
                // view's own background setters.
                val delegate = statusTextview.delegate
                delegate.backgroundColor = ContextCompat.getColor(mContext, R.color.FFF2EA)
                statusTextview.text = "待考试"
            }
            // Only esstate 3 and 4 change the status view's colour and text.
            4 -> {
                statusTextview.setTextColor(Color.parseColor("#01BBF4"))
                val delegate = statusTextview.delegate
                delegate.backgroundColor = ContextCompat.getColor(mContext, R.color.E3F8FF)
                statusTextview.text = "考试中"
            }
        }

        // starttime is parsed from its string form as an Int count of seconds. Int times 1000L
        // gives a Long, so 90 becomes 90000 ms without Int overflow. A non-numeric value throws
        // NumberFormatException.
        val startTime: Long = itemData.starttime.toString().toInt() * 1000L
        // The year comes from the start time only, and all three formatters use the device's
        // default time zone.
        val year: String = SimpleDateFormat("yyyy", Locale.CHINESE).format(Date(startTime))
        val date: String = SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(Date(startTime))
        val endTime = SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(Date(itemData.endtime.toString().toInt() * 1000L))
        // The result reads 时间:, then the start year, 年, the start month-day and time, 至, and
        // finally the end month-day and time.
        timeTextview.text = "时间:" + year + "年" + date + "至" + endTime
    }

}
