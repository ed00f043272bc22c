/*
 * Fills one row of the s_homework_item layout for each test-paper record. It shows the paper name,
 * a subject badge picked by subject name, the paper number, and a time range built from
 * epoch-second start and stop values. It also sets status views from psstate and pschecked.
 * mIsWork decides whether the row shows the status area or a circular correct-rate display. Only
 * the recall button is registered as a child click, and only on rows where psstate is nonzero and
 * pschecked is 0, so the hosting screen handles recall through the adapter's child-click listener.
 */
package com.lantario.sxb.adapter

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.TestpaperStudentBean
import com.lantario.sxb.utils.ZJColor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @Description 作业列表
 */

class SMyHomeworkAdapter(private var mIsWork:Boolean, data: List<TestpaperStudentBean.ListBean>): BaseQuickAdapter<TestpaperStudentBean.ListBean, BaseViewHolder>
    (R.layout.s_homework_item, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, itemData: TestpaperStudentBean.ListBean) {
        val left_textview = helper.getView<RoundTextView>(R.id.left_textview)
        val subjectname_textview = helper.getView<TextView>(R.id.subjectname_textview)
        val s_left_menu_titleview = helper.getView<TextView>(R.id.s_left_menu_titleview)
        val bottom_textview = helper.getView<TextView>(R.id.bottom_textview)
        val bottom_status = helper.getView<TextView>(R.id.bottom_status)
        val status_textview = helper.getView<RoundTextView>(R.id.status_textview)
        val time_textview =helper.getView<TextView>(R.id.time_textview)
        val progress_layout =helper.getView<RelativeLayout>(R.id.progress_layout)
        val progress_bar= helper.getView<CircleProgressBar>(R.id.progress_bar)
        val rate_textview =helper.getView<TextView>(R.id.rate_textview)
        val status_layout =helper.getView<RelativeLayout>(R.id.status_layout)
        val right_fl =helper.getView<FrameLayout>(R.id.right_fl)

        s_left_menu_titleview.text = itemData.papername
        // Each subject name is matched exactly. Any name that is not listed, including null, falls
        // back to the same bg_subject drawable as the first case.
        if(TextUtils.equals("语文",itemData.subjectname)){
            subjectname_textview.background = ContextCompat.getDrawable(mContext, R.mipmap.bg_subject)
        }else if(TextUtils.equals("英语",itemData.subjectname)){
            subjectname_textview.background = ContextCompat.getDrawable(mContext,R.mipmap.bg_subject_english)
        }else if(TextUtils.equals("数学",itemData.subjectname)){
            subjectname_textview.background = ContextCompat.getDrawable(mContext,R.mipmap.bg_subject_math)
        }else{
            subjectname_textview.background = ContextCompat.getDrawable(mContext, R.mipmap.bg_subject)
        }
        subjectname_textview.text = itemData.subjectname
        bottom_textview.text = ""+itemData.papernum

        var formatter=SimpleDateFormat("yyyy", Locale.CHINESE)
        // starttime is turned into a string and parsed as an Int, so it must be whole seconds that
        // fit an Int, or parseInt throws. Multiplying by 1000L gives milliseconds, for example
        // 1500000000 becomes 1500000000000.
        var startTimeYear = formatter.format(Date(Integer.parseInt(itemData.starttime.toString())*1000L))
        // The second pattern is reused for the stop time, so the year comes only from the start
        // time.
        formatter=SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE)
        var startTimeMonth = formatter.format(Date(Integer.parseInt(itemData.starttime.toString())*1000L))

        var endTimeMonth = formatter.format(Date(Integer.parseInt(itemData.stoptime.toString())*1000L))

        time_textview.text = "时间:"+startTimeYear+"年"+startTimeMonth+"至"+endTimeMonth

        // Rows are recycled, so each branch sets the visibility of every status view it uses.
        if(itemData.psstate == 0){
            bottom_status.visibility = View.GONE
            status_textview.visibility = View.GONE
            status_textview.text = "未提交"
            status_layout.visibility = View.GONE
            right_fl.visibility = View.GONE
        }else{
            if(itemData.psstate != 0){
                right_fl.visibility = View.VISIBLE
                bottom_status.visibility = View.VISIBLE
                // An unchecked paper shows the recall button and clears the bottom text. A checked
                // paper hides the button and shows the text saying it is corrected and cannot be
                // recalled.
                if(itemData.pschecked == 0){
                    status_textview.visibility = View.VISIBLE
                    status_textview.text = "追回"
                    bottom_status.text = ""
                }else{
                    status_textview.visibility = View.GONE
                    bottom_status.text = "已批改不可追回"
                }

            }
        }

        if(itemData.psstate == 0){
            left_textview.delegate.backgroundColor = ZJColor.blue
        }else{
            left_textview.delegate.backgroundColor = ZJColor.orange
            if(itemData.pschecked == 0){
                helper.addOnClickListener(R.id.status_textview)
            }
        }

        if(mIsWork){
            progress_layout.visibility = View.GONE
            // This overrides the GONE set on status_layout above, so work mode shows the status
            // area for every psstate.
            status_layout.visibility = View.VISIBLE
        }else{
           // correctrate is scaled by 100 and truncated, for example 0.856 becomes 85 and shows as
           // "85%".
           val rate_int = (itemData.correctrate * 100).toInt()
            rate_textview.text = rate_int.toString()+"%"
            progress_bar.progress = (itemData.correctrate * 100).toInt()
            progress_layout.visibility = View.VISIBLE
            status_layout.visibility = View.GONE
        }


    }
}
