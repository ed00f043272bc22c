/*
 * Shows the signed-in user's profile screen inside SMainActivity, with name, phone, avatar and app
 * version, and wires the buttons for logout, password change, profile editing, settings and avatar
 * replacement. The current user is kept as a JSON string in shared preferences under
 * ApiConfig.SPUSERMODEl. loginUser parses that string on every read, and saveLoginUser overwrites
 * it, so each successful server refresh replaces the stored copy. When the view is created, the
 * fragment registers on EventBus, sets up its click handlers and fetches the user from the server;
 * a "refresh_user_msg" event repeats that fetch. Replacing the avatar runs through a gallery pick
 * (request code 188), onActivityResult, an OSS upload, display of the returned URL, and a server
 * update of headpic, which is then saved through the host activity.
 */
package com.lantario.sxb.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lantario.sxb.MyApp
import com.lantario.sxb.R
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.bean.vo.TUserBean
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.ui.activity.AppSettingActivity
import com.lantario.sxb.ui.activity.ChangePwdActivity
import com.lantario.sxb.ui.activity.SMainActivity
import com.lantario.sxb.ui.activity.ChangeUserMsgActivity
import com.lantario.sxb.ui.activity.LoginActivity
import com.lantario.sxb.utils.ExampleUtil
import com.lantario.sxb.utils.FileUploadPath
import com.lantario.sxb.utils.MyOSSUtils
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ZJAPPUtils
import com.lantario.sxb.iinterface.ICommonCallback
import com.lantario.sxb.widget.LoadingView
import com.lantario.sxb.widget.dialog.LogoutDialog
import com.lantario.sxb.component.receiver.TagAliasOperatorHelper
import com.lzy.okgo.utils.HttpUtils
import cn.jpush.android.api.JPushInterface

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.fragment_user_center.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

/**
 * 个人中心
 */
class UserCenterFragment : Fragment() {

    /**
     * Copied from the host activity in onViewCreated and null before that, so the !! uses in the
     * click and network callbacks depend on the view having been created.
     */
    var mContext: Context? = null
    /**
     * Filled by an unchecked cast in onViewCreated, which throws ClassCastException if the
     * fragment is attached to any other activity.
     */
    var mActivity: SMainActivity? = null

    /**
     * Holds the latest gallery result and is replaced whole in onActivityResult.
     */
    private var selectList:List<LocalMedia> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_center, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated can run again for the same fragment instance when its view is recreated,
        // and EventBus throws if an already registered subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        mActivity = activity as SMainActivity

        mContext = mActivity!!.mContext

        initClick()
        refreshUserMsg()

    }

    //刷新用户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: String) {
        // Every String posted on the default bus arrives here; only this exact value triggers a
        // reload.
        if (msg == "refresh_user_msg") {
            refreshUserMsg()
        }
    }

    private fun refreshUserMsg(){
        // loginUser!! throws if no user is stored. The error and completion callbacks are empty,
        // so on a failed request the old values stay on screen.
        SApi.getUserMsg(loginUser!!.userid.toString())
                .subscribe({
                    if (CommonApi.valiResultCode(mContext, it)) {

                        //保存本地数据
                        saveLoginUser(it.obj)

                        // The user is saved even if the view is gone, but the synthetic view
                        // lookups in initUserMsg need a live view, so display is skipped when the
                        // response arrives late.
                        if (view != null) initUserMsg(it.obj)
                    }
                }, {

                }, {
                }).isDisposed

    }

    /**
     * The avatar is loaded even when userBean is null, and it uses headpic from the stored user
     * rather than from the argument. refreshUserMsg saves before calling this, so both match
     * there, but the edit-profile click does not save first.
     */
    internal fun initUserMsg(userBean: TUserBean?) {
        if (userBean != null) {
            nickname_textview.text = userBean.username

            // A null loginname is shown as an empty string.
            val phone = if (userBean.loginname == null) "" else userBean.loginname!!

            phone_textview.text = phone
        }

        //头像
        uploadHeadPic( BaseConfig.baseALiUrl+loginUser!!.headpic)
    }

    /**
     * Only displays the image at pic in head_imageview. Memory and disk caching are both turned
     * off, so a new avatar uploaded under the same URL is fetched again instead of being served
     * from cache.
     */
    fun uploadHeadPic(pic: String) {
        val requestOptions = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.shape_common_light_white_bg)
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(this).load(pic).apply(requestOptions).into(head_imageview)
    }

    fun initClick() {

        //版本
        val code = ZJAPPUtils.getVersionCode(mContext)
        val name = ZJAPPUtils.getVersionName(mContext)
        // Produces, for example, name "2.1", buildName "B" and code 15 → "升学帮 v2.1 (Bbuild 15)";
        // no space is inserted between buildName and "build".
        version_textview.text = "升学帮 v$name (${BaseConfig.buildName}" + "build " + code + ")";


        //退出登录
        exit_button.setOnClickListener {
            LogoutDialog(activity!!, object : ICommonCallback {
                override fun sure() {
                    JPushInterface.cleanTags(context, TagAliasOperatorHelper.sequence)

                    // Storing an empty string makes loginUser return null from then on.
                    SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl, "")
                    val intent = Intent(mContext!!, LoginActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
                    // FLAG_ACTIVITY_NEW_TASK. Together they clear the current task, so pressing
                    // back from the login screen cannot return to the main screen.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            })
                    .setHintText("确定要退出登录吗？")
                    .setSureText("确认")
                    .show()
        }

        //修改头像
        head_imageview.setOnClickListener {

            select_pic_action()

        }

        //修改密码
        btn_layout_amend_pwd.setOnClickListener {
            // If mContext is null, the intent is null too.
            val intent = mContext?.intentFor<ChangePwdActivity>()
            startActivity(intent)
        }

        //修改个人信息
        btn_layout_change_self_msg.setOnClickListener {

            // Fetches fresh user data before opening the edit screen. The response refreshes the
            // labels here but is not saved locally.
            SApi.getUserMsg(loginUser!!.userid.toString()).subscribe({

                // If the view is already gone, nothing is shown and the edit screen is not opened.
                if (view == null) return@subscribe
                if (CommonApi.valiResultCode(mContext, it)) {
                    initUserMsg(it.obj)
                    val intent = mContext?.intentFor<ChangeUserMsgActivity>()
                    startActivity(intent)
                } else {
                    Toasty.warning(mContext!!, it.msg).show()
                }

            }, { e ->
                Toasty.error(mContext!!, "获取用户信息失败").show()

            }, {

            }).isDisposed

        }

        //设置
        btn_layout_setting.setOnClickListener {
            val intent = mContext?.intentFor<AppSettingActivity>()
            startActivity(intent)
        }


    }

    /**
     * Builds three push tags from the stored user, prefixed "d" in debug and "r" otherwise. For
     * example, in release with schoolid 12, usertype 2 and edid 5, it gives "rt_s12_2", "rt_t2"
     * and "rt_e5_2". It shows a toast and returns null as soon as any tag fails
     * ExampleUtil.isValidTagAndAlias.
     */
    private val inPutTags: Set<String>?
        get() {
            var inTags: String
            val env = if (BaseConfig.isDebug) "d" else "r"
            val tag1 = env + "t_s" + loginUser!!.schoolid + "_" + loginUser!!.usertype

            val tag2 = env + "t_t" + loginUser!!.usertype

            val tag3 = env + "t_e" + loginUser!!.edid + "_" + loginUser!!.usertype

            inTags = "$tag1,$tag2,$tag3"

            val tagArray = inTags.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // LinkedHashSet keeps the tags in their built order and drops any duplicates.
            val setTags = LinkedHashSet<String>()
            for (tag in tagArray) {
                // 检查 tag 的有效性
                if (!ExampleUtil.isValidTagAndAlias(tag)) {
                    Toast.makeText(context, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show()
                    return null
                }
                // 数据 tag 的添加存储到 set 中
                setTags.add(tag)
            }


            if (setTags.isEmpty()) {
                Toast.makeText(context, R.string.error_tag_empty, Toast.LENGTH_SHORT).show()
                return null
            }

            return setTags
        }

    /**
     * Parses the stored JSON on each access, so every call returns a new object; changes to it are
     * lost unless passed to saveLoginUser.
     */
    val loginUser: TUserBean?
        get() {

            val userStr = SPUtils.get(MyApp.sInstance, ApiConfig.SPUSERMODEl, "").toString()
            return if ("" != userStr) {
                JSON.parseObject(userStr, TUserBean::class.java)
            } else null

        }

    fun saveLoginUser(user: TUserBean) {
        val userStr = JSON.toJSONString(user)
        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl, userStr)
    }


    //上传头像
    fun select_pic_action() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.ZJ_Pic_Style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.default.style
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(1)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(false)// 是否可预览图片true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(300, 300)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(null)// 是否传入已选图片 不传入List<LocalMedia> yourSelectionMedias
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cropCompressQuality(100)// 裁剪压缩质量 默认100 int
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(188)// 设置作用域requestCode

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 matches the forResult request code in select_pic_action; cancelled picks are
        // ignored.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data)

            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            // 如果压缩了，以压缩路径为准
            for (media in selectList) {
                // Because compress(true) is set, the compressed file is preferred when there is
                // one. With maxSelectNum(1), at most one upload starts.
                val imagePath = if (media.isCompressed) media.compressPath else media.path
                if (imagePath!=null){
                    uploadImage(imagePath)
                }
            }
        }

    }



    //上传头像图片
    fun uploadImage(imagePath: String) {

        // Any exception thrown while the upload is being started is swallowed, including the
        // NullPointerException from userBean!! when no user is stored.
        try {
            val userBean = loginUser

            // The OSS object path is the head folder built from edid, schoolid and usertype,
            // followed by the userid.
            val ossPath = FileUploadPath.getHeadPath(userBean!!.edid.toString(),userBean.schoolid.toString(),userBean.usertype.toString()) + userBean.userid

            MyOSSUtils.getInstance().upImage(context, object : MyOSSUtils.OssUpCallback {
                override fun inProgress(progress: Long, zong: Long) {}

                override fun successImg(imgUrl: String?) {

                    // The OSS callback is switched to the UI thread before the loading indicator
                    // and views are touched.
                    HttpUtils.runOnUiThread {

                        LoadingView.getInstance().dismiss()
                        val oriUrls = BaseConfig.baseALiOriUrl

                        if (imgUrl != null) {
                            //显示头像
                            uploadHeadPic(imgUrl)

                            // The server receives the URL with baseALiOriUrl removed from its
                            // start, for example "head/7.jpg" instead of baseALiOriUrl +
                            // "head/7.jpg". removePrefix leaves the URL unchanged if it does not
                            // start with that prefix.
                            uploadImgUrl(imgUrl.removePrefix(oriUrls))

                        }
                    }
                }

                override fun successVideo(videoUrl: String?) {

                }
            }, ossPath, ".jpg", imagePath)
        } catch (e: Exception) {
        }

    }

    fun uploadImgUrl(url: String) {
        //上传头像
        SApi.userapi_updatehead(loginUser!!.userid.toString(), url).subscribe({
            if (CommonApi.valiResultCode(mContext, it)) {
                // This local variable shadows the loginUser property. Here the host activity's
                // copy of the user is read, given the new headpic and saved back.
                var loginUser: TUserBean? = mActivity!!.loginUser
                if (loginUser != null) {
                    loginUser.headpic = url;
                    mActivity!!.saveLoginUser(loginUser)
                }

                Toasty.success(mContext!!, "更新头像成功!").show()
            }

        }, { e ->
            Toasty.error(mContext!!, "更新头像失败").show()
        }).isDisposed
    }


    override fun onDestroy() {
        super.onDestroy()
        // Registration lasts until onDestroy rather than onDestroyView. Events can therefore
        // arrive after the view is gone, which is why refreshUserMsg checks view before updating
        // the screen.
        EventBus.getDefault().unregister(this)
    }
}
