/*
 * Shows a question's HTML stem and manages a list of handwritten answer areas, each paired with a
 * MyStreamingController drawing surface. The saved answer, a JSON array of image paths, is turned
 * into areas whose images Glide downloads into their controllers. A camera photo goes through
 * PictureSelector, is uploaded with MyOSSUtils, replaces every area with one holding the returned
 * URL, and the answer is posted over EventBus. mDatas, currIndex and the adapter are shared state,
 * and itemClick keeps exactly one area selected. getInstance must fill stem and useranswer before
 * onViewCreated, because initStem and loadImage read them there.
 */
package com.lantario.sxb.ui.fragment.question

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.utils.HttpUtils
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SSwitchAreaAdapter
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.bean.eventbus.zj.QuesUserAnswerEvent
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.bean.vo.SSwitchAreaVo
import com.lantario.sxb.bean.vo.SpenArea
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.utils.GetUserBean
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.MyHtmlHttpImageGetter
import com.lantario.sxb.utils.MyOSSUtils
import com.lantario.sxb.utils.MyStreamingController
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.utils.zsp.SPUtils
import com.lantario.sxb.widget.LoadingView
import com.lantario.sxb.widget.htmlview.ClickableTableSpanImpl

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.fragment_squestion_qa.*

import org.greenrobot.eventbus.EventBus
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan

/**
 * Extends SQFragment, which supplies sqModel; sqModel is read by getInstance and getAllAns.
 */
class SQuestionQAFragment : SQFragment() {

    /**
     * Copied from the model's parentpage by getInstance.
     */
    var pageindex = 0
    /**
     * Index into mDatas of the area being worked on; each add, click, delete and load updates it.
     */
    var currIndex = 0
    var stem = ""
    var answered = 0
    /**
     * Saved answer as a JSON string array of image paths; getInstance guarantees it is non-null,
     * and "" means no answer.
     */
    var useranswer = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_squestion_qa,container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LoadingView must be initialised here, before uploadPic calls show and dismiss on it.
        LoadingView.getInstance().init(context!!)
        initStem()

        // The "is_pic" preference only sets the selected state of img_status; nothing else here
        // reads it.
        val openPic = SPUtils.getInstance().getBoolean("is_pic", false)
        img_status.isSelected = openPic

        initRecycleView()
        loadImage()
        setListener()
    }

    var mListAdapter: SSwitchAreaAdapter? = null

    private fun initRecycleView() {
        val mContext = context
        // The adapter gets the same mDatas instance, so every change to the list must be followed
        // by a notify call to show up.
        mListAdapter = SSwitchAreaAdapter(mContext!!, mDatas)
        m_recycleView?.adapter = mListAdapter
        m_recycleView?.layoutManager = GridLayoutManager(mContext, 1)
        m_recycleView?.itemAnimator = DefaultItemAnimator()

        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(false)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(m_recycleView)
        mListAdapter?.setOnItemClickListener { _, _, position -> itemClick(position) }
        // Returning true consumes the long press so it is not also handled as a click.
        mListAdapter?.setOnItemLongClickListener { _, _, position ->
            itemLongClick(position)
            true
        }
    }

    private fun setListener() {
        add_area_button.setOnClickListener { addPic() }
    }

    fun addPic() {
        // Type 0 opens the camera; every other value opens the gallery.
        takePhoto(0)
    }

    private fun initStem() {
        question_title_view.setClickableTableSpan(ClickableTableSpanImpl())
        val drawTableLinkSpan = DrawTableLinkSpan()
        // Tables in the stem are drawn as this tappable link text rather than inline, and images
        // come through MyHtmlHttpImageGetter.
        drawTableLinkSpan.setTableLinkText("[点击查看表格]")
        drawTableLinkSpan.setTextSize(12f)
        drawTableLinkSpan.setTextColor(ZJColor.gray_title)

        question_title_view.setDrawTableLinkSpan(drawTableLinkSpan)
        question_title_view.setHtml(stem, MyHtmlHttpImageGetter(question_title_view))
    }

    fun loadImage() {
        // Passing the list to its own removeAll empties it, so a reload never duplicates areas.
        mDatas.removeAll(mDatas)
        var answers: ArrayList<String>? = null
        if (!useranswer.isEmpty()) {
            // Malformed JSON throws from Gson and is not caught here.
            answers = Gson().fromJson<ArrayList<String>>(useranswer,
                    object : TypeToken<ArrayList<String>>() {}.type)
        }
        if (answers != null && answers.size > 0) {
            // The loop index counts blank entries too, so the first-area flag goes only to
            // answers[0]; if that entry is blank, no area gets it. Example: ["a.jpg","","b.jpg"]
            // gives two areas, baseALiUrl+"a.jpg" (flag true) and baseALiUrl+"b.jpg".
            for (i in answers.indices) {
                if (!answers[i].isBlank()) {
                    val imageUrl = BaseConfig.baseALiUrl + answers[i]
                    val myStreamingController = setStreamController()
                    val vo = if (i == 0) {
                        SSwitchAreaVo(true, null, imageUrl, myStreamingController)
                    } else {
                        SSwitchAreaVo(false, null, imageUrl, myStreamingController)
                    }
                    mDatas.add(vo)
                }
            }
            if (mDatas.isNotEmpty()) {
                // The last area is selected and its image loaded; in the example above currIndex
                // becomes 1.
                currIndex = mDatas.size - 1
                itemClick(currIndex)
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException if position is outside mDatas.
     */
    fun itemClick(position: Int) {
        val vo = mDatas!![position]
        for (i in mDatas!!.indices) {
            // Leaves exactly one selected area, which the adapter draws as highlighted.
            mDatas!![i].isSelected = (i == position)
        }

        currIndex = position
        val vo1 = mDatas!![position]
        // Downloads only when the area has no local imagePath but has a non-blank URL; areas added
        // by addAreaAction have an empty URL and are skipped.
        if (vo1.imagePath == null && vo1.imageUrl != null && vo1.imageUrl.trim() != "") {
            val myStreamingController = mDatas!![position].myStreamingController
            // Because the memory cache is skipped, returning to an area downloads its image again.
            val options = RequestOptions().centerCrop().skipMemoryCache(true).priority(Priority.HIGH)
            Glide.with(this).asBitmap().load(vo1.imageUrl)
                    .apply(options)
                    .into(object : SimpleTarget<Bitmap>(){
                        override fun onResourceReady(bmp: Bitmap, transition: Transition<in Bitmap>?) {
                            // The same bitmap goes to the controller as both its blank background
                            // and its current drawing.
                            myStreamingController?.setBlankBitmap(bmp)
                            myStreamingController?.setBitmap(bmp)
                        }
                    })
        } else {
            mDatas!![position].myStreamingController
        }
        mListAdapter?.notifyDataSetChanged()
    }

    private fun itemLongClick(position: Int) {
        val itemData = mDatas!![position]
        val mContext = context
        // At least one area must remain, so deleting the only one is refused with a toast.
        if (mDatas!!.size == 1) {
            Toasty.warning(mContext!!, "必须保留一张答题图片").show()
            return
        }
        MaterialDialog.Builder(mContext!!)
                .title("温馨提示")
                .theme(Theme.LIGHT)
                .content("您确定要删除图" + (position + 1) + "吗？")
                .positiveText("确认")
                .negativeText("取消")
                .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                    if (itemData.isSelected) { //删除的选中状态
                        mDatas!!.remove(itemData)
                        // Example: in three areas, deleting selected index 2 leaves two, so index
                        // 1 is chosen; deleting selected index 0 keeps index 0, which is now the
                        // old second area.
                        val index = if (position > mDatas!!.size - 1) {//如果删除的下标大于 集合的大小，则取最后一个下标
                            mDatas!!.size - 1
                        } else { //否则仍取原下标
                            position
                        }
                        currIndex = index
                        //只保留该下标的选中状态
                        for (i in mDatas!!.indices) {
                            mDatas!![i].isSelected = (i == index)
                        }
                        mListAdapter?.notifyDataSetChanged()
                        // Selects the new area again and loads its image if it has not been drawn
                        // yet.
                        itemClick(index)
                    } else {
                        mDatas!!.remove(itemData)
                        mListAdapter?.notifyDataSetChanged()
                        // Deleting an area before the selected one shifts it down, so currIndex is
                        // recomputed from the flags. Example: selected 2, delete 0, and currIndex
                        // becomes 1.
                        for (i in mDatas!!.indices) {
                            if (mDatas!![i].isSelected) {
                                currIndex = i
                            }

                        }
                    }

                })
                .show()

    }

    /**
     * Never reassigned, because the adapter holds this instance.
     */
    val mDatas : ArrayList<SSwitchAreaVo> = ArrayList()
    fun addAreaAction() {
        // At most six areas; a seventh is refused with a toast.
        if (mDatas!!.size >= 6) {
            Toasty.warning(context!!, "最多6个答题区").show()
            return
        }
        for (i in mDatas!!.indices) {
            mDatas!![i].isSelected = false
        }
        val myStreamingController = setStreamController()
        // The new area has an empty URL and, since every flag was just cleared, nothing is
        // selected until the next click.
        mDatas!!.add(SSwitchAreaVo(false,true, "", myStreamingController))
        currIndex = mDatas!!.size - 1
        mListAdapter?.notifyDataSetChanged()
    }

    fun setStreamController(): MyStreamingController {
        // Two pen-area settings are read as JSON strings from preferences; a blank one gives a
        // null SpenArea.
        val spenArea1Str = com.lantario.sxb.utils.SPUtils.get(context, ApiConfig.SPENAREA1, "").toString()
        val spenArea2Str = com.lantario.sxb.utils.SPUtils.get(context, ApiConfig.SPENAREA2, "").toString()

        var spenArea1: SpenArea? = null
        var spenArea2: SpenArea? = null

        if (!spenArea1Str.isBlank()) {
            spenArea1 = JSON.parseObject(spenArea1Str, SpenArea::class.java)
        }
        if (!spenArea2Str.isBlank()) {
            spenArea2 = JSON.parseObject(spenArea2Str, SpenArea::class.java)
        }
        // Sizes are 500 by 400 dp converted with the system display density. Example: density 2.0
        // gives 1000 by 800 px.
        return MyStreamingController(Resources.getSystem().displayMetrics.density.times(500).toInt(), Resources.getSystem().displayMetrics.density.times(400).toInt(), spenArea1, spenArea2)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * Folder prefix for the uploaded object key, set by getInstance.
     */
    var uploadPath = ""
    companion object {
        /**
         * Fields are copied into plain properties, not an arguments Bundle.
         */
        fun getInstance(uploadPath :  String, sqModel: SQModel) : SQuestionQAFragment {
            val fragment = SQuestionQAFragment()
            fragment.uploadPath = uploadPath
            fragment.sqModel = sqModel
            fragment.stem = sqModel.stem
            fragment.answered = sqModel.answered
            // A null answer is stored as "" on the shared model as well, so loadImage can call
            // isEmpty.
            if (sqModel.useranswer == null) {
                sqModel.useranswer = ""
            }
            fragment.useranswer = sqModel.useranswer
            fragment.pageindex = sqModel.parentpage
            return fragment
        }
    }
    /**
     * Both paths ask for one JPEG image, compressed and not cropped, with files under 100 KB left
     * uncompressed.
     */
    private fun takePhoto(type: Int) {
        //图片选择
        val selector = PictureSelector.create(this)
        val model: PictureSelectionModel
        if (type == 0) {
            model = selector.openCamera(PictureMimeType.ofImage())
            model.forResult(PictureConfig.REQUEST_CAMERA)//相机 PictureMimeType.ofImage()
        } else {
            model = selector.openGallery(PictureMimeType.ofImage())
            model.forResult(PictureConfig.CHOOSE_REQUEST)//相册
        }
        model.theme(R.style.ZJ_Pic_Style)
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(false)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.JPEG)// 拍照保存图片格式后缀,默认jpeg PictureMimeType.PNG or PictureMimeType.JPEG
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true true or false
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(300, 300)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false    true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(null)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .videoMaxSecond(15)// 显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(10)// 显示多少秒以内的视频or音频也可适用 int
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed picker returns without changing anything.
        if (resultCode != Activity.RESULT_OK)
            return
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST, PictureConfig.REQUEST_CAMERA -> {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 原图path
                // 2.media.getCutPath();裁剪后path，需判断media.isCut();切勿直接使用
                // 3.media.getCompressPath();压缩后path，需判断media.isCompressed();切勿直接使用
                // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                val selectPath = selectList.mapNotNull {
                    // The compressed path is used when the library compressed the file, otherwise
                    // the original path.
                    if (it.isCompressed) it.compressPath else it.path
                }
                // Only the first result is uploaded; an empty list would throw here.
                uploadPic(selectPath[0])
            }
        }
    }

    private fun uploadPic(filePath: String) {
        // The loading view stays on until successImg dismisses it.
        LoadingView.getInstance().show()
        val mContext = context!!
        GetUserBean.getLoginUser(mContext)
        LoadingView.getInstance().show()
        MyOSSUtils.getInstance()
                .upImage(mContext, object: MyOSSUtils.OssUpCallback {
                    override fun inProgress(progress: Long, zong: Long) {

                    }

                    override fun successVideo(video_url: String?) {
                    }

                    override fun successImg(img_url: String?) {
                        L.e("img_url:$img_url")
                        // The list and adapter are changed only inside HttpUtils.runOnUiThread, on
                        // the main thread.
                        HttpUtils.runOnUiThread {
                            if (img_url != null) {
                                val myStreamingController = setStreamController()
                                val vo = SSwitchAreaVo(false, null, img_url, myStreamingController)
                                // Every earlier area is dropped, so after an upload the answer is
                                // exactly this one image.
                                mDatas.clear()
                                mDatas.add(vo)
                                itemClick(mDatas.size - 1)
                                // Posts the answer right after the upload, before any drawing.
                                getAllAns()
                            }
                            // Dismissed even when the returned URL is null.
                            LoadingView.getInstance().dismiss()
                        }
                    }

                }, uploadPath +"/" + System.currentTimeMillis(), ".jpg", filePath)
    }

    //提交答题
    fun getAllAns() {
        // Builds the answer as a JSON array of paths with the baseALiOriUrl prefix removed;
        // removePrefix leaves other URLs unchanged.
        val list = ArrayList<String>()
        for (i in mDatas.indices) {
            val vo = mDatas[i]
            val imageUrl = vo.imageUrl
            val baseUrl = BaseConfig.baseALiOriUrl
            // Example: baseALiOriUrl + "x/1.jpg" becomes "x/1.jpg", so the posted list is
            // ["x/1.jpg"].
            val url = imageUrl.removePrefix(baseUrl)
            val imagePath = vo.imageUrl
            L.e(imagePath)
            list.add(url)
        }
        // Throws if sqModel is null; the event also carries ctype, both page numbers and the
        // constant 1.
        EventBus.getDefault().post(QuesUserAnswerEvent(sqModel!!.ctype, JSON.toJSONString(list), sqModel!!.parentpage, sqModel!!.childpage, 1))
    }
}
