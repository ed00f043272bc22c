/*
 * Runs the screen shown before an exam starts. On create it asks for storage and camera
 * permissions. initData then loads the latest exam for the "epsid" extra, fills in the title, time
 * range and optional description popup, and starts a countdown to the start time. The start button
 * stays disabled and gray until that countdown reaches zero. Its click handler then calls the
 * start endpoint and passes the questions as JSON, with epsid and endtime, to ExaminingActivity.
 * The countdown subscription lives in a shared CompositeDisposable that is cleared in onDestroy,
 * while the network calls are bound to the activity lifecycle.
 */
package com.lantario.sxb.ui.activity

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.utils.BtnUtils
import com.lantario.sxb.utils.DisplayUtils
import com.lantario.sxb.utils.JsonUtil
import com.lantario.sxb.utils.PopUtils
import com.lantario.sxb.widget.LoadingView
import com.trello.rxlifecycle2.android.ActivityEvent

import es.dmoral.toasty.Toasty

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_sexam.*

class ExamActivity : Base2Activity() {

    // Epoch seconds, not milliseconds: they are multiplied by 1000L for Date and compared against
    // currentTimeMillis divided by 1000.
    private var starttime: Long = 0
    private var endtime: Long = 0
    private var mPopUtils: PopUtils?=null

    // Holds only the countdown ticker; refreshTime clears it before adding a new one, so at most
    // one ticker updates the label.
    private var disposable = CompositeDisposable()

    // Stays -1 when the extra is missing, and that value is still sent to both API calls.
    private var epsid: Int = -1
    // Whole minutes from integer division, e.g. endtime − starttime = 5400 s gives "90".
    private var totalTime:String=""
    private  var quesList:MutableList<NewTQuestionBean> = mutableListOf()

    override fun getContentId(): Int {
        return R.layout.activity_sexam
    }

    // Set at the end of every onNext in getRecentlyExam, even when the result code fails; the
    // error path never sets it, so the start button then only shows a wait toast.
    private var isloadover: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reqPermission()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        epsid = intent.getIntExtra("epsid", -1)
        LoadingView.getInstance().init(this)
        // Makes rlTime a square of 80% of the screen width, e.g. 1080 px gives 864 × 864.
        var l1 = rlTime.layoutParams
        l1.width = (DisplayUtils.getWidthPx() * 0.8).toInt()
        l1.height = (DisplayUtils.getWidthPx() * 0.8).toInt()
        rlTime.layoutParams = l1
        // Disabled before the load starts so the exam can't be started until showStartBtn runs.
        initStartBtn()

        getRecentlyExam()
        setListener()

    }


    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    override fun onRestart() {
        super.onRestart()
    }

    private fun reqPermission() {
        requestPermission(arrayOf(
                READ_EXTERNAL_STORAGE, CAMERA,
                WRITE_EXTERNAL_STORAGE),
                object : PermissionHandler() {
                    override fun onGranted() {
                    }

                    // Shows a dialog whose confirm button opens this app's system details page,
                    // where permissions can be granted by hand.
                    override fun onNeverAsk(): Boolean {
                        MaterialDialog.Builder(mContext).theme(Theme.LIGHT).title("授权").content("应用没有所需权限,会影响应用正常使用,要授予权限吗?").positiveText("确认").negativeText("取消").onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                            val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            localIntent.data = Uri.fromParts("package", packageName, null)
                            startActivity(localIntent)
                        }).show()
                        return true
                    }
                })
    }

    // Only called when the exam has a non-empty description, so mPopUtils stays null otherwise.
    // The popup is sized to 80% of screen width and 70% of screen height.
    private fun initPop(des: String) {

        mPopUtils = PopUtils(this,R.layout.exam_hint_pop)
        mPopUtils!!.setPopWidthAndHeight((DisplayUtils.getWidthPx() * 0.8).toInt(),(DisplayUtils.getHeightPx() * 0.7).toInt())
        val view= mPopUtils!!.getRoot2()
        val tv = view.findViewById(R.id.tvContent) as TextView
        val llExit = view.findViewById(R.id.llExit) as LinearLayout
        tv.text=des
        // The first display is delayed 100 ms on the main thread, and the timer is dropped if the
        // activity is destroyed first.
        var disposable = Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent<Long>(ActivityEvent.DESTROY)).subscribe {
            mPopUtils!!.showAtLocation(llRoot, Gravity.CENTER, 0, 0)
        }
        disposable.isDisposed
         //防止Pop消失的时候背景恢复不正常
        mPopUtils!!.mPopupWindow.setOnDismissListener({
            val params = window.attributes
            params.alpha = 1f
            window.attributes = params
        })
        llExit.setOnClickListener {
            mPopUtils!!.dismiss()
        }
    }


    private fun setListener() {
        rlBack.setOnClickListener {
            finish()
        }
        btnBackHome.setOnClickListener {
            finish()
        }

        // Reopens the same popup; the null check covers exams without a description, where this
        // text view is also hidden.
        tvExamDes.setOnClickListener {
            if(mPopUtils!=null){
                mPopUtils!!.showAtLocation(llRoot, Gravity.CENTER, 0, 0)
            }
        }
    }

    private fun initStartBtn() {
        btnStartExam.setEnabled(false)
        var delegate = btnStartExam.getDelegate()
        delegate.backgroundColor = ContextCompat.getColor(this, R.color.gray)
    }

    private fun getRecentlyExam() {
        val disposable= SApi.getRecentlyExam(epsid)
                .compose(bindToLifecycle())
            .subscribe({
                val isSuccess = CommonApi.valiResultCode(mContext,it)
                if(isSuccess){
                    // A successful result with no exam object is treated as a load failure and
                    // shows the empty layout.
                    if(it.obj==null){
                        rlHasData.visibility=View.GONE
                        llNodata.visibility=View.VISIBLE
                        tvStatus.text="试卷加载失败..."
                        return@subscribe
                    }else{
                        rlHasData.visibility=View.VISIBLE
                        llNodata.visibility=View.GONE
                        tvStatus.text="试卷加载中..."
                        // Clearing before addAll replaces any earlier list instead of appending
                        // duplicates.
                        quesList!!.clear()
                        quesList!!.addAll(it.obj.psqList)

                        val starttime = it.obj.examSubjectBean.starttime.toString()
                        val endtime = it.obj.examSubjectBean.endtime.toString()
                        this.starttime=starttime.toLong()
                        this.endtime=endtime.toLong()
                        totalTime=((this.endtime-this.starttime)/60).toString()

                        // Positive means the exam starts in that many seconds; zero or negative
                        // means it has already begun.
                        val disTime = getStartTimediff()

                        // Seconds are turned into milliseconds for Date, e.g. 1700000000 becomes
                        // 1700000000000 ms.
                        var dd1 = SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(Date(this.starttime * 1000L))
                        var dd2 = SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(Date(this.endtime * 1000L))
                        tvExamTitle.text=it.obj.examname+it.obj.subjectname+"检测"
                        if(TextUtils.isEmpty(it.obj.examcomm)){
                            tvExamDes.visibility=View.GONE
                        }else{
                            tvExamDes.visibility=View.VISIBLE
                            initPop(it.obj.examcomm)
                        }
                        tvTime.text = "时间:" + dd1 + " - " + dd2+" 共"+totalTime+"分钟"
                        tvStatus.text="试卷加载中..."
                        // If the start time has already passed, the button is enabled right away;
                        // the countdown still starts and simply shows the finished state.
                        if(disTime<=0){
                            tvStatus.text="试卷准备好了~"
                            showStartBtn()
                        }
                        refreshTime()
                    }

                }else{
                    rlHasData.visibility=View.GONE
                    llNodata.visibility=View.VISIBLE
                }
                this.isloadover=true
                LoadingView.getInstance().dismiss()

            },{
                rlHasData.visibility=View.GONE
                llNodata.visibility=View.VISIBLE
                LoadingView.getInstance().dismiss()
            },{
                LoadingView.getInstance().dismiss()
            })
        disposable.isDisposed
    }

    // Both time helpers compare epoch seconds with the current time truncated to seconds.
    private fun getStartTimediff(): Long {
        val nowTime = System.currentTimeMillis() / 1000
        var disTime = starttime - nowTime
        return disTime
    }
    private fun getEndTimediff(): Long {
        val nowTime = System.currentTimeMillis() / 1000
        var disTime = endtime - nowTime
        return disTime
    }


    private fun refreshTime() {
        disposable.clear()
        // The zero initial delay fills the label at once instead of after the first second.
        val disposable = Observable.interval(0, 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    var disTime = getStartTimediff()
                    // Clamped to 0, so after the start time every tick calls showStartBtn again
                    // and re-applies its color and click listener.
                    if(disTime<=0){
                        showStartBtn()
                        disTime=0
                    }
                    // Minutes are not capped at 60: 7200 s shows "120:00", and 125 s gives min 2 →
                    // "02", sec 5 → "05", i.e. "02:05".
                    val min = disTime / 60
                    var rmin = min.toString()
                    if (rmin == "0") {
                        rmin = "00"
                    }
                    if (rmin.length < 2) {
                        rmin = "0" + rmin
                    }
                    val sec = disTime % 60
                    var rsec = sec.toString()
                    if (rsec == "0") {
                        rsec = "00"
                    }
                    if (rsec.length < 2) {
                        rsec = "0" + rsec
                    }
                    var countTime = rmin + ":" + rsec
                    // Only true at zero, because 1–59 s still shows "00:ss".
                    if (rmin == "00" && rsec == "00") {
                        countTime = "检测开始"
                    }
                    tv_count_down_time.text = countTime


                }, {

                })
        this.disposable.add(disposable)
    }
    private fun showStartBtn() {
        btnStartExam.setEnabled(true)
        var delegate = btnStartExam.getDelegate()
        delegate.backgroundColor = ContextCompat.getColor(this, R.color.c_maintheme_color)

        // A fast-click check comes first; after that the exam must have finished loading before
        // the start request is sent.
        btnStartExam.setOnClickListener {
            if(BtnUtils.isFastClick()){
                Toasty.warning(this,"点太快了,亲~").show()
            }else{
                if(isloadover){
                   startExam()
                }else{
                    Toasty.warning(this,"试卷未加载完成~请耐心等待...").show()
                }
            }
        }

    }

    private fun startExam() {

        val disposable=SApi.startDoExam(epsid)
                .compose(bindToLifecycle()).subscribe({
            var isSuccess = CommonApi.valiResultCode(mContext,it)
            if(isSuccess){
                val intent=Intent(this,ExaminingActivity::class.java)
                intent.putExtra("epsid",epsid)
                intent.putExtra("json",JsonUtil.toJsonString(quesList!!))
                intent.putExtra("endtime",endtime)
                startActivity(intent)
                finish()
            }
        },{
            // Shown only for stream errors; a failed result code is left to valiResultCode.
            Toasty.warning(this,"开始检测失败,请检查网络后重试~").show()
        },{

        })
        disposable.isDisposed

    }
}
