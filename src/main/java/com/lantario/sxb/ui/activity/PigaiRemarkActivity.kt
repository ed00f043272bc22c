/*
 * Shows an image on a red-pen canvas where the user can draw, switch to an eraser, undo, redo or
 * clear. The image arrives through a sticky EventBus event of type 1, which is accepted only while
 * registered between onStart and onStop. On stop, a background task passes the canvas bitmap to
 * ZJBitmapUtil.saveBitmapToPng and posts a type 2 event with the returned path, the bitmap and the
 * same indexTag.
 */
package com.lantario.sxb.ui.activity

import android.graphics.Color
import android.os.Bundle
import com.lantario.sxb.R
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.eventbus.zj.PigaiImageEvent
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.ZJBitmapUtil
import kotlinx.android.synthetic.main.activity_spigai.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync

class PigaiRemarkActivity : BaseActivity() {

    /**
     * Copied from the incoming event and sent back unchanged in the type 2 event; stays 0 if no
     * type 1 event with a bitmap arrived.
     */
    var indexTag = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spigai)
        pigai_imageview.initBackgroundColor(Color.WHITE)
        initCanvas()
    }

    //    批改值得画布
    private fun initCanvas() {
        pigai_imageview.setPenColor(Color.RED)
        background_layout.setOnClickListener {
            onBackPressed()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        s_yancao_close.setOnClickListener {
            onBackPressed()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        s_yancao_clear.setOnClickListener {
            pigai_imageview.clearAll()
        }

        s_yancao_type.setOnClickListener {
            // Toggles inputMode between 1 (pen icon) and 2 (eraser icon); any value other than 1
            // switches to 1.
            if (pigai_imageview.inputMode == 1) {
                pigai_imageview.inputMode = 2
                s_yancao_type_imageview.setImageResource(R.mipmap.s_yancao_eraser)
            } else {
                pigai_imageview.inputMode = 1
                s_yancao_type_imageview.setImageResource(R.mipmap.s_yancao_pen)
            }

        }

        s_yancao_back.setOnClickListener {
            pigai_imageview.back()
        }
        s_yancao_next.setOnClickListener {
            pigai_imageview.next()
        }
    }

    /**
     * Being sticky, an event posted before onStart registers this activity is still delivered on
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)  //在ui线程执行
    fun onMessageEvent(event: PigaiImageEvent) {
        // Type 2 events, which this class posts itself, are skipped here.
        if (event.imageBitmap != null && event.type == 1) {
            indexTag = event.indexTag
            pigai_imageview.initBitmap(event.imageBitmap)
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        // The save and post run off the main thread, after the activity has already stopped.
        doAsync {
            val path = ZJBitmapUtil.saveBitmapToPng(mContext, pigai_imageview.m_bitmap)
            L.i("批改图片本地路径")
            val event = PigaiImageEvent(path, pigai_imageview.m_bitmap, 2, indexTag)
            EventBus.getDefault().post(event)
        }
        super.onStop()
    }
}
