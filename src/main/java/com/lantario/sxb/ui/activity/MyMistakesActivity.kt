/*
 * Lists the logged-in student's wrong-answer questions for one subject, filtered by the search
 * box, and lets the user open or delete each one. At startup, reloadSubjectData(false) fetches the
 * subjects that have mistakes and fills subjectData and the parallel menuItems. If no subject is
 * set yet it picks the first one, then calls onRefresh. Choosing a subject from the drop-down,
 * searching, deleting and a QuestionErrEvent all end in onRefresh, which calls getStarData(true)
 * to reload page 1 into mDatas, the list the adapter shows. subjectid and the search text are the
 * shared state every list request reads.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.psvmc.utils.ZJInputUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantario.sxb.R
import com.lantario.sxb.adapter.SMistakesAdapter
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.eventbus.zj.QuestionErrEvent
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.TSubjectBean
import com.lantario.sxb.iinterface.ICommonCallback
import com.lantario.sxb.utils.Constans
import com.lantario.sxb.utils.JsonUtil
import com.lantario.sxb.utils.SubjectUtils
import com.lantario.sxb.widget.dialog.LogoutDialog
import com.zaaach.toprightmenu.MenuItem
import com.zaaach.toprightmenu.TopRightMenu

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * @description: 个人错题
 */
class MyMistakesActivity : Base2Activity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until initRecycleView runs, so every later use goes through a ?. call.
     */
    private var mListAdapter: SMistakesAdapter? = null
    /**
     * Page number sent with each list request; getStarData resets it to 1 on refresh and adds one
     * otherwise.
     */
    private var currPage = 1
    /**
     * Subject id as text, sent with every list request and passed to the history screen; set to
     * the first subject on the first subject load and afterwards by menuItemClick.
     */
    private var subjectid = ""
    /**
     * The same list instance is given to the adapter, so click positions index straight into it.
     */
    private val mDatas: ArrayList<NewTQuestionBean> = arrayListOf()

    //我的错题科目数据
    private val subjectData: ArrayList<TSubjectBean> = arrayListOf()
    /**
     * Built in the same order as subjectData, so a menu position maps to the subject at that
     * index; each item's id holds the subject id as text.
     */
    private var menuItems: MutableList<MenuItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events are received for the activity's
        // whole life.
        EventBus.getDefault().register(this)
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<TextView>(R.id.titleView).text = "我的错题"
        // Keeps the keyboard closed when the screen opens, even though it has a search field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        initRefreshLayout()
        var mRecyleView = findViewById<RecyclerView>(R.id.m_recycleview)
        initRecycleView(mRecyleView)
    }

    override fun initClick() {
        super.initClick()
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener {
            onBackPressed()
        }
        findViewById<EditText>(R.id.search_edittext).addTextChangedListener(object : TextWatcher {
            // Any edit brings back the search icon and hides the clear icon, so the clear icon
            // stays only until the text changes again.
            override fun afterTextChanged(s: Editable?) {
                findViewById<ImageView>(R.id.search_close_imageview).visibility = View.GONE
                findViewById<ImageView>(R.id.search_imageview).visibility = View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<EditText>(R.id.search_edittext).setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                onRefresh()
            }
            // Returning false leaves the action unconsumed, so the framework's default handling
            // for the key still runs.
            false
        }
        findViewById<ImageView>(R.id.search_imageview).setOnClickListener {
            val search = findViewById<EditText>(R.id.search_edittext)
            // The clear icon is shown only when there is text; the search runs either way, and an
            // empty query reloads the unfiltered list.
            if (search.text.toString().isNotEmpty()) {
                findViewById<ImageView>(R.id.search_close_imageview).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.search_imageview).visibility = View.GONE
            }
            onRefresh()
            ZJInputUtils.hideInput(this)
        }

        findViewById<ImageView>(R.id.search_close_imageview).setOnClickListener {
            // setText triggers afterTextChanged, which already swaps the icons; the next two lines
            // set the same state directly.
            findViewById<EditText>(R.id.search_edittext).setText("")
            findViewById<ImageView>(R.id.search_close_imageview).visibility = View.GONE
            findViewById<ImageView>(R.id.search_imageview).visibility = View.VISIBLE
            onRefresh()
        }

        findViewById<RelativeLayout>(R.id.kemu_layout).setOnClickListener {
            // true makes the reload open the subject menu instead of reloading the question list.
            reloadSubjectData(true)
        }
        findViewById<RelativeLayout>(R.id.ques_err_history).setOnClickListener {
            var intent = AnkoInternals.createIntent(this, QuesErrHistoryActivity::class.java, arrayOf())
            intent.putExtra("subjectid", subjectid)
            startActivity(intent)
        }
    }



    override fun initLogic() {
        super.initLogic()
        // false makes the first list request wait until a subject has been chosen from the
        // server's subject list.
        reloadSubjectData(false)
    }



    override fun onResume() {
        super.onResume()
        // Redraws the rows when the user returns, for example from the detail screen.
        mListAdapter?.notifyDataSetChanged()
    }


    override fun onRefresh() {
        // Installs a load-more listener that marks loading complete and ended without requesting
        // another page, so the list holds only what the page-1 request returned.
        mListAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mListAdapter?.loadMoreComplete();
            mListAdapter?.loadMoreEnd()
        }, findViewById<RecyclerView>(R.id.m_recycleview))
        getStarData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initRefreshLayout() {
        // A pull gesture calls onRefresh on this activity.
        findViewById<SwipeRefreshLayout>(R.id.m_refreshlayoyt).setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(R.id.m_refreshlayoyt).run {
            setProgressBackgroundColorSchemeColor(resources.getColor(android.R.color.background_light))
            setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light
            )
        }
    }

    private fun initRecycleView(contentView: RecyclerView?) {
        mListAdapter = SMistakesAdapter(mDatas)
        contentView?.adapter = mListAdapter
        contentView?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        contentView?.itemAnimator = DefaultItemAnimator()
        mListAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            onItemClick(view, position)
        }
        mListAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (view.tag == 0) {
                onItemClick(view, position)
            } else if (view.tag == 1) {
                onRightLayoutClick(position)
            }
        }
        mListAdapter?.openLoadAnimation()
        mListAdapter?.setEnableLoadMore(true)
        // The adapter starts a load-more when the user scrolls to within three items of the end.
        mListAdapter?.setPreLoadNumber(3)
        mListAdapter?.bindToRecyclerView(contentView)
        // Called after bindToRecyclerView because inflating the empty layout needs the bound
        // RecyclerView.
        mListAdapter?.setEmptyView(R.layout.empty_bg)

    }

    fun getStarData(isRefresh: Boolean) {
        // With no logged-in user, nothing happens and the spinner is not shown.
        if (loginUser == null) return
        if (isRefresh) {
            findViewById<SwipeRefreshLayout>(R.id.m_refreshlayoyt).isRefreshing = true
            currPage = 1
        } else {
            currPage++
        }
        val disposable =
            SApi.userQuestion_searchquestion(findViewById<EditText>(R.id.search_edittext).text.toString(), subjectid, loginUser!!.userid, currPage)
                .compose(bindToLifecycle()).map { it }.subscribe({ resultVo ->
                    val checkResult = CommonApi.valiResultCode(mContext, resultVo)
                    // Only a refresh whose result passes valiResultCode replaces the rows; a
                    // failed check, or a page request, leaves mDatas unchanged.
                    if (checkResult && isRefresh) {
                        // removeAll on itself empties the list before the new page is added.
                        mDatas.removeAll(mDatas)
                        mDatas.addAll(resultVo.obj!!)
                        mListAdapter?.setNewData(mDatas)
                        mListAdapter?.notifyDataSetChanged()
                    }


                }, { t ->
                    if (isRefresh) {
                        // On error a refresh stops the spinner, while a page request reports the
                        // failure to the adapter's load-more footer.
                        findViewById<SwipeRefreshLayout>(R.id.m_refreshlayoyt).isRefreshing = false
                    } else {
                        mListAdapter?.loadMoreFail()
                    }
                }, {
                    // onError and onComplete are exclusive, so the spinner is stopped exactly once
                    // per refresh.
                    if (isRefresh) {
                        findViewById<SwipeRefreshLayout>(R.id.m_refreshlayoyt).isRefreshing = false
                    }
                })
        disposable.isDisposed
    }

    fun onItemClick(view: View, position: Int) {
        val questionBean = mDatas.get(position)
        val intent = AnkoInternals.createIntent(this, QuestionDetailActivity::class.java, arrayOf())
        intent.putExtra(Constans.SHOW_START_BTN, true)
        // The question goes to the detail screen as a JSON string, with SHOW_START_BTN set to
        // true.
        intent.putExtra(Constans.JSON, JsonUtil.toJsonString(questionBean))
        startActivity(intent)
    }

    fun onRightLayoutClick(position: Int) {
        val item = mDatas.get(position)
        // loginUser is read when the dialog opens; the confirm callback then uses it with !!, so
        // it must not be null at that point.
        val loginuser = loginUser
        LogoutDialog(this, object : ICommonCallback {
            override fun sure() {
                yichu_cuoti(item.questionid, loginuser!!.userid)
            }
        })
            .setHintText("确定要删除该错题吗？")
            .setSureText("确认")
            .show()
    }

    private fun reloadSubjectData(needShow: Boolean) {
        // loginUser!! throws if there is no user, unlike getStarData, which just returns.
        val disposable = SApi.group_getStuErrSubject(loginUser!!.userid).compose(bindToLifecycle())
            .subscribe({ resultVo: ResultVo<List<TSubjectBean>> ->
                val checkResult = CommonApi.valiResultCode(mContext, resultVo)
                if (checkResult) {
                    dismissProgress()
                    // valiResultCode has already passed here; code is still checked for 0, and any
                    // other code shows the server's message.
                    if (resultVo.code == 0) {
                        if (resultVo.obj.size > 0) {
                            subjectData.removeAll(subjectData)
                            subjectData.addAll(resultVo.obj)
                            menuItems.removeAll(menuItems)
                            for (i in subjectData.indices) {
                                // A subject with id 5 becomes a MenuItem whose id is "5", with an
                                // icon chosen from the subject name.
                                menuItems.add(MenuItem(subjectData[i].subjectid.toString(), SubjectUtils.getImageIdByName(subjectData[i].subjectname), subjectData[i].subjectname))
                            }
                            // Only fills subjectid while it is still empty, so later reloads keep
                            // the user's chosen subject.
                            if (subjectData.size != 0 && subjectid == "") {
                                subjectid = subjectData[0].subjectid.toString()
                                findViewById<TextView>(R.id.kemu_titleview).text = subjectData[0].subjectname
                            }
                            if (needShow) {
                                showMenu()
                            } else {
                                onRefresh()
                            }
                        } else {
                            // With no subjects, no question request is made and the menu does not
                            // open.
                            Toasty.info(mContext, "暂时没有错题呦！").show()
                        }
                    } else {
                        Toasty.warning(mContext, resultVo.msg).show()
                    }
                }
            }, { t: Throwable? ->
                t?.printStackTrace()
                dismissProgress()
                Toasty.info(this, "网络错误").show()
            }, {
                dismissProgress()
            })
        disposable.isDisposed
    }

    fun showMenu() {
        // The width is 140 dp in pixels; at density 2.0 that is 280 px. The dropdown is offset
        // -225 px horizontally and 2 px vertically from kemu_layout.
        val density = resources.displayMetrics.density
        TopRightMenu(this)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setWidth((density * 140).toInt())
            .showIcon(true) //显示菜单图标
            .dimBackground(true) //背景变暗
            .needAnimationStyle(true) //显示动画
            .setAnimationStyle(R.style.TRM_ANIM_STYLE)
            .addMenuList(menuItems)
            .setOnMenuItemClickListener { position -> menuItemClick(position) }
            .showAsDropDown(findViewById<RelativeLayout>(R.id.kemu_layout), -225, 2)
    }

    fun menuItemClick(position: Int) {
        // The position indexes menuItems, which lines up with subjectData.
        subjectid = menuItems.get(position).id.toString()
        findViewById<TextView>(R.id.kemu_titleview).text = menuItems.get(position).text
        onRefresh()
    }


    fun yichu_cuoti(questionid: Int, studentid: Int) {
        // The request runs on the io scheduler, and the result is handled on the main thread so it
        // can show toasts and refresh the list.
        val disposable = ApiManager.getInstance().mQGService.question_yiChuQuestion(questionid, studentid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer<ResultVo<String>> { resultVo ->
                if (resultVo.code == 0) {
                    Toasty.success(mContext, resultVo.msg, Toast.LENGTH_SHORT).show()
                    // Reloading page 1 removes the deleted question from the list.
                    onRefresh()
                } else {
                    Toasty.warning(mContext, resultVo.msg, Toast.LENGTH_SHORT).show()
                }
            }, Consumer<Throwable> { throwable ->
                dismissProgress()
                Toasty.warning(mContext, "加载数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show()
            }, Action {
            })
        disposable.isDisposed
    }

    /**
     * Because the subscription is sticky, the last posted QuestionErrEvent is also delivered at
     * registration, so a change posted before this screen opened still triggers a refresh on the
     * main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: QuestionErrEvent) {
        onRefresh()
    }

    override fun getContentId(): Int {
        return R.layout.activity_smistakes
    }
}
