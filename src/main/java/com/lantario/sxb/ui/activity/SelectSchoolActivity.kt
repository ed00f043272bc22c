/*
 * Lets the user pick one account from a JSON list passed in the launching intent, then logs in
 * with it. The list is parsed into mDatas in initData, shown through SelectSchoolAdapter, and an
 * item tap sends that entry to login. A successful server reply for a usertype 2 account saves the
 * token, a status flag and the school id to shared preferences, then closes the screen; any other
 * account type only gets a warning. Pending login requests are tracked in mDisposables and dropped
 * in onDestroy.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.MyApp
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SelectSchoolAdapter
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.vo.TUserBean
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ZJColor

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_select_school.*

class SelectSchoolActivity : Base2Activity() {
    override fun getContentId(): Int {
        return R.layout.activity_select_school
    }

    // Stays null until initRecycleView runs from initData, which is why every use goes through a
    // safe call.
    private var mListAdapter: SelectSchoolAdapter? = null

    // Holds the parsed accounts, and adapter positions index straight into it.
    private val mDatas = ArrayList<TUserBean>()

    private val mDisposables = CompositeDisposable()

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        val cur_school = intent.getStringExtra("school_list")
        L.e(cur_school)

        // The extra must be a JSON array of TUserBean objects. Re-serializing it on the next line
        // only logs the parsed result.
        mDatas.addAll(JSON.parseArray(cur_school,TUserBean::class.java))
        val json = JSON.toJSONString(mDatas)
        L.e(json)

        initRecycleView()
    }

    override fun initClick() {
        super.initClick()
        back_layout.setOnClickListener {
            onBackPressed()
        }
    }
    private fun initRecycleView() {
        mListAdapter = SelectSchoolAdapter(mDatas)
        recycleview?.adapter = mListAdapter
        recycleview?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recycleview?.itemAnimator = DefaultItemAnimator()
        recycleview?.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, ZJColor.line))

        mListAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                this@SelectSchoolActivity.onItemClick(view, position)
            }
        }
        mListAdapter?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
            }
        }

        // 开启所有item通用动画
        mListAdapter?.openLoadAnimation()
        //设置true 打开上拉加载更多模式
        mListAdapter?.setEnableLoadMore(true)
        //设置默认的上拉更多加载item数量
        mListAdapter?.setPreLoadNumber(3)
        // Binding before setEmptyView(layoutId) gives the adapter the RecyclerView it needs to
        // inflate the empty layout when mDatas is empty.
        mListAdapter?.bindToRecyclerView(recycleview)
        //这里通过setEmptyView() 来设置当前Recycleview 的空布局
        mListAdapter?.setEmptyView(R.layout.empty_bg)

    }

    fun onItemClick(view: View, position: Int) {
        // The click position is used unchanged as the list index, because no header is added to
        // shift positions.
        val user = mDatas[position]
        login(user)
    }

    fun login(user: TUserBean) {
        // The not-null assertions throw if the chosen entry has no userid, username or loginname.
        ApiManager.getInstance().mQGService.user_selectSchoolLogin(user.userid!!, user.username!!
                , user.loginname!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ resultVo ->

                    if (resultVo.code == 0) {
                        // Accounts other than usertype 2 skip saving: toMainPage only shows a
                        // warning for them, and the screen stays open.
                        if (user.usertype != 2) {
                            toMainPage(user)
                            return@subscribe
                        }
                        // The token has to be set before serializing on the next line, so the
                        // stored user JSON carries it.
                        user.token = resultVo.obj

                        val userJson = JSON.toJSONString(user)
                        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl, userJson)
                        // This is true only when all three states equal 1. For example, edstate=1,
                        // userstate=1 and schoolstate=0 store false.
                        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERSTATUS, user.edstate == 1&&user.userstate ==1&&user.schoolstate ==1)
                        SPUtils.put(MyApp.sInstance,ApiConfig.SCHOOLID,user.schoolid)
                        toMainPage(user)
                    } else {
                        Toasty.warning(mContext, resultVo.msg, Toast.LENGTH_SHORT).show()
                    }
                }, {
                    // On a network or parse error, the progress dialog is hidden and a generic
                    // load-failure warning is shown.
                    dismissProgress()
                    Toasty.warning(mContext, "加载数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show()
                }, { dismissProgress() }).also { mDisposables.add(it) }
                .isDisposed

    }

    // Only usertype 2 has its login data saved at this point and closes this screen.
    fun toMainPage(userModel: TUserBean) {
        if (userModel.usertype == 2) {
            finish()
        } else {
            Toasty.warning(mContext, "仅限学生账号登录").show()

        }
    }

    override fun onDestroy() {
        // Clearing disposes any login still in flight, so its callbacks do not run against a
        // destroyed activity.
        mDisposables.clear()
        super.onDestroy()
    }
}
