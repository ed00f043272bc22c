/*
 * Shows an introduction page for one school: the school arrives as a JSON string argument, is
 * parsed in onCreateView, and onViewCreated copies its fields into the layout. onViewCreated also
 * pins the school on a fixed map, fills two horizontal lists and sets up an optional video. It
 * then asks the presenter for related schools, which come back through renderSchoolList into the
 * same list the adapter already holds. A route button opens a chooser whose pick goes to
 * mapselect. The lifecycle overrides pass resume, pause and destroy on to the map view, and the
 * destroy override also releases video playback and the orientation helper.
 */
package com.lantario.sxb.ui.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SchoolCorrelationAdapter
import com.lantario.sxb.adapter.SchoolHJAdapter
import com.lantario.sxb.base.BaseMvpFragment
import com.lantario.sxb.bean.SchoolProp
import com.lantario.sxb.bean.vo.SSchool
import com.lantario.sxb.bean.vo.SSchoolEnv
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.contract.SchoolDetailJJContract
import com.lantario.sxb.presenter.SchoolDetailJJPresenter
import com.lantario.sxb.ui.activity.SchoolDetailActivity
import com.lantario.sxb.utils.DisplayUtils
import com.lantario.sxb.utils.MapUtil
import com.lantario.sxb.utils.OrientationUtils
import com.lantario.sxb.utils.ZJStringUtils
import com.lantario.sxb.utils.ZJ_DateUtils
import com.lantario.sxb.widget.video.IVideoPlayerCallBack
import com.lantario.sxb.widget.video.StandardGSYVideoPlayer

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.fragment_school_detail_jj.*

import org.jetbrains.anko.intentFor

/**校园详情-校园简介界面
 */
class SchoolDetailJJFragment : BaseMvpFragment<SchoolDetailJJPresenter>(),
    SchoolDetailJJContract.View, IVideoPlayerCallBack {
    override fun showToast(msg: String?) {}
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun onError(throwable: Throwable?) {}
    override fun rootCallBack() { }
    /**
     * Stays null when the "school" argument is missing, and then onViewCreated fills nothing and
     * sends no request.
     */
    var school: SSchool? = null
    private var mHJListAdapter: SchoolHJAdapter? = null
    /**
     * Image paths taken from the school's envs. This list object is handed to the environment
     * adapter, so it is only cleared and refilled, never replaced.
     */
    private val mHJDatas:  MutableList<String> = ArrayList()
    /**
     * Related schools shown by mListAdapter. Like mHJDatas, it is filled in place so the adapter
     * keeps seeing the same list.
     */
    private val mDatas: MutableList<SSchool> = ArrayList()
    private var mListAdapter: SchoolCorrelationAdapter? = null
    private var orientationUtils: OrientationUtils? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The argument is a JSON string under the key "school", not a parcelable, so fastjson
        // rebuilds the SSchool here.
        val jsonStr = arguments?.getString("school")
        if (jsonStr != null) {
            school = JSON.parseObject(jsonStr, SSchool::class.java)
        }
        // The presenter is created and attached before the view exists, so the request made at the
        // end of onViewCreated already has a view to report back to.
        mPresenter = SchoolDetailJJPresenter()
        mPresenter.attachView(this)
        return inflater.inflate(R.layout.fragment_school_detail_jj, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (school != null) {
            // A local val shadows the mutable property so the fields below can be read without
            // repeating `!!`.
            val school = school!!
            jianjie_tv.text = school.sintroduce
            bxxz_tv.text = school.bxxz
            xxsx_tv.text = school.xxsx
            // The school level is used as a key into the lookup from SchoolProp.schoollevel(), and
            // the mapped text is what is shown.
            xd_tv.text = SchoolProp.schoollevel()[school.schoollevel]
            lsdw_tv.text = school.belongunit
            if(school.schooltime != null){
                // schooltime is turned into an Int before formatting. If it is absent, the fixed
                // placeholder text in the else branch is shown instead.
                var time = ZJ_DateUtils.getDateStr(school.schooltime.toInt())
                jxsj_tv.text = time
            }else{
                jxsj_tv.text = "暂无"
            }

            xrxz_tv.text = school.headmaster
            sxfs_tv.text = school.uptypename
            zsqk_tv.text = school.livestate
            xxjc_tv.text = school.schoolabbr
            // The whole motto block is hidden, not just left blank, when the motto is empty.
            if (ZJStringUtils.isEmpty(school.schoolmotto)) {
                xiaoxun_fl.visibility = View.GONE
            } else {
                xiaoxun_fl.visibility = View.VISIBLE
                xiaoxun_tv.text = school.schoolmotto
            }
            address_tv.text = school.schooladdr
            val mPoints: List<SSchoolEnv> = school.envs as List<SSchoolEnv>
            // Cleared before refilling so the list holds exactly one path per environment entry,
            // in the same order.
            mHJDatas.clear()
            for (i in mPoints.indices) {
                mHJDatas!!.add(mPoints[i].envpath)
            }

            var mBaiduMapView = mMapView
            val map = mBaiduMapView.map// 地图总控制器
            // A marker and camera move happen only when both latitude and longitude are present.
            // With either one missing, the map keeps its default state.
            if (school.lat == null || school.lng == null) {
            } else {
                val latitude =
                    school.lat
                val longitude =
                    school.lng
                val latLng = LatLng(latitude, longitude)
                val bitmap =
                    BitmapDescriptorFactory.fromResource(R.mipmap.map_marker)
                val option = MarkerOptions().position(latLng).icon(bitmap)
                mMapView.map.addOverlay(option)
                // All gestures are turned off, so the map acts as a fixed preview of the location.
                map.uiSettings.setAllGesturesEnabled(false)
                val statusBuilder = MapStatus.Builder()//创建地图状态
                statusBuilder.target(latLng)//传入经纬度
                // The camera is centred on the marker at zoom 18, which is a close street-level
                // view.
                statusBuilder.zoom(18f)//设置地图缩放级别
                mMapView.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(statusBuilder.build()))
            }
                // Both lists are set up only after mHJDatas has been filled, so the environment
                // adapter starts with its data. The related list starts empty until
                // renderSchoolList runs.
                initHJRecycleView()
                initRecycleView()
                initVideo(school)
                luxian_btn.setOnClickListener {
                    MaterialDialog.Builder(mContext!!)
                        .theme(Theme.LIGHT)
                        .title("选择地图")
                        .items(R.array.items)
                        .itemsIds(R.array.itemIds)
                        .itemsCallback { dialog, itemView, which, text ->
                            mapselect(itemView.id)
                        }
                        .show()
                }
            // The school's level, xxsx value and id are the request parameters. The result is
            // delivered asynchronously to renderSchoolList.
            mPresenter.sschool_related_list(
                school.schoollevel.toInt(),
                school.xxsx,
                school.schoolid.toInt()
            )
        }
    }
    /**
     * Handles the value from the route dialog. Values 1, 2 and 3 each check whether a map app is
     * installed and then pass the school's coordinates and address to it, with zero coordinates
     * and a null as the other arguments. If the app is missing, a warning toast is shown. Any
     * other value does nothing.
     */
    fun mapselect(index: Int) {
        if(school != null){
            val latitude = school!!.lat
            val longitude = school!!.lng
            val place = school!!.schooladdr
            when (index) {
                1 -> {//高德
                    if (MapUtil.isGdMapInstalled()) {
                        MapUtil.openGaoDeNavi(mContext,0.0,0.0,null,latitude,longitude, place)
                    } else {
                        Toasty.warning(mContext!!, "尚未安装高德地图").show()
                    }
                }
                2 -> {//百度
                    if (MapUtil.isBaiduMapInstalled()) {
                        MapUtil.openBaiDuNavi(mContext,0.0,0.0,null,latitude, longitude, place)
                    } else {
                        Toasty.warning(mContext!!, "尚未安装百度地图").show()
                    }
                }
                3 -> {//腾讯
                    if (MapUtil.isTencentMapInstalled()) {
                        MapUtil.openTencentMap(mContext,0.0,0.0,null,latitude, longitude, place)
                    } else {
                        Toasty.warning(mContext!!, "尚未安装腾讯地图").show()
                    }
                }
            }
        }
    }
    private fun initHJRecycleView() {
        // 配置RecycleView
        mHJListAdapter = SchoolHJAdapter(mHJDatas)
        // Assigning the adapter here and then calling bindToRecyclerView below both attach it to
        // the same RecyclerView.
        hj_recycleview?.apply { adapter = mHJListAdapter }
        hj_recycleview?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        hj_recycleview?.itemAnimator = DefaultItemAnimator()
        mHJListAdapter?.setOnItemClickListener { adapter, view, position ->
        }
        mHJListAdapter?.setOnItemChildClickListener { adapter, view, position ->
        }
        mHJListAdapter?.openLoadAnimation()
        mHJListAdapter?.setEnableLoadMore(true)
        mHJListAdapter?.setPreLoadNumber(3)
        mHJListAdapter?.bindToRecyclerView(hj_recycleview)
        // The empty-state layout shows whenever the list has no items, for example a school with
        // no envs.
        mHJListAdapter?.setEmptyView(R.layout.empty_bg)
    }
    private fun initRecycleView() {
        // 配置RecycleView
        mListAdapter = SchoolCorrelationAdapter(mDatas)
        recycleview?.apply { adapter = mListAdapter }
        recycleview?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recycleview?.itemAnimator = DefaultItemAnimator()
        // Only this list opens a new page on item click. The environment list's click handlers are
        // left empty.
        mListAdapter?.setOnItemClickListener { adapter, view, position ->
            onItemClick(view, position)
        }
        mListAdapter?.setOnItemChildClickListener { adapter, view, position -> }
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(recycleview)
        mListAdapter?.setEmptyView(R.layout.empty_bg)
    }

    fun onItemClick(view: View, position: Int) {
        // The position indexes mDatas directly, so it relies on the adapter showing exactly that
        // list with no header offset.
        val school = mDatas[position]
        val intent = mContext?.intentFor<SchoolDetailActivity>()
        if (intent != null) {
            // Only the school id is passed, as an Int extra named "schoolid". This differs from
            // this fragment, which receives the whole school as JSON.
            intent.putExtra("schoolid", school.schoolid.toInt())
        }
        startActivity(intent)
    }

    private fun initVideo(school: SSchool) {
        val coverurl = school.schoolpic
        val videoUrl = school.video

        // With no video URL, the whole player container is hidden and none of the player setup
        // runs.
        if (ZJStringUtils.isEmpty(videoUrl)) {
            llPlayer.visibility = View.GONE
        } else {
            // Both the video path and the cover path are relative and get BaseConfig.baseALiUrl
            // put in front.
            videoPlayer.setUp(BaseConfig.baseALiUrl + videoUrl, true, "")
            if (!ZJStringUtils.isEmpty(coverurl)) {
                // The cover is loaded by Glide into a separate centre-cropped ImageView, which
                // then becomes the player's thumbnail.
                val imageView = ImageView(mContext)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(this)
                    .load(BaseConfig.baseALiUrl + coverurl)
                    .into(imageView)
                videoPlayer.thumbImageView = imageView
            }
            //设置旋转
            orientationUtils = OrientationUtils(activity, videoPlayer)
            //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
            videoPlayer.fullscreenButton.setOnClickListener { orientationUtils!!.resolveByClick() }
            //隐藏切换
            videoPlayer.setBackGone()
            videoPlayer.setBatteryGone()
            videoPlayer.setQpGone()
            videoPlayer.seekOnStart
            // The player height is set to a 16:9 ratio of the screen width, using integer
            // division. For example, 1080 px wide gives 1080 * 9 / 16 = 607 px.
            videoPlayer.layoutParams.height = DisplayUtils.getWidthPx() * 9 / 16
            videoPlayer.startButton.visibility = View.VISIBLE
            //设置回调
            videoPlayer.setPlayerCallBack(this)
            //设置视频播放的回调
            videoPlayer.setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPlayError(url: String?, vararg objects: Any) {
                    super.onPlayError(url, *objects)
                }
            })
            llPlayer.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Baidu's MapView needs the host's lifecycle calls forwarded, so these overrides pass
        // resume and pause through.
        mMapView.onResume()
    }
    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }
    override fun renderSchoolList(list: List<SSchool>?) {
        // A null result leaves the current related list as it is. A non-null one replaces the
        // contents in place, so notifyDataSetChanged is enough for the adapter.
        if(list != null){
            mDatas.clear()
            mDatas.addAll(list)
            mListAdapter?.notifyDataSetChanged()
        }
    }
    override fun onDestroyView() {
        // The map is destroyed before super.onDestroyView, while the synthetic view reference is
        // still usable.
        mMapView.onDestroy()
        super.onDestroyView()
    }
    override fun onDestroy() {
        super.onDestroy()
        // releaseAllVideos works on the global GSYVideoManager, so it stops any video that is
        // playing, not just this fragment's player.
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) {
            orientationUtils!!.releaseListener()
        }
    }
}
