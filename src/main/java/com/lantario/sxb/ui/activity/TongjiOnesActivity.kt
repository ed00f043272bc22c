/*
 * Shows one assignment's statistics, switching between three fragments from a top-right drop-down
 * menu, or fetches the wrong questions and hands them to the report screen. Menu positions 0 to 2
 * set currentIndex and rebuild the fragment. Position 3 instead clears ansList and calls
 * getQuestionList. Its map step fills ansList in step with the response, and showErrorPage then
 * checks that questionList and ansList line up before launching the report.
 */
package com.lantario.sxb.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.eventbus.zj.QuestionResultEvent
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.ui.fragment.STongjiOnesErrorReasonFragment
import com.lantario.sxb.ui.fragment.STongjiOnesRateFragment
import com.lantario.sxb.ui.fragment.STongjiOnesTimeFragment
import com.lantario.sxb.utils.JsonUtil
import com.lantario.sxb.utils.L
import com.zaaach.toprightmenu.MenuItem
import com.zaaach.toprightmenu.TopRightMenu
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_stongji_ones.*

class TongjiOnesActivity : BaseActivity() {
    var paperid: Int? = null //作业id
    var groupid: Int? = null
    var userid: Int? = null //学生id
    var psid: Int? = null //学情id
    // Index into menuItems of the statistic shown; only 0 to 2 are ever assigned, because position
    // 3 takes the wrong-question path.
    private var currentIndex = 0
    private val questionList = ArrayList<NewTQuestionBean>()
    // User answers parallel to questionList by position; a question with no answer adds an empty
    // string so both lists keep equal length.
    private var ansList: MutableList<String> = ArrayList()

    var menuItems: MutableList<MenuItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stongji_ones)
        back_layout.setOnClickListener { finish() }
        paperid = intent.getIntExtra("paperid", 0)
        groupid = intent.getIntExtra("groupid", 0)
        userid = intent.getIntExtra("userid", 0)
        psid = intent.getIntExtra("psid", 0)

        // Order matters: each entry's list index is the position the menu listener and
        // initFragment switch on.
        menuItems.add(MenuItem(R.mipmap.menu_time, "用时统计"))
        menuItems.add(MenuItem(R.mipmap.menu_right_rate, "正确率统计"))
        menuItems.add(MenuItem(R.mipmap.menu_error, "错误原因统计"))
        menuItems.add(MenuItem(R.mipmap.menu_error_ques, "错题列表"))
        initFragment()

        s_tongji_layout.setOnClickListener {
            showMenu()
        }
    }

    fun showMenu() {
        TopRightMenu(this)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .showIcon(true)     //显示菜单图标
                .dimBackground(true)     //背景变暗
                .needAnimationStyle(true)   //显示动画
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(menuItems)
                .setOnMenuItemClickListener { position ->
                    if (position == 3) {
                        // Cleared first because getQuestionList appends; without this a second tap
                        // would double ansList and fail the size check in showErrorPage.
                        ansList.clear()
                        getQuestionList()
                    } else {
                        currentIndex = position
                        initFragment()
                    }
                }
                .showAsDropDown(s_tongji_layout, -230, 2)
    }

    /**
     *接口方式获取错题列表
     */
    fun getQuestionList() {
        showProgress("获取错题中...")
        val loginUser = loginUser ?: return
        // The map step runs before the subscriber, so ansList is already built from the same obj
        // list that is later copied into questionList.
        val disposable = SApi.paperapi_errorquestionanswers(psid).map { resultVo ->
            for (i in resultVo.obj!!.indices) {
                if ((resultVo.obj!![i] as NewTQuestionBean).useranswer == null) {
                    ansList.add("")
                } else {
                    ansList.add((resultVo.obj!![i] as NewTQuestionBean).useranswer!!)
                }
            }
            resultVo
        }.compose(bindToLifecycle())
                .subscribe({ vo ->
                    dismissProgress()
                    val b = CommonApi.valiResultCode(mContext, vo!!)
                    if (b) {
                        // Empties the list so the new response replaces it instead of being
                        // appended.
                        questionList.removeAll(questionList)
                        questionList.addAll(vo.obj!!)
                        //显示错题界面
                        showErrorPage()
                    }
                }, { e ->
                    Toasty.error(mContext, "获取错题失败！").show()
                    L.e(e.message ?: "")
                    dismissProgress()
                }, {
                })
        disposable.isDisposed
    }

    fun showErrorPage() {
        if (questionList.size == 0) {
            Toasty.warning(mContext, "该作业没有错题！").show()
        } else if (questionList.size == ansList.size) {
            val event = QuestionResultEvent()
            event.newQuestionList = questionList
            event.newQAnswerList = ansList as List<String>?
            event.currentIndex = 0
            val intent = Intent(this, PracticeReport2Activity::class.java)
            intent.putExtra("json", JsonUtil.toJsonString(event))
            intent.putExtra("isShowErrorBtn", true)
            intent.putExtra("type", "practice")
            startActivity(intent)
        } else {
            Toasty.warning(mContext, "试题与答案数量不一致！").show()
        }
    }

    fun initFragment() {
        // The title is set before the login check, so it changes even when no fragment is swapped
        // in.
        titleView.text = menuItems[currentIndex].text
        val loginUser = loginUser ?: return
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The student id passed to the fragments comes from the logged-in user, not from the
        // userid extra.
        val mstudentid = loginUser.userid!!
        when (currentIndex) {
            0 -> transaction.replace(R.id.m_fragment1, STongjiOnesTimeFragment.getInstance(mContext, paperid.toString(), groupid, mstudentid), "STongjiOnesTimeFragment")
            1 -> transaction.replace(R.id.m_fragment1, STongjiOnesRateFragment.getInstance(mContext, paperid.toString(), groupid, mstudentid), "STongjiOnesRateFragment")
            2 -> transaction.replace(R.id.m_fragment1, STongjiOnesErrorReasonFragment.getInstance(mContext, paperid.toString(), mstudentid), "STongjiOnesErrorReasonFragment")
        }
        // For an index outside 0 to 2 no replace is queued, so this commit changes nothing.
        transaction.commit()
    }
}
