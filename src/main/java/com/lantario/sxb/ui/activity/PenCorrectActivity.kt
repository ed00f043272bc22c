/*
 * Lets the user mark two answer-card regions with a dot-matrix pen and then test writing inside
 * them. Pen events arrive over EventBus only between onStart and onStop, and onMessageEvent routes
 * them by the selected segment. In segment 0, PenMove points grow the bounding box of whichever
 * card was tapped last. In segment 1, pen up, down and move are passed to the
 * QuestionAreaImageView. Both boxes live in penArea1 and penArea2; they are loaded from SPUtils as
 * JSON in onCreate and written back on switching to segment 1, on reset and in onStop.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.flyco.roundview.RoundTextView
import com.sevenheaven.segmentcontrol.SegmentControl
import com.lantario.sxb.R
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.eventbus.zj.PenEvent
import com.lantario.sxb.bean.vo.SpenArea
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.widget.QuestionAreaImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PenCorrectActivity : BaseActivity() {

    /**
     * Which box PenMove events feed while calibrating: 0 for card one, 1 for card two. It is set
     * by tapping the card images.
     */
    var selectCardIndex = 0
    /**
     * Index of the last clicked segment. 0 means calibration and 1 means writing, and
     * onMessageEvent and both card taps branch on it.
     */
    var selecdedIndex = 0

    /**
     * Bounding boxes in pen coordinates. A topX of 0 marks a box with no points yet.
     */
    var penArea1 = SpenArea()
    var penArea2 = SpenArea()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spen_correct)
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener { finish() }
        val result1 = SPUtils.get(mContext, ApiConfig.SPENAREA1, "").toString()
        val result2 = SPUtils.get(mContext, ApiConfig.SPENAREA2, "").toString()
        // An empty stored value means nothing was saved, so the default SpenArea stays and the
        // label keeps its layout text.
        if (!result1.isNullOrBlank()){
            penArea1= JSON.parseObject(result1, SpenArea::class.java)
            findViewById<TextView>(R.id.s_question_area1_text).text = "区域：(${penArea1.topX},${penArea1.topY})-(${penArea1.bottomX},${penArea1.bottomY})"
        }
        if (!result2.isNullOrBlank()){
            penArea2= JSON.parseObject(result2, SpenArea::class.java)
            findViewById<TextView>(R.id.s_question_area2_text).text = "区域：(${penArea2.topX},${penArea2.topY})-(${penArea2.bottomX},${penArea2.bottomY})"
        }

        findViewById<SegmentControl>(R.id.segment_control).setOnSegmentControlClickListener { index ->
            selecdedIndex = index
            if (index==0){
                findViewById<ImageView>(R.id.s_question_area1).visibility=View.VISIBLE
                findViewById<TextView>(R.id.s_question_area1_text).visibility=View.VISIBLE
                findViewById<TextView>(R.id.s_question_area2_text).visibility=View.VISIBLE
                findViewById<QuestionAreaImageView>(R.id.s_write_area1).visibility=View.GONE
                findViewById<ImageView>(R.id.s_question_area2).visibility=View.VISIBLE
                findViewById<FrameLayout>(R.id.area2_framelayout).visibility=View.VISIBLE
            }else{
                findViewById<FrameLayout>(R.id.area2_framelayout).visibility=View.INVISIBLE
                findViewById<QuestionAreaImageView>(R.id.s_write_area1).setSpenArea1(penArea1)
                findViewById<QuestionAreaImageView>(R.id.s_write_area1).setSpenArea2(penArea2)
                findViewById<TextView>(R.id.s_question_area1_text).visibility=View.GONE
                findViewById<TextView>(R.id.s_question_area2_text).visibility=View.GONE
                findViewById<ImageView>(R.id.s_question_area1).visibility=View.GONE
                findViewById<QuestionAreaImageView>(R.id.s_write_area1).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.s_question_area1).visibility=View.VISIBLE
                SPUtils.put(mContext, ApiConfig.SPENAREA1, JSON.toJSONString(penArea1))
                SPUtils.put(mContext, ApiConfig.SPENAREA2, JSON.toJSONString(penArea2))
            }
        }

        // Only acts in calibration mode. The progress prompt stays up until onMessageEvent
        // dismisses it.
        findViewById<ImageView>(R.id.s_question_area1).setOnClickListener{
            if (selecdedIndex==0){
                selectCardIndex = 0
                showProgress("请用点阵笔在答题卡一左上角和右下角分别写一个字")
            }
        }

        findViewById<ImageView>(R.id.s_question_area2).setOnClickListener{
            if (selecdedIndex==0){
                selectCardIndex = 1
                showProgress("请用点阵笔请在答题卡二左上角和右下角分别写一个字")
            }
        }

        // Zeroing topX puts each box back into the unset state, so the next calibration stroke
        // starts a fresh box instead of stretching the old one.
        findViewById<RoundTextView>(R.id.chongzhi_text).setOnClickListener{
            penArea1.topX = 0
            penArea1.topY = 0
            penArea1.bottomX = 0
            penArea1.bottomY = 0
            penArea2.topX = 0
            penArea2.topY = 0
            penArea2.bottomX = 0
            penArea2.bottomY = 0
            SPUtils.put(mContext, ApiConfig.SPENAREA1, JSON.toJSONString(penArea1))
            SPUtils.put(mContext, ApiConfig.SPENAREA2, JSON.toJSONString(penArea2))
            findViewById<TextView>(R.id.s_question_area1_text).text = "区域：(${penArea1.topX},${penArea1.topY})-(${penArea1.bottomX},${penArea1.bottomY})"
            findViewById<TextView>(R.id.s_question_area2_text).text = "区域：(${penArea2.topX},${penArea2.topY})-(${penArea2.bottomX},${penArea2.bottomY})"
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * MAIN delivery lets this handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: PenEvent) {
        if (selecdedIndex==0) {
            if (event.eventType == PenEvent.EventType.PenMove) {
                if (selectCardIndex==0) {
                    // For the first point, the box collapses to that single point, e.g.
                    // (120,80)-(120,80).
                    if (penArea1.topX == 0) {
                        penArea1.topX = event.moveModel.getnX()
                        penArea1.topY = event.moveModel.getnY()
                        penArea1.bottomX = event.moveModel.getnX()
                        penArea1.bottomY = event.moveModel.getnY()
                    } else {
                        // Later points widen the box to their min and max. From (120,80)-(120,80),
                        // a point at (300,60) gives (120,60)-(300,80).
                        if (event.moveModel.getnX() < penArea1.topX) {
                            penArea1.topX = event.moveModel.getnX()
                        }
                        if (event.moveModel.getnY() < penArea1.topY) {
                            penArea1.topY = event.moveModel.getnY()
                        }
                        if (event.moveModel.getnX() > penArea1.bottomX) {
                            penArea1.bottomX = event.moveModel.getnX()
                        }
                        if (event.moveModel.getnY() > penArea1.bottomY) {
                            penArea1.bottomY = event.moveModel.getnY()
                        }
                        findViewById<TextView>(R.id.s_question_area1_text).text = "区域：(${penArea1.topX},${penArea1.topY})-(${penArea1.bottomX},${penArea1.bottomY})"
                        findViewById<TextView>(R.id.s_question_area2_text).text = "区域：(${penArea2.topX},${penArea2.topY})-(${penArea2.bottomX},${penArea2.bottomY})"
                        // For card one, the prompt closes only from the second point on, because
                        // the first point takes the other branch.
                        dismissProgress()
                    }
                } else if (selectCardIndex==1){
                    dismissProgress()
                    // Points above card one's bottom edge are dropped, so card two's box lies at
                    // or below card one. With penArea1.bottomY at 500, a point at y 480 is
                    // ignored. While card one is unset, its bottomY is 0.
                    if (event.moveModel.getnY()<penArea1.bottomY)return
                    // Unlike card one, this first point leaves the card-two label unchanged until
                    // a second point arrives.
                    if (penArea2.topX == 0) {
                        penArea2.topX = event.moveModel.getnX()
                        penArea2.topY = event.moveModel.getnY()
                        penArea2.bottomX = event.moveModel.getnX()
                        penArea2.bottomY = event.moveModel.getnY()
                    } else {
                        if (event.moveModel.getnX() < penArea2.topX) {
                            penArea2.topX = event.moveModel.getnX()
                        }
                        if (event.moveModel.getnY() < penArea2.topY) {
                            penArea2.topY = event.moveModel.getnY()
                        }
                        if (event.moveModel.getnX() > penArea2.bottomX) {
                            penArea2.bottomX = event.moveModel.getnX()
                        }
                        if (event.moveModel.getnY() > penArea2.bottomY) {
                            penArea2.bottomY = event.moveModel.getnY()
                        }
                        findViewById<TextView>(R.id.s_question_area2_text).text = "区域：(${penArea2.topX},${penArea2.topY})-(${penArea2.bottomX},${penArea2.bottomY})"
                    }
                }
            }
        }
        // Writing mode forwards stroke events to the view with nothing done to them here. Each
        // PenMove carries x, y, force and the page address.
        if (selecdedIndex==1){
            if (event.eventType == PenEvent.EventType.PenUp) {
                findViewById<QuestionAreaImageView>(R.id.s_write_area1).penUp()
            }
            if (event.eventType == PenEvent.EventType.PenDown) {
                findViewById<QuestionAreaImageView>(R.id.s_write_area1).penDown()
            }
            if (event.eventType == PenEvent.EventType.PenMove) {
                val moveModel = event.moveModel
                findViewById<QuestionAreaImageView>(R.id.s_write_area1).penMove(moveModel.getnX(),moveModel.getnY(),moveModel.getnForce(),moveModel.ullPageAddress)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop limits pen handling to while the activity
        // is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        // Saving here keeps a calibration that was never followed by a segment switch or a reset.
        SPUtils.put(mContext, ApiConfig.SPENAREA1, JSON.toJSONString(penArea1))
        SPUtils.put(mContext, ApiConfig.SPENAREA2, JSON.toJSONString(penArea2))
        super.onStop()
    }
}
