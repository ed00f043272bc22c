/*
 * Shows two seek bars for notification (system) volume and media volume, both backed by the same
 * ZJAudioUtil instance. initView reads each stream's maximum and current level once to set the
 * bars. The listeners write a new level back only when the user releases the thumb. The back
 * layout simply triggers onBackPressed.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import com.lantario.sxb.R
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.utils.ZJAudioUtil
import kotlinx.android.synthetic.main.activity_app_voice.*

/**
 *
 *  App音量调整
 *
 * */
class AppVoiceActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_voice)
        back_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })

        // initView touches the seek bar views, so it must run after setContentView has inflated
        // the layout.
        initView()

    }

    /**
     *  设置音量bar的最大值和初始值
     * */
    fun initView(){
        // Both listeners below capture this one instance, so reads and writes go through the same
        // object.
        val instance = ZJAudioUtil.getInstance(mContext)
        val noticeMaxValue = instance.systemMaxVolume
        val noticeSeekValue = instance.systemVolume
        val mediaMaxValue = instance.mediaMaxVolume
        val mediaSeekValue = instance.mediaVolume

        // Each max is assigned before its progress because SeekBar clamps progress to whatever max
        // is current at the time.
        app_voice_notice_seekbar.max = noticeMaxValue
        app_voice_notice_seekbar.progress = noticeSeekValue
        app_voice_media_seekbar.max = mediaMaxValue
        app_voice_media_seekbar.progress = mediaSeekValue

        app_voice_notice_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Left empty so dragging does not change the volume on every step; the value is
            // applied only in onStopTrackingTouch.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Only the final thumb position is written, so a drag from 3 to 9 produces one
                // setter call with 9.
                instance.systemVolume = seekBar!!.progress
            }
        })


        app_voice_media_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                instance.mediaVolume = seekBar!!.progress
            }
        })
    }


}
