/*
 * Student home screen. It shows a banner and a two-column grid of five feature entries. The
 * homework and mistakes icons depend on a status flag cached in SPUtils. Tapping the homework or
 * mistakes entry asks the server for the current status, caches it, rebuilds the grid and only
 * then opens the screen. On startup it requests storage and camera permissions, registers JPush
 * with the user id and tags, listens for local push broadcasts, and runs the app version check
 * until it reports a match. The left drawer hosts the user center fragment, and the right drawer
 * stays locked closed.
 */
package com.lantario.sxb.ui.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.widget.ImageView
import android.widget.Toast

import cn.bingoogolapple.bgabanner.BGALocalImageSize

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.lantario.sxb.MyApp
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SMainAdapter
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.component.receiver.JPushManager
import com.lantario.sxb.component.receiver.LocalBroadcastManager
import com.lantario.sxb.component.receiver.TagAliasOperatorHelper
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.iinterface.IappCheckResult
import com.lantario.sxb.ui.fragment.UserCenterFragment
import com.lantario.sxb.utils.AppUpdateView
import com.lantario.sxb.utils.ExampleUtil
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.SPUtils

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_smain.*

import org.jetbrains.anko.intentFor

/**
 * 学生主页
 */
class SMainActivity : Base2Activity() {

    /**
     * Set to true in onResume and false in onPause, so it is true only while the activity is
     * resumed.
     */
    var isForeground = false
    /**
     * Becomes true on the first onResume, and nothing shown here resets it.
     */
    var isSigined = false

    /**
     * Created in registerMessageReceiver and unregistered in onDestroy.
     */
    var mMessageReceiver: MessageReceiver? = null
    /**
     * The same action string that MessageReceiver compares against literally.
     */
    var MESSAGE_RECEIVED_ACTION = "cn.jpush.android.intent.MESSAGE_RECEIVED"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntentRy()
    }

    override fun initWidget() {
        super.initWidget()
        // The banner has a single local image, so auto-play has only one page to show.
        val views = arrayOf(R.mipmap.bg_home)
        main_banner_guide_content.apply {
            setData(BGALocalImageSize(1200, 560, 1200f, 560f), ImageView.ScaleType.FIT_XY, views[0])
            startAutoPlay()
        }
        initView()
    }

    override fun initClick() {
        super.initClick()
        rlNews.setOnClickListener {  }
        paper_push_layout.setOnClickListener {
            startActivity(intentFor<PaperPushActivity>())
        }
        show_left_drawer.setOnClickListener {
            openLeftMenu()
        }
    }

    /**
     * Builds the grid data and a new adapter. Runs on create and again after each status refresh,
     * so the icons follow the cached flag. Positions: 0 homework, 1 analysis, 2 wrong-homework
     * set, 3 class, 4 assessment.
     */
    private fun initIntentRy() {
        val data = ArrayList<Int>()
        data.clear()
        // A false or missing flag selects the "1" variants of the homework and wrong-set icons.
        // Analysis and class use the same icons in both cases.
        if (SPUtils.get(mContext, ApiConfig.SPUSERSTATUS, false) as Boolean) {
            data.apply {
                add(R.mipmap.s_new_homework)
                add(R.mipmap.s_new_analysis)
                add(R.mipmap.s_new_wrong_hw_set)
                add(R.mipmap.s_new_class)
            }
        } else {
            data.apply {
                add(R.mipmap.s_new_homework1)
                add(R.mipmap.s_new_analysis)
                add(R.mipmap.s_new_wrong_hw_set1)
                add(R.mipmap.s_new_class)
            }
        }
        // The assessment entry is appended in both branches, so the list always has five items.
        data.add(R.mipmap.t_new_assess)
        val mSMainAdapter = SMainAdapter(this, data).apply {
            listener = (object : SMainAdapter.OnMainItemClickListener {
                override fun onClick(position: Int) {
                    // For positions 0 and 2, refreshState starts the target activity itself inside
                    // its async callback. Positions 1, 3 and 4 open their screens directly.
                    val intent: Intent? = when (position) {
                        0 -> {
                            refreshState(position)
                        }
                        1 -> {
                            intentFor<TongjiActivity>()
                        }
                        2 -> {
                            refreshState(position)
                        }
                        3 -> {
                            intentFor<LiveListActivity>()
                        }
                        4 -> {
                            intentFor<ExamRecordActivity>()
                        }
                        else -> null
                    }
                    intent?.let { startActivity(it) }
                }
            })
        }

        // With two columns, the five entries fill three rows, and the last row holds only the
        // assessment entry.
        ry_s_main.layoutManager = GridLayoutManager(this, 2)
        ry_s_main.adapter = mSMainAdapter
    }

    /**
     * Requires a non-null loginUser because the userid is force-unwrapped. The request runs on the
     * io scheduler and results are handled on the main thread. The intent is assigned only inside
     * that later callback.
     */
    private fun refreshState(position: Int): Intent? {
        var intent: Intent? = null
        ApiManager.getInstance().mQGService.refreshState(loginUser!!.userid.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (CommonApi.valiResultCode(mContext, it)) {
                        if (it.code == 0) {
                            // The flag is true only when edstate, userstate and schoolstate all
                            // equal 1. For example, 1, 1, 0 gives false and shows the warning
                            // toast instead of navigating.
                            val isState = (it.obj!!.edstate == 1 && it.obj!!.userstate == 1) && it.obj!!.schoolstate == 1
                            SPUtils.put(mContext, ApiConfig.SPUSERSTATUS, isState)
                            // Rebuilds the grid so the icons match the status just stored.
                            initIntentRy()
                            if (isState) {
                                // Position 2 opens MyMistakesActivity. Any other position opens
                                // MyHomeworkActivity at tab index 0.
                                if (position == 2) {
                                    intent = intentFor<MyMistakesActivity>()
                                } else {
                                    intent = intentFor<MyHomeworkActivity>().apply {
                                        putExtra("selecdedIndex", 0)
                                    }
                                }
                                intent?.let { startActivity(it) }
                            } else {
                                Toasty.warning(mContext, "暂不可用，请联系机构管理员！").show()
                            }
                        } else {
                            Toasty.warning(mContext, it.msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, {
                    // Both the error path and the completion path dismiss the progress indicator.
                    dismissProgress()
                    CommonApi.showErr(mContext, it)
                }, {
                    dismissProgress()
                }).isDisposed
        return intent
    }

    /**
     * Builds the JPush tag set from the login user. The prefix is "d" in debug builds and "r"
     * otherwise. For example, schoolid 12, usertype 2 and edid 5 in a release build give rt_s12_2,
     * rt_t2, rt_e5_2 and rt_pt.
     */
    private fun getInPutTags(): Set<String>? {
        val prefix = if (BaseConfig.isDebug) "d" else "r"
        var tagStr = prefix + "t_s" + loginUser!!.schoolid + "_" + loginUser!!.usertype + "," + prefix + "t_t" + loginUser!!.usertype + "," + prefix + "t_e" + loginUser!!.edid + "_" + loginUser!!.usertype + "," + prefix + "t_pt"
        if (BaseConfig.isDebug)
            ("da" + loginUser!!.userid)
        else
            ("ra" + loginUser!!.userid)

        val pattern = ",".toRegex()
        // Splits on commas and drops trailing empty pieces. The LinkedHashSet keeps the order and
        // removes duplicates.
        val arr = tagStr.split(pattern).dropLastWhile { it.isEmpty() }.toTypedArray()
        val tags = LinkedHashSet<String>()
        for (tag: String in arr) {
            // The first tag that fails validation aborts the whole set with a toast and returns
            // null.
            if (!ExampleUtil.isValidTagAndAlias(tag)) {
                Toast.makeText(applicationContext, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show()
                return null
            }
            tags.add(tag)
        }
        if (tags.isEmpty()) {
            Toast.makeText(applicationContext, R.string.error_tag_empty, Toast.LENGTH_SHORT).show()
            return null
        }
        return tags
    }

    /**
     * Push registration and tag setup run only when a user is logged in. The broadcast receiver is
     * registered in every case.
     */
    override fun initLogic() {
        super.initLogic()
        reqPermission()
        loginUser?.let {
            JPushManager.register(it.userid.toString())
            onTagAliasAction()
        }
        registerMessageReceiver()
    }

    /**
     * Sends the tag set to TagAliasOperatorHelper as a tag action (action 1, not an alias action).
     * When getInPutTags returns null, nothing is sent.
     */
    fun onTagAliasAction() {
        val tags: Set<String>? = getInPutTags();
        if (tags == null) {
            return;
        }

        val tagAliasBean = TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 1;
        // The shared sequence counter is incremented before use, so each request carries a new
        // number.
        TagAliasOperatorHelper.sequence = TagAliasOperatorHelper.sequence + 1;
        tagAliasBean.tags = tags;
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    override fun onDestroy() {
        // Unregisters the receiver stored in mMessageReceiver before the base class tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        super.onDestroy()
    }

    /**
     * Each call replaces mMessageReceiver with a new instance. Only the latest instance is
     * unregistered in onDestroy.
     */
    fun registerMessageReceiver() {
        mMessageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = 1000;
        filter.addAction(MESSAGE_RECEIVED_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter)
    }

    private fun reqPermission() {
        requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE),
                object : PermissionHandler() {
                    override fun onGranted() {

                    }

                    // When the user has chosen never to be asked again, a dialog offers to open
                    // this app's system settings page, using a package URI built from packageName.
                    override fun onNeverAsk(): Boolean {
                        MaterialDialog.Builder(mContext)
                                .theme(Theme.LIGHT)
                                .title("授权")
                                .content("应用没有所需权限,会影响应用正常使用,要授予权限吗?")
                                .positiveText("确认")
                                .negativeText("取消")
                                .onPositive { dialog, which ->
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.data = Uri.fromParts("package", packageName,
                                            null)
                                    startActivity(intent)
                                }
                                .show()
                        return true
                    }
                })
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the activity. It only logs the
     * message and extras of matching broadcasts.
     */
    class MessageReceiver : BroadcastReceiver() {
        val KEY_TITLE = "title"
        val KEY_MESSAGE = "message"
        val KEY_EXTRAS = "extras"

        /**
         * Any exception thrown while reading the extras is caught and ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                    val messge = intent.getStringExtra(KEY_MESSAGE)
                    val extras = intent.getStringExtra(KEY_EXTRAS)
                    L.i("messge:"+messge)
                    L.i("extras:"+extras)
                }
            } catch (e: Exception) {
            }

        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
    override fun onResume() {
        isForeground = true
        if (!isSigined) {
            isSigined = true
        }
        // The flag lives on the Application object, so it persists across activities. It is set
        // only when checkSame fires, so while the versions differ, the check runs again on every
        // resume.
        val app = application as MyApp
        if (!app.isHasCheck) {
            AppUpdateView(this, object : IappCheckResult {
                override fun checkSame() {
                    app.isHasCheck = true
                }
            }).checkAppVersion()
        }
        super.onResume()
    }

    override fun onPause() {
        isForeground = false
        super.onPause()
    }

    /**
     * 打开左菜单
     */
    fun openLeftMenu() {
        // Opens the left drawer and then unlocks it, so it can also be swiped closed or open
        // afterwards.
        drawer_layout.openDrawer(Gravity.LEFT)
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT)
    }

    /**
     * Locks the right drawer and attaches the left-drawer fragment.
     */
    private fun initView() {
        //禁止右边栏滑出
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT)
        initFragment()
    }

    /**
     * 初始化左侧fragment
     */
    fun initFragment() {
        // The fragment is looked up by tag first, so a restored UserCenterFragment is reused and a
        // second copy is not added on recreation.
        val fm = this.supportFragmentManager
        val ft = fm.beginTransaction()
        val leftFragment = fm.findFragmentByTag("userCenterFragment")
        if (leftFragment == null) {
            ft.replace(R.id.left_fragment, UserCenterFragment(), "userCenterFragment")
            ft.commit()
        }
    }

    /**
     * Supplies the layout that declares the banner, grid, drawer and click targets used above.
     */
    override fun getContentId() = R.layout.activity_smain
}
