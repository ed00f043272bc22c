/*
 * Shows stage statistics for one subject: the 7, 15 and 30 day buttons pick a date range and a
 * drop-down menu picks one of four metrics, and together they decide which fragment fills the
 * m_fragment1 container. The flow is that onCreate builds the menu items, then resetDayView sets
 * begintime and endtime and styles the buttons before initFragment reads those dates. resetDayView
 * must therefore run before initFragment every time the range changes. currentIndex indexes
 * menuItems for both the title text and the fragment choice, so the menu order has to match the if
 * chain in initFragment.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.view.ViewGroup

import com.lantario.sxb.R
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.ui.fragment.STongjiStageErrorReasonFragment
import com.lantario.sxb.ui.fragment.STongjiStagePointFragment
import com.lantario.sxb.ui.fragment.STongjiStageRateFragment
import com.lantario.sxb.ui.fragment.STongjiStageTimeFragment
import com.lantario.sxb.utils.ZJColor
import com.lantario.sxb.utils.ZJ_DateUtils
import com.lantario.sxb.widget.TbottomDialogMenu
import com.zaaach.toprightmenu.MenuItem
import com.zaaach.toprightmenu.TopRightMenu
import kotlinx.android.synthetic.main.activity_stongji_stage.*

/*
* 统计_阶段
* */
class TongjiStageActivity : BaseActivity() {

    // Position in menuItems of the selected metric; it starts at 0, the homework time view.
    private var currentIndex = 0
    var subjectid = ""
    // resetDayView only handles 7, 15 and 30; any other value leaves the button styling and
    // begintime unchanged.
    var selectDays = 7
    // Both range strings come from ZJ_DateUtils and are recomputed on every resetDayView call, so
    // endtime moves to the current date whenever a day button is tapped.
    var begintime = ""
    var endtime = ""
    var menuItems: MutableList<MenuItem> = mutableListOf()


    var bottomDialogMenu: TbottomDialogMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stongji_stage)
        back_layout.setOnClickListener {
            finish()
        }
        // initFragment later parses this with toInt, so the extra has to hold an integer string.
        subjectid = intent.getStringExtra("subjectid")
        // The order of these four items fixes the indices 0 to 3 that initFragment maps to the
        // time, rate, error reason and knowledge point fragments.
        menuItems.add(MenuItem(R.mipmap.menu_time2, "作业用时"))
        menuItems.add(MenuItem(R.mipmap.menu_right_rate, "题型正确率"))
        menuItems.add(MenuItem(R.mipmap.menu_error, "错误原因分析"))
        menuItems.add(MenuItem(R.mipmap.menu_point, "知识点分析"))
        // This runs before initFragment so that begintime and endtime are set when they are passed
        // to the fragment.
        resetDayView()
        reloadKemuData()
        initFragment()

        // Each day button sets the range, recomputes the dates and restyles the buttons, then
        // rebuilds the fragment for the new range while keeping the current metric.
        day7_textview.setOnClickListener {
            selectDays = 7
            resetDayView()
            initFragment()
        }
        day15_textview.setOnClickListener {
            selectDays = 15
            resetDayView()
            initFragment()
        }
        day30_textview.setOnClickListener {
            selectDays = 30
            resetDayView()
            initFragment()
        }
        s_tongji_layout.setOnClickListener {
            showMenu()
        }
    }

    /*
    * 显示指标菜单
    * */
    fun showMenu() {
        TopRightMenu(this)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .showIcon(true)     //显示菜单图标
                .dimBackground(true)    //背景变暗
                .needAnimationStyle(true)   //显示动画
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(menuItems)
                .setOnMenuItemClickListener(object : TopRightMenu.OnMenuItemClickListener {
                    // i is the position clicked in menuItems; storing it and rebuilding the
                    // fragment keeps the chosen date range.
                    override fun onMenuItemClick(i: Int) {
                        currentIndex = i
                        initFragment()
                    }
                })
                .showAsDropDown(s_tongji_layout, -230, 2)
    }

    /*
  * 切换时间时改变状态标识
  * */
    fun resetDayView() {
        // For example, with selectDays 15 the 15-day button gets ZJColor.blue for its border and
        // text, the other two get ZJColor.line, and begintime comes from getLast15Day.
        endtime = ZJ_DateUtils.getNowDate()
        if (selectDays == 7) {
            day7_textview.delegate.strokeColor = ZJColor.blue
            day7_textview.setTextColor(ZJColor.blue)

            day15_textview.delegate.strokeColor = ZJColor.line
            day15_textview.setTextColor(ZJColor.line)

            day30_textview.delegate.strokeColor = ZJColor.line
            day30_textview.setTextColor(ZJColor.line)
            begintime = ZJ_DateUtils.getLast7Day()
        } else if (selectDays == 15) {
            day7_textview.delegate.strokeColor = ZJColor.line
            day7_textview.setTextColor(ZJColor.line)

            day15_textview.delegate.strokeColor = ZJColor.blue
            day15_textview.setTextColor(ZJColor.blue)

            day30_textview.delegate.strokeColor = ZJColor.line
            day30_textview.setTextColor(ZJColor.line)
            begintime = ZJ_DateUtils.getLast15Day()
        } else if (selectDays == 30) {
            day7_textview.delegate.strokeColor = ZJColor.line
            day7_textview.setTextColor(ZJColor.line)
            day15_textview.delegate.strokeColor = ZJColor.line
            day15_textview.setTextColor(ZJColor.line)
            day30_textview.delegate.strokeColor = ZJColor.blue
            day30_textview.setTextColor(ZJColor.blue)
            begintime = ZJ_DateUtils.getLast30Day()
        }
    }


    /**
     * 注释：刷新科目数据
     */
    private fun reloadKemuData() {
        if (loginUser == null)
            return


    }


    /*
    * 初始化fragment
    * */
    fun initFragment() {
        // The title is set before the login check, so it still updates when no user is logged in
        // and no fragment is replaced.
        titleView!!.text = menuItems[currentIndex].text
        val user = loginUser ?: return
        val r = supportFragmentManager.beginTransaction()
        val userid=user.userid
        if (currentIndex == 0) {
            // Each branch builds a new fragment, and replace removes whatever the container held,
            // so a change of range or metric discards the previous fragment's state; a non-numeric
            // subjectid throws NumberFormatException here.
            r.replace(R.id.m_fragment1, STongjiStageTimeFragment.getInstance(mContext, subjectid.toInt(), userid, begintime, endtime))
        } else if (currentIndex == 1) {
            r.replace(R.id.m_fragment1, STongjiStageRateFragment.getInstance(mContext, subjectid.toInt(), userid, begintime, endtime))
        } else if (currentIndex == 2) {
            r.replace(R.id.m_fragment1, STongjiStageErrorReasonFragment.getInstance(mContext, subjectid.toInt(), userid, begintime, endtime))
        } else if (currentIndex == 3) {
            r.replace(R.id.m_fragment1, STongjiStagePointFragment.getInstance(mContext, subjectid.toInt(), userid, begintime, endtime))
        }
        // If currentIndex is outside 0 to 3, no replace was added and an empty transaction is
        // committed.
        r.commit()
    }


}
