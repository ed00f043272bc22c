/*
 * Shows one video's detail screen: it plays the video, fills in its text details and lists
 * recommended items below it with refresh and paging. initData sizes the player and starts two
 * requests. When loadData succeeds it stores item and then builds the player (initVideo) and the
 * text (initMsg). getLiveData shares page and data with the refresh and load-more listeners. The
 * handler's message 0 hides the status bar 2500 ms after it is shown, and rootCallBack and
 * onConfigurationChanged reschedule it. The back key goes through exit and onBackPressed, so
 * landscape first rotates back to portrait before the screen closes.
 */
package com.lantario.sxb.ui.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.annotation.ColorInt
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.lantario.sxb.R
import com.lantario.sxb.adapter.LiveAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.vo.LiveVoInnerBean
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.utils.DisplayUtils
import com.lantario.sxb.utils.OrientationUtils
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ToolBarUtils
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.widget.video.IVideoPlayerCallBack

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_live.*

import org.jetbrains.anko.intentFor

/**
 * The activity registers itself with videoPlayer as its player callback in setListener and
 * initVideo, and rootCallBack is the override it provides.
 */
class LiveDetailActivity : Base2Activity(), IVideoPlayerCallBack {
    override fun getContentId(): Int {
        return R.layout.activity_live
    }

    /**
     * Read from the "vid" extra in initData, defaulting to 0 when the extra is absent, so it is
     * non-null after that.
     */
    var vid: Int? = null
    private var orientationUtils: OrientationUtils? = null
    private var item: LiveVoInnerBean? = null
    /**
     * Message 0 hides the status bar and message 1 refreshes the player's battery and time
     * display; all pending messages are dropped in onDestroy.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> hideStatusBar()
                1 -> {
                    videoPlayer.setBatteryAndTime(this@LiveDetailActivity)
                }
            }
        }
    }
    /**
     * Initial values only; initVideo overwrites both with BaseConfig.baseALiUrl plus the item's
     * paths before setUp.
     */
    private var videoUrl = "http://v.hnlawyer.org/videos/H/201911/09_06_01_861.flv"
    private var imgUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=1728952382,3113454898&fm=11&gp=0.jpg"
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        vid = intent.getIntExtra("vid", 0)

        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)   //显示
        // Gives the player a 16:9 box from the screen width, e.g. 1080 px wide gives 1080*9/16 =
        // 607 px with integer division.
        videoPlayer.layoutParams.height = DisplayUtils.getWidthPx() * 9 / 16

        footer.visibility = View.VISIBLE
        // initRecycleView must run before setListener, because setListener attaches the item click
        // listener through adapter?. and would silently skip it if adapter were still null.
        loadData()
        initRecycleView()
        getLiveData()
        setListener()
        // Top bar height is twice the status bar height plus 48 dp, e.g. a 72 px status bar at
        // density 3 gives 144 + 144 = 288 px.
        ToolBarUtils.setTopHeight(videoPlayer.topContainer, (2 * DisplayUtils.getStatusHeight2(this@LiveDetailActivity) + 48 * dm.density).toInt())
        handler.sendEmptyMessageDelayed(0, 2500)
        handler.sendEmptyMessage(1)
    }

    /**
     * 请求视频详情
     */
    private fun loadData() {
        // Results are observed on the main thread because the callbacks write to views;
        // loginUser!! throws if no user is set.
        ApiManager.getInstance().mQGService.video_getVideoDetails(vid!!, loginUser!!.userid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe({
                    // Code 0 means success; item must be stored before initVideo and initMsg,
                    // which both read it with !!.
                    if (it.code == 0) {
                        item = it.obj
                        initVideo()
                        initMsg()
                    } else {
                        Toasty.warning(mContext, it.msg, Toast.LENGTH_SHORT).show()
                    }
                }, {
                    dismissProgress()
                    Toasty.warning(mContext, "加载数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show()
                }, {

                }).isDisposed
    }

    /**
     * 初始化视频信息
     */
    private fun initMsg() {
        // createtime is treated as seconds and scaled to milliseconds for Date, e.g. 1573250000
        // becomes 1573250000000.
        val createtime = item!!.createtime.toLong() * 1000
        val date = SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE).format(Date(createtime))
        val time = SimpleDateFormat("HH:mm", Locale.CHINESE).format(Date(createtime))
        tvTitle.text = item!!.vname
        tvZj.text = item!!.directorname
        tvZsd.text = item!!.pointnames
        tvName.text = item!!.createname
        tvTm.text = "$date $time"
        tvNum.text = item!!.vcount.toString()
        // An empty value and the literal text "null" are both treated as no description, which
        // hides the whole block.
        if (TextUtils.isEmpty(item!!.vcontext) ||"null" == item!!.vcontext) {
            rlDes.visibility = View.GONE
        } else {
            rlDes.visibility = View.VISIBLE

            // tvDes shows a truncated copy ending in a coloured link; tapping the link swaps it
            // for tvDesAll, which holds the full text.
            setEllipsize(tvDes, item!!.vcontext,
                    "      详情>", resources.getColor(R.color.zj_blue_dark), View.OnClickListener {
                tvDesAll.visibility = View.VISIBLE
                tvDes.visibility = View.GONE
            })

            tvDesAll.text = item!!.vcontext
        }
    }

    /**
     * 初始化recycleview
     */
    private var adapter: LiveAdapter? = null
    /**
     * The adapter is built over the same data list that getLiveData appends to and refresh clears.
     */
    private fun initRecycleView() {
        adapter = LiveAdapter(R.layout.item_live_recommend, data)
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv.itemAnimator = DefaultItemAnimator()
        rv?.addItemDecoration(RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL,
                15, ZJColor.write
        ))
        adapter?.apply {
            openLoadAnimation()
            setEnableLoadMore(true)
            setPreLoadNumber(3)
            bindToRecyclerView(rv)
            setEmptyView(R.layout.empty_bg)
        }
    }

    private fun setListener() {
        videoPlayer.setPlayerCallBack(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // page is advanced before the fetch; getLiveData rolls it back if the request
                // fails.
                page++
                getLiveData()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                refresh()
            }
        })
        adapter?.setOnItemClickListener { _, _, position -> itemClick(position) }
    }

    /**
     * Clearing data before refetching page 1 keeps the new first page from being appended after
     * stale items.
     */
    private fun refresh() {
        //分页组件初始化
        page = 1
        data.clear()
        adapter?.notifyDataSetChanged()
        getLiveData()
    }

    /**
     * Opens a new instance of this same activity for the tapped recommendation; pos indexes data.
     */
    fun itemClick(pos: Int) {
        val item = data[pos]
        val intent = intentFor<LiveDetailActivity>()
        intent.putExtra("vid", item.vid)
        startActivity(intent)
    }

    private var page: Int = 1
    private val data: ArrayList<LiveVoInnerBean> = ArrayList()
    /**
     * 获取直播数据
     */
    private fun getLiveData() {
        showProgress()
        // On success the page is appended to data and the adapter is reset to the full list. On
        // failure page is rolled back, e.g. a load-more from 1 to 2 that fails returns to 1, so
        // the next load-more retries page 2; page 1 is never decremented.
        SApi.getLiveRecommend(vid, page).compose(bindToLifecycle()).subscribe({
            val b = CommonApi.valiResultCode(mContext, it)
            if (b) {
                data.addAll(it.obj)
                adapter?.setNewData(data)
            } else if (page > 1) {
                page--
            }
            dismissProgress()
        }, {
            if (page > 1) page--
            dismissProgress()
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }, {
            // Normal completion path, which stops both indicators after a successful or rejected
            // response.
            dismissProgress()
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }).isDisposed
    }

    /**
     * 初始化播放器
     */
    private fun initVideo() {
        videoUrl = BaseConfig.baseALiUrl + item!!.vpath
        imgUrl = BaseConfig.baseALiUrl + item!!.vpicpath
        videoPlayer.setUp(videoUrl, true, "")
        //增加封面
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(this)
                .load(imgUrl)
                .into(imageView)
        videoPlayer.thumbImageView = imageView
        videoPlayer.backButton.visibility = View.VISIBLE
        //设置旋转
        orientationUtils = OrientationUtils(this, videoPlayer)
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.fullscreenButton.setOnClickListener { orientationUtils!!.resolveByClick() }
        videoPlayer.seekOnStart
        //设置返回按键功能
        videoPlayer.startButton.visibility = View.VISIBLE
        videoPlayer.backButton.setOnClickListener { exit() }
        videoPlayer.startPlayLogic()
        videoPlayer.setPlayerCallBack(this)
        // On a playback error the player's back control is made visible again.
        videoPlayer.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onPlayError(url: String?, vararg objects: Any?) {
                super.onPlayError(url, *objects)
                videoPlayer.setBackVisibility()
            }
        })
        videoPlayer.setBatteryGone()
    }

    /**
     * In portrait the screen closes directly; in landscape onBackPressed first rotates back to
     * portrait.
     */
    private fun exit() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //如果屏幕是垂直方向，就关闭掉该建页面
            finish()
        } else {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // While in landscape, back simulates the full-screen button to return to portrait and does
        // not leave the screen.
        if (orientationUtils!!.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.fullscreenButton.performClick()
            return
        }
        // The player callback is cleared before leaving so playback events do not reach a
        // finishing activity.
        videoPlayer.setVideoAllCallBack(null)
        super.onBackPressed()
    }

    /**
     * Landscape hides the info panel and footer and lets the player fill its parent. Portrait
     * restores the 16:9 height and status bar and re-arms the delayed hide.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //判断是横屏还是竖屏
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)   //显示
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {////landscape为横屏
            llMsg.visibility = View.GONE
            footer.visibility = View.GONE
            videoPlayer.setBatteryVisible()
            videoPlayer.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // In landscape the top bar uses a fixed 10 dp twice plus 48 dp, e.g. density 3 gives
            // 60 + 144 = 204 px.
            ToolBarUtils.setTopHeight(videoPlayer.topContainer, (10 * dm.density * 2 + 48 * dm.density).toInt())
            hideStatusBar()
        } else {
            llMsg.visibility = View.VISIBLE
            footer.visibility = View.VISIBLE
            videoPlayer.setBatteryGone()
            videoPlayer.layoutParams.height = DisplayUtils.getWidthPx() * 9 / 16
            // The pending hide is cancelled before the status bar is shown so the 2500 ms delay
            // restarts from now.
            handler.removeMessages(0)
            ToolBarUtils.setTopHeight(videoPlayer.topContainer, (2 * DisplayUtils.getStatusHeight2(this@LiveDetailActivity) + 48 * dm.density).toInt())
            showStatusBar()
            handler.sendEmptyMessageDelayed(0, 2500)
        }
    }

    /**
     * 弹出控制栏之后可以显示或隐藏状态栏
     */
    override fun rootCallBack() {
        // Message 0 is cancelled in every orientation, but the status bar is only shown and
        // re-timed in portrait, so landscape stays full screen.
        val orientation = resources.configuration.orientation
        handler.removeMessages(0)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showStatusBar()
            handler.sendEmptyMessageDelayed(0, 2500)
            handler.sendEmptyMessage(1)
        }
    }

    private fun showStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun hideStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses and resumes with the activity lifecycle.
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware back key is routed to exit so landscape rotates back before the screen
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every player, the orientation listener and pending handler messages so nothing
        // runs against a destroyed activity.
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 设置自定义省略语
     */
    fun setEllipsize(tv: TextView, originalText: String?, endStr: String?, @ColorInt endStrColor: Int, listener: View.OnClickListener?) {
        // The work runs on global layout because the TextView's width is 0 until it has been laid
        // out.
        tv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val textView = tv
                val paint = textView.paint
                // Reserves roughly one textSize per character of endStr plus one, e.g. textSize 42
                // px and a 9-character endStr reserve 10*42 = 420 px.
                val endStrW = paint.textSize * (if (endStr == null) 0 else endStr.length + 1)
                val tvW = textView.width - textView.paddingLeft - textView.paddingRight
                // The text budget is the content width times maxLines minus the reserve, e.g. 900
                // px × 3 − 420 = 2280 px.
                var ellipsizeForTv = (tvW * textView.maxLines).toFloat()
                ellipsizeForTv -= endStrW
                // If originalText is empty, the TextView's current text is truncated instead.
                val ellipsizeStr = TextUtils.ellipsize(if (TextUtils.isEmpty(originalText)) textView.text else originalText, paint, ellipsizeForTv, TextUtils.TruncateAt.END).toString()
                val ss = ellipsizeStr + endStr!!
                val spannableStringBuilder = SpannableStringBuilder(ss)
                spannableStringBuilder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener?.onClick(widget)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = endStrColor
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                }, ss.length - endStr.length, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                textView.text = spannableStringBuilder
                textView.highlightColor = Color.TRANSPARENT
                // LinkMovementMethod is needed for the ClickableSpan to receive taps, and the
                // transparent highlight hides the press colour.
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.isFocusable = false

                // The listener removes itself after the first run so the text is not rebuilt on
                // every layout; API 16 renamed the removal method.
                if (Build.VERSION.SDK_INT >= 16) {
                    textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    textView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })
    }
}
