/*
 * Lets the user draw pen answers into up to five answer areas. Each area is an SSwitchAreaVo
 * holding its own MyStreamingController, whose bitmap is shown in question_area_imageview. mDatas
 * holds the areas and currIndex marks the selected one; the add button, item clicks and long-click
 * deletion all update both and then refresh mListAdapter. Between onStart and onStop, pen events
 * arrive over EventBus and go to the selected area's controller. A saved answer is a JSON array of
 * image paths; a worker thread posts each path to mHandler, which turns it into an area whose
 * image Glide loads when it is selected.
 */
package com.lantario.sxb.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.flyco.roundview.RoundLinearLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SSwitchAreaAdapter
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.bean.eventbus.zj.PenEvent
import com.lantario.sxb.bean.vo.FragmentTag
import com.lantario.sxb.bean.vo.SSwitchAreaVo
import com.lantario.sxb.bean.vo.SpenArea
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.MyStreamingController
import com.lantario.sxb.utils.SPUtils
import es.dmoral.toasty.Toasty
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

class PenWorkFragment : Fragment() {

    private var isOpenProxy = false
    val mDatas:ArrayList<SSwitchAreaVo> = ArrayList()
    var mListAdapter: SSwitchAreaAdapter? =null
    var currIndex = 0
    var answered = 0
    var useranswer = ""
    var pageIndex = 0

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pen_work, container, false)
    }

    /**
     * Builds a new fragment rather than changing this one. The three values live only in plain
     * fields, and initAnswer reads them once the view exists.
     */
    fun getInstance(answered: Int, useranswer: String, pageIndex: Int): PenWorkFragment {
        val flagment = PenWorkFragment()
        flagment.answered = answered
        flagment.useranswer = useranswer
        flagment.pageIndex = pageIndex
        return flagment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initRecycleView must run before initAnswer, because initAnswer can call itemClick, which
        // notifies mListAdapter and reads the bound view.
        super.onViewCreated(view, savedInstanceState)
        //新增答题区
        view.findViewById<RoundLinearLayout>(R.id.add_area_button).setOnClickListener { addAreaAction() }
        //初始化
        initRecycleView()
        //初始化赋值
        initAnswer()
    }

    /**
     * A blank useranswer in either branch starts one blank, selected area at index 0. A non-empty
     * useranswer is loaded only when answered == 2; any other case leaves mDatas empty until the
     * user adds an area.
     */
    private fun initAnswer() {
        if (answered == 2 && !isOpenProxy) {
            if (TextUtils.isEmpty(useranswer)){
                val myStreamingController = setStreamController()
                mDatas.add(SSwitchAreaVo(true, "", myStreamingController))
                view!!.findViewById<ImageView>(R.id.question_area_imageview).setImageBitmap(myStreamingController.bitmap)
                currIndex = 0
                itemClick(0)
            }else{
                val gson = Gson()
                val urls = gson.fromJson<ArrayList<String>>(useranswer, object : TypeToken<ArrayList<String>>() {}.type)
                // Reversing turns stored paths [a, b, c] into [c, b, a], so the message with what
                // 0 carries the last stored path.
                Collections.reverse(urls)
                Thread {
                    for (index in 0 until urls.size){
                        // All paths are sent in order from one thread, so areas are appended to
                        // mDatas in the stored order. Only message.what (the reversed index)
                        // decides which one is selected.
                        try {
                            // Each relative path is prefixed with BaseConfig.baseALiUrl. A failure
                            // on one path is logged, and the loop moves on to the next.
                            val url = "${BaseConfig.baseALiUrl}${urls[index]}"
                            val message = mHandler.obtainMessage()
                            message.what = index
                            message.obj = url
                            mHandler.sendMessage(message)
                        } catch (e: Exception) {
                            L.e( "zac" + e.toString())
                        }
                    }
                }.start()
            }
        }else{
            if (TextUtils.isEmpty(useranswer)){
                val myStreamingController = setStreamController()
                mDatas.add(SSwitchAreaVo(true, "", myStreamingController))
                view!!.findViewById<ImageView>(R.id.question_area_imageview).setImageBitmap(myStreamingController.bitmap)
                currIndex = 0
                itemClick(0)
            }
        }
    }

    /**
     * The handler is bound to the Looper of the thread that constructs the fragment. Each message
     * appends one area, marked selected only when what is 0. itemClick(0) then reselects index 0
     * and loads its image, so after every message the first posted path is the one displayed.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak") object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val itemImageUrl = msg.obj as String
            if (itemImageUrl != null) {
                val myStreamingController = setStreamController()
                val itemData = SSwitchAreaVo(msg.what == 0, null, itemImageUrl, myStreamingController)
                mDatas.add(itemData)
                itemClick(0)
            }
        }
    }

    /**
     * 获取到笔事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PenEvent) {
        L.e( "zacrainman"+pageIndex.toString()+","+FragmentTag.showImageTag.toString())
        // Strokes reach only instances whose pageIndex equals the shared showImageTag, even when
        // several instances are registered.
        if(pageIndex == FragmentTag.showImageTag){
            // Returns without drawing while mDatas is empty or currIndex is past its end, for
            // example before the worker thread's first message is handled.
            val itemData = mDatas.getOrNull(currIndex) ?: return
            val controller = itemData.getMyStreamingController()
            if (event.getEventType() === PenEvent.EventType.PenUp) {
                if (controller != null) {
                    controller.penUp()
                }
            }
            if (event.getEventType() === PenEvent.EventType.PenDown) {
                if (controller != null) {
                    controller.penDown()
                }
            }
            if (event.getEventType() === PenEvent.EventType.PenMove) {
                val model = event.getMoveModel()
                if (controller != null) {
                    controller.penMove(model.getnX(), model.getnY(), model.getnForce(), model.getUllPageAddress())
                }
            }
            // Asks the image view to redraw, so changes the controller made to the bitmap it shows
            // become visible.
            view!!.findViewById<ImageView>(R.id.question_area_imageview).invalidate()
        }
    }

    /**
     * 初始化RecycleView
     */
    private fun initRecycleView() {
        // The adapter is given mDatas, and every later change to the list in this fragment is
        // followed by notifyDataSetChanged.
        val context = this.context!!
        mListAdapter = SSwitchAreaAdapter(context, mDatas)
        view!!.findViewById<RecyclerView>(R.id.m_recycleView)?.adapter = mListAdapter
        view!!.findViewById<RecyclerView>(R.id.m_recycleView)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.m_recycleView)?.itemAnimator = DefaultItemAnimator()
        // 打开加载动画
        mListAdapter?.openLoadAnimation()
        // 关闭加载更多
        mListAdapter?.setEnableLoadMore(false)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(view!!.findViewById(R.id.m_recycleView))
        mListAdapter?.setOnItemClickListener { _, _, position -> itemClick(position) }
        mListAdapter?.setOnItemLongClickListener { _, _, position ->
            //长按删除标签
            itemLongClick(position)
            true
        }
    }

    //点击了item
    private fun itemClick(position: Int) {
        // Leaves exactly one area with isSelected true, the one at position. The position must be
        // valid, or mDatas.get below throws.
        for (index in 0 until mDatas.size) {
            val itemData = mDatas.get(index)
            itemData.isSelected = index == position
        }
        currIndex = position
        //加载题目图
        val itemData = mDatas.get(position)
        val itemImageUrl = itemData.getImageUrl()
        // An area with no image path but a non-blank URL gets its picture from Glide, and the
        // loaded bitmap becomes its controller's blank background. Any other area shows its
        // controller's bitmap directly.
        if (itemData.getImagePath() == null && itemImageUrl != null && itemImageUrl.trim().isNotEmpty()) {
            val myStreamingController =  mDatas.get(position).getMyStreamingController()
            // url地址
            Glide.with(this)
                    .asBitmap()
                    .load(itemData.getImageUrl())
                    .into(object : SimpleTarget<Bitmap>() {
                        // The controller captured before the request receives the bitmap. The
                        // view!! lookup requires the fragment's view to still exist when Glide
                        // delivers the result.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            if (myStreamingController != null) {
                                myStreamingController.setBlankBitmap(resource)
                            }
                            val bitmap = myStreamingController?.bitmap
                            val imageView = view!!.findViewById<ImageView>(R.id.question_area_imageview)
                            imageView.setImageBitmap(bitmap)
                        }
                    })
        } else {
            val bitmap = mDatas.get(position).getMyStreamingController()
            val imageView = view!!.findViewById<ImageView>(R.id.question_area_imageview)
            imageView.setImageBitmap(bitmap?.bitmap)
        }
        mListAdapter?.notifyDataSetChanged()

    }

    /**
     * 长按item
     */
    private fun itemLongClick(position: Int) {
        val itemData = mDatas[position]
        val context = this.context!!
        //至少保留一个
        if (mDatas.size == 1) {
            Toasty.warning(context, "必须保留一个标签").show()
            return
        }
        // Refusing to delete the last area keeps mDatas non-empty, which the clamp below relies
        // on. The callback removes the captured itemData by object, not by index.
        val mMaterialDialog = MaterialDialog.Builder(context)
            .theme(Theme.LIGHT)
            .title("删除")
            .content("确定要删除答题区" + (position + 1) + "吗？")
            .positiveText("确认")
            .negativeText("取消")
            .onPositive { dialog, which ->
                //  删除该问题
                if (itemData.isSelected) {
                    //要删除的标签索引位于选中的标签索引  则删除并调整选中标签索引
                    mDatas.remove(itemData)
                    // The selection stays at the deleted position, clamped to the new last index.
                    // With three areas and index 2 selected, removal leaves two, so nextIndex
                    // becomes 1.
                    var nextIndex = position
                    if (nextIndex > mDatas.size - 1) {
                        nextIndex = mDatas.size - 1
                    }
                    currIndex = nextIndex
                    for (index in 0 until mDatas.size) {
                        val itemData = mDatas[index]
                        itemData.isSelected = index == nextIndex
                    }
                    mListAdapter?.notifyDataSetChanged()
                    //执行刷新
                    itemClick(nextIndex)
                } else {
                    //要删除的标签索引不位于选中的标签索引  则删除不调整选中标签索引
                    mDatas.remove(itemData)
                    mListAdapter?.notifyDataSetChanged()
                    //更新选中索引
                    for (index in 0 until mDatas.size) {
                        val itemData = mDatas[index]
                        if (itemData.isSelected) {
                            currIndex = index
                        }
                    }
                }
            }
        mMaterialDialog.show()
    }

    /**
     * 添加答题区
     */
    fun addAreaAction() {
        // Caps the list at five areas. The new area is appended already selected and shown
        // straight from its controller without itemClick. currIndex moves to the end, so two
        // existing areas give currIndex 2.
        if (mDatas.size >= 5) {
            val context = this.context!!
            Toasty.warning(context, "最多5个答题区").show()
            return
        }
        for (index in 0 until mDatas.size) {
            val itemData = mDatas[index]
            itemData.isSelected = false
        }
        val myStreamingController = setStreamController()
        mDatas.add(SSwitchAreaVo(true, "", myStreamingController))
        view!!.findViewById<ImageView>(R.id.question_area_imageview).setImageBitmap(myStreamingController.bitmap)
        currIndex = mDatas.size - 1
        mListAdapter?.notifyDataSetChanged()
    }

    /**
     * Reads both SpenArea settings as JSON strings from SPUtils; a blank stored value leaves that
     * area null. The canvas is 500 by 400 dp at the system density, so density 2.0 gives 1000 by
     * 800 pixels. Each call builds a fresh controller, one per area.
     */
    fun setStreamController():MyStreamingController{
        var spenArea1: SpenArea? = null
        var spenArea2: SpenArea? = null
        var string = SPUtils.get(this.context, ApiConfig.SPENAREA1, "").toString()
        if(!string.isNullOrBlank()){
            spenArea1 = JSON.parseObject(string,SpenArea::class.java)
        }

        string = SPUtils.get(this.context, ApiConfig.SPENAREA2, "").toString()
        if(!string.isNullOrBlank()){
            spenArea2 = JSON.parseObject(string,SpenArea::class.java)
        }

        val scale = Resources.getSystem().displayMetrics.density//屏幕密度
        return  MyStreamingController((500 * scale).toInt(),(400 * scale).toInt(),spenArea1,spenArea2)
    }

    /**
     * Registering here and unregistering in onStop means pen events and string messages are
     * received only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun eventBus(msg: String) {
        // Drops any path messages not yet handled, so no more areas are appended from them.
        if("change_status".equals(msg)) {
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

}
