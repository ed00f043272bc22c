/*
 * Shows the user's profile tab: a list of four actions, the logged-in user's name and avatar, and
 * a flow for changing the avatar. onViewCreated builds the adapter around mDatas and fills it with
 * loadData. onResume then shows either the username or the login prompt, depending on loginUser.
 * Picking the avatar entry opens a single-image gallery under request code 188. onActivityResult
 * uploads each returned file through MyOSSUtils, shows the new picture at once, and sends the URL,
 * minus baseALiOriUrl, to SApi.userapi_updatehead; if the server accepts it, the stored user's
 * headpic is updated and saved.
 */
package com.lantario.sxb.ui.fragment.navi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lzy.okgo.utils.HttpUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView
import com.lantario.sxb.R
import com.lantario.sxb.adapter.MainMeAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseFragment
import com.lantario.sxb.bean.vo.AppVo
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.TUserBean
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.ui.activity.AppSettingActivity
import com.lantario.sxb.ui.activity.ChangePwdActivity
import com.lantario.sxb.ui.activity.ChangeUserMsgActivity
import com.lantario.sxb.ui.activity.LoginActivity
import com.lantario.sxb.utils.FileUploadPath
import com.lantario.sxb.utils.MyOSSUtils
import com.lantario.sxb.utils.ZJStringUtils
import com.lantario.sxb.widget.LoadingView

import es.dmoral.toasty.Toasty

import io.reactivex.functions.Consumer

import org.jetbrains.anko.intentFor

class MainMeFragment : BaseFragment() {

    /**
     * Created in initRecycleView, so it is null before onViewCreated; every use goes through ?.
     * and does nothing until then.
     */
    private var mListAdapter: MainMeAdapter? = null
    /**
     * Handed to MainMeAdapter once and afterwards only cleared and refilled, never reassigned;
     * onItemClick indexes it by the clicked position.
     */
    private val mDatas = ArrayList<AppVo>()

    /**
     * Holds the most recent picker result and is replaced on every RESULT_OK for request 188.
     */
    private var selectList: List<LocalMedia> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navi_me, container, false)
    }

    // 这里使用 onViewCreated 处理视图已经创建好的初始化逻辑，这样可以确保 view 是非空的
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化 RecyclerView 和登录状态
        initRecycleView()
        // Runs after initRecycleView so that mListAdapter exists and the notifyDataSetChanged in
        // loadData reaches the list.
        loadData()
        // refresh_user_msg shows this login row only while loginUser is null.
        requireView().findViewById<LinearLayout>(R.id.login_ll).setOnClickListener {
            startActivity(mContext?.intentFor<LoginActivity>())
        }
    }

    // onResume 是 Fragment 生命周期中视图可见后调用的，当然也可以在这里刷新登录信息
    override fun onResume() {
        super.onResume()
        // Runs on every return to this fragment, for example after LoginActivity or
        // ChangeUserMsgActivity, so the header matches the current loginUser.
        refresh_user_msg()
    }

    /**
     * When logged in, this hides the login row and shows the username; the avatar is reloaded only
     * if headpic is non-empty, otherwise the previous image stays. When logged out, it does the
     * reverse and loads the default mipmap.
     */
    private fun refresh_user_msg() {
        if (loginUser != null) {
            requireView().findViewById<TextView>(R.id.nickname_textview).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.login_ll).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.nickname_textview).text = loginUser!!.username

            val headpic = loginUser!!.headpic
            if (!ZJStringUtils.isEmpty(headpic)) {
                // headpic is stored relative to the image host, as uploadImgUrl saves it; for a
                // headpic "h/1.jpg" this loads baseALiUrl + "h/1.jpg".
                this.updateHeadPic(BaseConfig.baseALiUrl + headpic)
            }
        } else {
            requireView().findViewById<TextView>(R.id.nickname_textview).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.login_ll).visibility = View.VISIBLE
            Glide.with(this)
                    .load(R.mipmap.touxiang)
                    .into(requireView().findViewById<RoundedImageView>(R.id.head_imageview))
        }
    }

    private fun initRecycleView() {
        mListAdapter = MainMeAdapter(mDatas)
        requireView().findViewById<RecyclerView>(R.id.recycleview)?.adapter = mListAdapter
        requireView().findViewById<RecyclerView>(R.id.recycleview)?.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleview)?.itemAnimator = DefaultItemAnimator()

        // Item clicks go to onItemClick with the adapter position; child clicks are received and
        // ignored.
        mListAdapter?.setOnItemClickListener { adapter, view, i ->
            onItemClick(view, i)
        }

        mListAdapter?.setOnItemChildClickListener { adapter, view, i ->

        }
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        // 提前刷新
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(requireView().findViewById(R.id.recycleview))
        // The empty layout appears only while the list has no entries, and loadData adds four.
        mListAdapter?.setEmptyView(R.layout.empty_bg)
    }

    fun loadData() {
        // This clears mDatas before filling it. The codes 0 to 3 select the actions in
        // onItemClick.
        mDatas.clear()
        mDatas.add(AppVo("修改头像", R.mipmap.main_user_pic, 0))
        mDatas.add(AppVo("修改密码", R.mipmap.main_user_lock, 1))
        mDatas.add(AppVo("修改个人信息", R.mipmap.main_user_edituser, 2))
        mDatas.add(AppVo("设置", R.mipmap.main_user_setting, 3))
        // Does nothing if called before initRecycleView, because mListAdapter is still null then.
        mListAdapter?.notifyDataSetChanged()
    }

    /**
     * Chooses the action by the entry's code, not by its position. Position 3 holds code 3 and
     * opens AppSettingActivity whether or not anyone is logged in; codes 0 to 2 send a logged-out
     * user to LoginActivity.
     */
    fun onItemClick(view: View, position: Int) {
        // Reads the property once, so every check below sees the same user.
        val loginUser = loginUser
        val mmd = mDatas[position]
        var intent: Intent? = null
        when (mmd.code) {
            // With a user logged in, this opens the gallery; the chosen file comes back through
            // onActivityResult with code 188.
            0 -> if (loginUser != null) select_pic_action() else {
                intent = mContext?.intentFor<LoginActivity>()
                startActivity(intent)
            }
            1 -> {
                if (loginUser != null) {
                    intent = mContext?.intentFor<ChangePwdActivity>()
                } else {
                    intent = mContext?.intentFor<LoginActivity>()
                }
                startActivity(intent)
            }
            2 -> {
                if (loginUser != null) {
                    intent = mContext?.intentFor<ChangeUserMsgActivity>()
                } else {
                    intent = mContext?.intentFor<LoginActivity>()
                }
                startActivity(intent)
            }
            3 -> {
                intent = mContext?.intentFor<AppSettingActivity>()
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    /**
     * Opens a gallery for exactly one compressed image, with no camera and no cropping. The
     * request code 188 passed to forResult must match the branch in onActivityResult.
     */
    fun select_pic_action() {
        // 单独选择图片
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio(
                .theme(R.style.ZJ_Pic_Style)//主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(300, 300)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(null)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(100)// 裁剪压缩质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .videoMaxSecond(15)//显示多少秒以内的视频or音频也可适用
                .videoMinSecond(10)//显示多少秒以内的视频or音频也可适用
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(188)//结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            188 -> // 图片选择结果回调
                if (resultCode == Activity.RESULT_OK) {
                    // With maxSelectNum(1) the list normally holds one file, but the loop uploads
                    // every entry it contains.
                    selectList = PictureSelector.obtainMultipleResult(data)
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    for (media: LocalMedia in selectList) {
                        var path: String?
                        if (media.isCompressed) {
                            path = media.compressPath
                        } else {
                            path = media.path
                        }
                        // Entries without a path are skipped.
                        if (path != null) {
                            uploadImage(path)
                        }
                    }
                }// onResult Callback
        }
    }

    /**
     * The upload name is FileUploadPath.getHeadPath(edid, schoolid, usertype) followed by userid,
     * with a ".jpg" suffix. Any exception while building the name or starting the upload,
     * including the one from loginUser!! when no user is logged in, is caught and dropped, so
     * nothing is uploaded.
     */
    fun uploadImage(imagePath: String) {
        try {
            var loginUser: TUserBean? = loginUser

            var filename = FileUploadPath.getHeadPath(loginUser!!.edid.toString(), loginUser!!.schoolid.toString(), loginUser!!.usertype.toString())

            MyOSSUtils.getInstance().upImage(context, object : MyOSSUtils.OssUpCallback {
                override fun successImg(img_url: String?) {
                    // The UI work in the success callback is posted through
                    // HttpUtils.runOnUiThread before it touches views.
                    HttpUtils.runOnUiThread {
                        LoadingView.getInstance().dismiss()
                        if (img_url != null) {
                            // The new picture is shown with its full URL before the server has
                            // confirmed the change.
                            updateHeadPic(img_url)
                            // If img_url is baseALiOriUrl + "h/1.jpg", then "h/1.jpg" is sent;
                            // removePrefix leaves the URL unchanged when it does not start with
                            // that prefix.
                            val img_url_new = img_url.removePrefix(BaseConfig.baseALiOriUrl)
                            uploadImgUrl(img_url_new)
                        }
                    }
                }

                // Video results and progress reports are ignored for avatar uploads.
                override fun successVideo(video_url: String?) {
                }

                override fun inProgress(progress: Long, zong: Long) {
                }

            }, filename + loginUser!!.userid, ".jpg", imagePath)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Tells the server the new relative avatar path. The success consumer acts only when
     * CommonApi.valiResultCode accepts the result; the error consumer shows a failure toast.
     */
    fun uploadImgUrl(url: String) {
        var loginUser: TUserBean? = loginUser
        SApi.userapi_updatehead(loginUser!!.userid.toString(), url)
                .subscribe(object : Consumer<ResultVo<String>> {
                    override fun accept(vo: ResultVo<String>) {
                        // The stored user and the toast change only when the server accepted it.
                        if (!CommonApi.valiResultCode(mContext, vo)) return
                        // Updating headpic and saving the user means the next refresh_user_msg
                        // rebuilds the avatar URL from the new relative path.
                        var loginUser: TUserBean? = this@MainMeFragment.loginUser
                        if (loginUser != null) {
                            loginUser!!.headpic = url
                            saveLoginUser(loginUser!!)
                        }
                        Toasty.success(mContext!!, "更新头像成功!").show()
                    }
                }, Consumer<Throwable> {
                    Toasty.error(mContext!!, "更新头像失败").show()
                }).isDisposed()
    }

    /**
     * Both Glide caches are skipped. The upload name in uploadImage depends only on user fields,
     * so a new avatar can have the same URL as the old one, and caching would keep showing the old
     * image.
     */
    fun updateHeadPic(pic: String) {
        val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.shape_common_light_white_bg)
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(this)
                .load(pic)
                .apply(options)
                .into(requireView().findViewById<RoundedImageView>(R.id.head_imageview))
    }

}
