/*
 * Lists the work groups the current student belongs to and lets them enter a group number to join
 * one. The list is loaded by getGroup whenever the activity resumes, which includes the first time
 * it is shown, and whenever the user swipes to refresh. getGroup replaces the contents of mDatas,
 * which the adapter draws directly. The top-right button opens an input dialog whose positive
 * button calls joinAction. joinAction reads the dialog's text field and opens GroupDetailActivity
 * with that number.
 */
package com.lantario.sxb.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SJobGroupAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.TGroupBean
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.RecycleViewDivider
import com.lantario.sxb.utils.ZJColor
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_szuoyequn.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 所在作业群
 */
class GroupActivity: BaseActivity(), SJobGroupAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {


    private var mListAdapter: SJobGroupAdapter?=null
    private val mDatas = ArrayList<TGroupBean>()
    /**
     * Kept as a field so that joinAction, which runs from the dialog's positive callback, can find
     * the dialog's input field.
     */
    var dialog: MaterialDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_szuoyequn)
        back_layout.setOnClickListener { finish() }
        right_button_layout.setOnClickListener {
            dialog = MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .title("加入群")
                    .customView(R.layout.s_dialog_input, true)
                    .positiveText("加入")
                    .negativeText("取消")
                    .onPositive { _, _ ->
                        joinAction()
                    }
                    .show()
            (dialog?.findViewById(R.id.input_edittext) as EditText).hint = "请输入要加入的群号"
        }

        initRecycleView()
        initRefreshLayout()
    }

    private fun initRefreshLayout() {
        // 设置刷新面板颜色
        m_refreshlayoyt.setOnRefreshListener(this)
        m_refreshlayoyt.setProgressBackgroundColorSchemeColor(resources.getColor(android.R.color.background_light))
        m_refreshlayoyt.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light)
    }

    /**
     * 获取作业群列表
     */
    fun getGroup() {
        // The progress indicator is dismissed in the error and completion callbacks.
        showProgress("获取作业群中...")
        SApi.group_groupsbystudentid()
                .compose(bindToLifecycle())
                .subscribe({ result ->
                    val b = CommonApi.valiResultCode(mContext, result)
                    if (b){
                        // The old entries are removed and the new ones added only when the result
                        // code is valid. Otherwise the previous list stays on screen.
                        mDatas.removeAll(mDatas)
                        mDatas.addAll(result.obj)
                        mListAdapter?.notifyDataSetChanged()
                    }
                    // Stops the swipe spinner whether or not the result was valid.
                    m_refreshlayoyt.isRefreshing = false
                }, {
                    dismissProgress()
                    m_refreshlayoyt.isRefreshing = false
                }, {
                    dismissProgress()
                })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is fetched again each time the user comes back to
        // this screen.
        getGroup()
    }



    /**
     * 初始化列表
     */
    private fun initRecycleView() {
        // The adapter holds mDatas itself, so getGroup only has to change that list and call
        // notifyDataSetChanged.
        mListAdapter = SJobGroupAdapter(mContext,mDatas)
        m_recycleview.adapter = mListAdapter
        m_recycleview.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        m_recycleview.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,1,ZJColor.line))
        m_recycleview.itemAnimator = DefaultItemAnimator()
        mListAdapter!!.setOnItemClickListener(this)
    }

    override fun onItemClick(view: View, position: Int) {
    }

    override fun onRefresh() {
        getGroup()
    }

    fun joinAction() {
        // When this runs from onPositive, dialog is the dialog that was just shown, so its input
        // field exists.
        val inputText = (dialog?.findViewById(R.id.input_edittext) as EditText).text.toString()
        L.i("inputText:$inputText")
        // Input that is only whitespace counts as empty and shows a warning. Otherwise the
        // untrimmed text is passed on, so " 123 " is sent with its spaces.
        if (inputText.trim().isBlank()){
            Toasty.warning(mContext, "尚未输入群号").show()
        } else {
            // This only opens the detail screen with the entered number. No join request is made
            // here.
            val intent: Intent = AnkoInternals.createIntent(this, GroupDetailActivity::class.java, arrayOf())
            intent.putExtra("groupNum", inputText)
            startActivity(intent)
        }
    }
}
