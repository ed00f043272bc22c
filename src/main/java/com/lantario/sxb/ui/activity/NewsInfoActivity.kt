/*
 * Shows one news item by its "nid" from the launching intent: a WebView loads the item's HTML page
 * right away, while a background request fetches its details to fill the header and an optional
 * video player. Data flows from initData to initWebView and loadData, whose success handler stores
 * newsVo and calls initPage, which then calls initVideo. newsVo is the shared state: sharing and
 * page setup do nothing until the request has set it. The lifecycle methods pass pause and resume
 * on to the player, and onDestroy cancels the request and releases the player and the orientation
 * listener.
 */
package com.lantario.sxb.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.sharesdk.onekeyshare.OnekeyShare

import com.bumptech.glide.Glide
import com.mob.MobSDK
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.lantario.sxb.R
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.vo.NewsVo
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.utils.DisplayUtils
import com.lantario.sxb.utils.OrientationUtils
import com.lantario.sxb.utils.ZJStringUtils
import com.lantario.sxb.utils.ZJ_DateUtils
import com.lantario.sxb.widget.video.IVideoPlayerCallBack

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_snews_info.*

import org.greenrobot.eventbus.EventBus

class NewsInfoActivity : Base2Activity(),IVideoPlayerCallBack {
    /**
     * Set in initData and used for both the WebView URL and the detail request; it becomes 0 when
     * the intent has no "nid" extra.
     */
    private var nid:Int?=null
    /**
     * Null until loadData gets a response with code 0.
     */
    private var newsVo:NewsVo?=null
    /**
     * Created only when the item has a video, so it stays null for text-only news.
     */
    private var orientationUtils: OrientationUtils? = null
    /**
     * Kept so onDestroy can cancel a request that has not finished.
     */
    private var detailDisposable: Disposable? = null
    override fun getContentId(): Int {
        return R.layout.activity_snews_info
    }

    override fun initData(bundleExtra: Bundle?) {
        super.initData(bundleExtra)
        // nid must be set before the next two calls, because both build their request from it.
        nid=intent.getIntExtra("nid",0)
        initWebView()
        loadData()
    }
    override fun initWidget() {
        super.initWidget()
    }
    /**
     * 分享文章
     */
    fun share_news(){
        if(newsVo!=null){
            // The shared link leaves out the hide=1 parameter that initWebView adds.
            var share_url=BaseConfig.qgapiUrl+"page/news_detail?nid="+nid
            var title=newsVo!!.ntitle
            var shareContent=title
            var share = OnekeyShare()
            //关闭sso授权
            share.disableSSOWhenAuthorize()
            // title标题
            share.setTitle(title)
            // titleUrl跳转链接
            share.setTitleUrl(share_url)
            // text是分享文本
            share.setText(shareContent)
            // imageUrl是图片的网络路径，没有封面时使用默认logo
            if(!ZJStringUtils.isEmpty(newsVo!!.ncover)){
                // ncover is a relative path joined to baseALiUrl; the fallback logo below is built
                // the same way.
                var ncover=BaseConfig.baseALiUrl+newsVo!!.ncover
                share.setImageUrl(ncover)
            }else{
                share.setImageUrl(BaseConfig.baseALiUrl+"aicp/logo/qgyx_logo.jpg")
            }
            share.setUrl(share_url)
            // Title and URL are joined with no separator, e.g. "Title" followed directly by the
            // link.
            share.setComment(title+share_url)
            share.setSiteUrl(share_url)
            // 启动分享GUI
            share.show(MobSDK.getContext())
        }
    }

    override fun onBackPressed() {
        // Removes the callback set in initVideo; this path finishes without posting the
        // "refreshNews" event that back_layout posts.
        videoPlayer.setVideoAllCallBack(null)
        super.onBackPressed()
    }
    override fun initClick() {
        super.initClick()
        back_layout.setOnClickListener {
            // Sent as a plain String on the default EventBus, so it reaches subscribers that take
            // String events.
            EventBus.getDefault().post("refreshNews")
            finish()
        }
        share_btn.setOnClickListener {
            share_news()
        }
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }
    override fun onDestroy() {
        // Disposed before super so a late response cannot call initPage while the activity is
        // being torn down.
        detailDisposable?.dispose()
        super.onDestroy()
        // Releases the players held by the global GSYVideoManager, not just this screen's player.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils!!.releaseListener();
    }
    private fun initPage(){
        if(newsVo!=null){
            var ntitle=newsVo!!.ntitle
            var ncount=newsVo!!.ncount.toString()
            tvTitle.text=ntitle
            type_tv.text=newsVo!!.ntypename
            // The prefix "发布于" means "published at" and comes before the formatted createtime.
            tvTime.text="发布于"+ZJ_DateUtils.getDateTimeStr(newsVo!!.createtime)
            tvCount.text=ncount

            initVideo()
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(){
        var load_url=BaseConfig.qgapiUrl+"page/news_detail?hide=1&nid="+nid
        val mWebSettings = webView.settings
        webView.settings.javaScriptEnabled=true
        webView.settings.defaultTextEncodingName="UTF-8"
        mWebSettings.allowFileAccess=true
        mWebSettings.allowFileAccessFromFileURLs=true
        mWebSettings.allowContentAccess=true
        mWebSettings.domStorageEnabled=true
        webView.settings.allowFileAccessFromFileURLs = true
        webView.loadUrl(load_url)
    }
    /**
     * 视频播放
     */
    private fun initVideo(){
        if(newsVo!=null){
            var ncover=newsVo!!.ncover
            var nvideo=newsVo!!.nvideo
            // With no video path the whole player container is hidden and the cover is not used
            // here.
            if(ZJStringUtils.isEmpty(nvideo)){
                llPlayer.visibility=View.GONE
            }else{
                var url=BaseConfig.baseALiUrl+nvideo
                videoPlayer.setUp(url,true,"")
                if(!ZJStringUtils.isEmpty(ncover)){
                    var imageView= ImageView(this)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    Glide.with(this).load(BaseConfig.baseALiUrl+ncover).into(imageView)
                    videoPlayer.thumbImageView=imageView
                }
                // Handles the fullscreen button; its listener is released in onDestroy.
                orientationUtils = OrientationUtils(this, videoPlayer)
                videoPlayer.fullscreenButton.setOnClickListener {
                    orientationUtils!!.resolveByClick()
                }
                videoPlayer.setBackGone()
                videoPlayer.setBatteryGone()
                videoPlayer.setQpGone()
                videoPlayer.seekOnStart
                // Keeps a 16:9 box, e.g. a width of 1080 px gives 1080*9/16 = 607 px after integer
                // division.
                videoPlayer.getLayoutParams().height = DisplayUtils.getWidthPx()*9/16
                videoPlayer.startButton.visibility=View.VISIBLE
                videoPlayer.setPlayerCallBack(this)
                videoPlayer.setVideoAllCallBack(object: GSYSampleCallBack(){
                    override fun onPlayError(url: String?, vararg objects: Any?) {
                        super.onPlayError(url, *objects)
                    }
                })
                llPlayer.visibility=View.VISIBLE
            }
        }
    }
    private fun loadData(){
        // nid!! cannot throw here because initData sets nid before calling this; results come back
        // on the main thread so the handlers can touch views.
        val disposable = ApiManager.getInstance().mQGService.news_detail(nid!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                Consumer<ResultVo<NewsVo>> { vo ->
                    if(vo.code==0){
                        // Code 0 means success; any other code shows the server's msg as a short
                        // toast (duration 0).
                        newsVo=vo.obj
                        initPage()
                    }else{
                        Toasty.warning(mContext, vo.msg, 0).show()
                    }
                },
                Consumer<Throwable> { e ->
                    dismissProgress()
                    // The message says "Failed to load data, please check the network and try
                    // again!".
                    Toasty.warning(mContext, "加载数据失败，请检查网络后重试！", 0).show()
                },
                Action{
                })
        // Stored even if the request has already finished, so onDestroy can dispose it either way.
        detailDisposable = disposable
        if(disposable.isDisposed) {
        }
    }

    /**
     * This screen takes no action on this callback.
     */
    override fun rootCallBack() {

    }
}
