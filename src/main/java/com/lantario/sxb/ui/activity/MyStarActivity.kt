/*
 * Shows the logged-in user's collected questions in a paged, pull-to-refresh list and lets the
 * user open or remove each one. initClick sets up the refresh layout and the list, and binding the
 * list triggers onRefresh. onRefresh registers the load-more callback and calls getStarData(true),
 * which replaces mDatas; load-more calls getStarData(false), which appends to it. mDatas and
 * currPage are shared by all of these paths. Tapping a row opens the question, and the remove path
 * asks for confirmation, deletes the question on the server and reloads from the first page.
 */
package com.lantario.sxb.ui.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SStarQuestionAdapter
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.vo.TQuestionBean
import com.lantario.sxb.bean.vo.TSubjectBean
import com.zaaach.toprightmenu.MenuItem
import com.zaaach.toprightmenu.TopRightMenu

import com.lantario.sxb.api.SApi
import com.lantario.sxb.bean.vo.ResultVo

import es.dmoral.toasty.Toasty

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_sstar.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.intentFor

import java.util.ArrayList

class MyStarActivity : Base2Activity(), SwipeRefreshLayout.OnRefreshListener {

    override fun getContentId(): Int {
        return R.layout.activity_sstar
    }


    /**
     * Sets the screen title to a fixed string after the base widgets are set up.
     */
    override fun initWidget() {
        super.initWidget()
        titleView.text = "我的收藏"
    }

    override fun initClick() {
        super.initClick()
        back_layout.setOnClickListener { finish() }

        initRefreshLayout()
        initRecycleView(m_recycleview)

        // Runs once without the menu at startup; tapping the subject header calls it again with
        // showMenu set to true.
        reloadSubjectData(false)
        kemu_layout.setOnClickListener {
            reloadSubjectData(true)
        }
    }

    private fun initRefreshLayout() {
        m_refreshlayoyt.setOnRefreshListener(this)
        m_refreshlayoyt.setProgressBackgroundColorSchemeColor(resources.getColor(android.R.color.background_light))
        m_refreshlayoyt.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light)
    }

    private var mListAdapter: SStarQuestionAdapter? = null
    val mDatas = ArrayList<TQuestionBean?>()
    private fun initRecycleView(contentView: RecyclerView?) {
        // The adapter keeps a reference to mDatas, so getStarData changes the list in place and
        // only has to notify the adapter afterwards.
        mListAdapter = SStarQuestionAdapter(mDatas as List<TQuestionBean>)

        contentView?.adapter = mListAdapter
        contentView?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

        contentView?.itemAnimator = DefaultItemAnimator()
        mListAdapter?.setOnItemClickListener({ adapter, view, i ->
            onItemClick(view, i)
        })

        // tag 0: open the question, tag 1: remove it from the collection
        mListAdapter?.setOnItemChildClickListener({ adapter, view, i ->
            if (view.tag == 0) {
                onItemClick(view, i)
            } else if (view.tag == 1) {
                onRightLayoutClick(i)
            }
        })

        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(contentView)
        mListAdapter?.setEmptyView(R.layout.empty_bg)

        // Starts the first page load as soon as the adapter is bound.
        onRefresh()
    }

    var currPage = 1
    /**
     * Uses currPage as a cursor: a refresh resets it to 1, and load-more moves it forward before
     * the request is sent. For example, if page 3 is shown and loading page 4 fails, currPage
     * drops back to 3, so the next attempt asks for page 4 again.
     */
    fun getStarData(isRefresh: Boolean) {
        // With no logged-in user nothing is fetched, and the refresh spinner is never started.
        if (getLoginUser() == null)
            return

        if (isRefresh) {
            m_refreshlayoyt.isRefreshing = true
            currPage = 1
        } else {
            currPage++
        }

        SApi.personCenter_myquestionscollection(getLoginUser()!!.userid, currPage).subscribe({ vo: ResultVo<List<TQuestionBean>> ->
            if (isRefresh) {
                mDatas.clear()
                mDatas.addAll(vo.obj)
                mListAdapter?.notifyDataSetChanged()
                m_refreshlayoyt.isRefreshing = false
            } else if (vo.obj.size == 0) {
                mListAdapter?.loadMoreEnd()
            } else {
                mDatas.addAll(vo.obj)
                mListAdapter?.notifyDataSetChanged()
                mListAdapter?.loadMoreComplete()
            }
        }, {
            // If a refresh fails, the rows already shown stay on screen and only the spinner
            // stops.
            if (isRefresh) m_refreshlayoyt.isRefreshing = false else {
                currPage--
                mListAdapter?.loadMoreFail()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded from page 1 each time the screen resumes.
        onRefresh()
    }

    override fun onRefresh() {
        // The load-more callback is registered again before every refresh, and it always requests
        // the next page.
        mListAdapter?.setOnLoadMoreListener({
            getStarData(false)
        }, m_recycleview)

        getStarData(true)
    }

    fun onItemClick(view: View, position: Int) {
        val bean = mDatas[position]
        if (bean != null) {
            // The bean is posted as a sticky event before the detail screen starts, so it stays
            // available to subscribers that register later.
            EventBus.getDefault().postSticky(bean)
            startActivity(intentFor<QuestionDetailActivity>())
        }
    }

    fun onRightLayoutClick(position: Int) {
        val questionBean = mDatas[position]
        MaterialDialog.Builder(this@MyStarActivity)
                .title("取消收藏").theme(Theme.LIGHT)
                .content("确定要取消收藏吗？").positiveText("确认").negativeText("取消")
                .onPositive { dialog, which ->
                    // The question is taken when the row is tapped, and a null entry throws
                    // here.
                    SApi.paperQuestion_deleteCollectQuestion(questionBean!!.testid)
                            .subscribe(Consumer<ResultVo<String>> {
                                Toasty.success(mContext, "取消收藏成功").show()
                                // After a successful removal, the list reloads from page 1 instead
                                // of removing the single row.
                                getStarData(true)
                            }, Consumer<Throwable> {
                                Toasty.error(mContext, "取消收藏失败").show()
                            })
                }.show()
    }

    /**
     * Supplies the entries shown in the drop-down menu anchored to the subject header.
     */
    var menuItems: List<MenuItem> = ArrayList()
    private val subjectData = ArrayList<TSubjectBean>()
    private fun reloadSubjectData(showMenu: Boolean) {
        if (subjectData.size > 0 || getLoginUser() != null) {
            val showTopRightMenu = {
                val density = resources.displayMetrics.density
                TopRightMenu(this).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth((density * 140).toInt()).showIcon(true).dimBackground(true).needAnimationStyle(true).setAnimationStyle(R.style.TRM_ANIM_STYLE).addMenuList(menuItems).setOnMenuItemClickListener(object : TopRightMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(position: Int) {
                    }
                }).showAsDropDown(findViewById<RelativeLayout>(R.id.kemu_layout), -225, 2)
            }
            val onSubjectSelected = { i: Int -> }
            return
        }
    }

}
