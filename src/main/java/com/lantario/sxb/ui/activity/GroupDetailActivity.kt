/*
 * Shows one group, looked up by the code in the "groupNum" intent extra, and lets the user join
 * it. onCreate reads the extra and calls getGroupData. That method requests the group, stores it
 * in groupBean, and only then calls initView to fill the text views and wire the join button.
 * joinGroup sends groupBean's groupid, so it can run only after a successful fetch. Both requests
 * are bound to the activity lifecycle and dismiss the progress indicator on error or completion.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.TGroupBean

import es.dmoral.toasty.Toasty

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class GroupDetailActivity:BaseActivity() {

    var groupNum: String? = null
    var groupBean:TGroupBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_squn_detail)
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener {
            finish()
        }
        groupNum = intent.getStringExtra("groupNum")

        getGroupData()

    }

    fun getGroupData(){
        // A null, empty or whitespace-only code stops here, before any request is made or progress
        // is shown.
        if (groupNum.isNullOrBlank()) {
            Toasty.warning(mContext,"组不能为空").show()
            return
        }
        showProgress("获取群信息中...")
        SApi.group_groupbycode(groupNum).compose(bindToLifecycle())
                .subscribe({
                    // Only results accepted by CommonApi.valiResultCode update groupBean and the
                    // views; otherwise the labels stay unfilled.
                    if (CommonApi.valiResultCode(mContext, it)) {
                        groupBean = it.obj
                        initView()
                    }
                }, {dismissProgress()}, {dismissProgress()})
    }


    fun initView(){
        findViewById<TextView>(R.id.groupnum_textview).text = "作业群号 :"+groupBean?.groupcode
        findViewById<TextView>(R.id.groupinfo_textview).text = groupBean?.groupname.toString()
        // The listener is attached only after a successful fetch, so tapping the button before
        // data arrives does nothing.
        findViewById<RoundTextView>(R.id.join_button).setOnClickListener{
            if (groupBean != null){
                joinGroup()
            }
        }

    }

    fun joinGroup(){
        showProgress("正在加入...")
        SApi.group_savegstudent(groupBean?.groupid).compose(bindToLifecycle())
                .subscribe({
                    if (CommonApi.valiResultCode(mContext, it)) {
                        Toasty.success(mContext,"加入成功").show()
                        // After a successful join, a two-second timer closes the screen on the
                        // main thread, so the success toast is seen first.
                        Observable.timer(2000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                finish()
                        }
                    }
                }, {dismissProgress()}, {dismissProgress()})
    }

}
