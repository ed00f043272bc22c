/*
 * Shows a statistics entry screen with a subject picker and two buttons that open per-subject
 * detail screens. The subject list is fetched once per activity instance: on creation it quietly
 * preselects the first subject, and it fills menuItems for the drop-down. The selected subject id
 * lives in subjectid as a string. Both detail buttons refuse to open until a subject is set. They
 * pass the id on as an Int to TongjiSelectHomeworkActivity and as a String to TongjiStageActivity,
 * so each receiver must read it with the matching getter.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.lantario.sxb.R
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.api.SApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.SStartExerciseModel
import com.lantario.sxb.bean.vo.TSubjectBean
import com.lantario.sxb.utils.SubjectUtils
import com.zaaach.toprightmenu.MenuItem
import com.zaaach.toprightmenu.TopRightMenu

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.activity_sxueqing.*

import org.jetbrains.anko.intentFor

/**
 * 学情统计
 */
class TongjiActivity : BaseActivity() {
    private val subjectData = ArrayList<TSubjectBean>()
    var menuItems: MutableList<MenuItem> = ArrayList()
    /**
     * An empty string means no subject has been chosen yet. It is filled by the first load and
     * replaced by each menu pick.
     */
    var subjectid = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sxueqing)
        val data = SStartExerciseModel.getInstance()
        data.setType(4)
        back_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        tongji_ones_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (subjectid != "") {
                    val intent = intentFor<TongjiSelectHomeworkActivity>()
                    // toInt throws if the id is not numeric. The stage button below passes the raw
                    // string instead.
                    intent.putExtra("subjectid", subjectid.toInt())
                    startActivity(intent)
                } else {
                    Toasty.warning(this@TongjiActivity, "没有学情记录，作业批改后即可查看！").show()

                }
            }
        })
        tongji_stage_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (subjectid != "") {
                    val intent = intentFor<TongjiStageActivity>()
                    intent.putExtra("subjectid", subjectid)
                    startActivity(intent)
                } else {
                    Toasty.warning(this@TongjiActivity, "没有学情记录，作业批改后即可查看！").show()

                }
            }
        })

        // This first load passes false, so it only preselects a subject and never pops the menu on
        // start.
        reloadSubjectData(false)

        kemu_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                reloadSubjectData(true)
            }
        })
    }

    /**
     * Works as a lazy cache. When subjectData is already filled, no request is made and the menu
     * opens only if asked. For example, with 3 subjects loaded, a tap on the subject bar just
     * shows the menu.
     */
    private fun reloadSubjectData(openMenu: Boolean) {
        if (subjectData.size > 0) {
            if (openMenu) showMenu()
        } else {
            // Without a logged-in user, the method returns silently: no request is made and no
            // message is shown.
            val user = loginUser ?: return
            showProgress()
            SApi.group_getStuAnaSubject(user.userid!!)
                    .compose(bindToLifecycle())
                    .subscribe({ resultVo ->

                        if (CommonApi.valiResultCode(mContext, resultVo)) {
                            // The progress dialog is hidden here only when valiResultCode passes.
                            // Otherwise the completion callback hides it.
                            dismissProgress()
                            if (resultVo.code == 0) {
                                // Passing the list to its own removeAll empties it, so a reload
                                // replaces the entries instead of appending to them.
                                subjectData.removeAll(subjectData)
                                subjectData.addAll(resultVo.obj)
                                menuItems.removeAll(menuItems)
                                if (subjectData.size != 0) {
                                    // Only a non-empty reply sets the first subject. An empty
                                    // reply leaves subjectid unchanged, which is "" on a first
                                    // load, so the detail buttons keep warning.
                                    subjectid = subjectData[0].subjectid.toString()
                                    kemu_titleview.text = subjectData[0].subjectname
                                }
                                for (i in 0 until subjectData.size) {
                                    val subjectname = subjectData[i].subjectname
                                    val subjectid = subjectData[i].subjectid
                                    val imageId: Int = SubjectUtils.getImageIdByName(subjectname)
                                    // The menu keeps the subject id as text in MenuItem's id, and
                                    // menu positions match subjectData indexes. menuItemClick
                                    // relies on both.
                                    menuItems.add(MenuItem(subjectid.toString() ,imageId,  subjectname))
                                }
                                if (openMenu) {
                                    // When the user asked for the menu but no subjects came back,
                                    // a warning explains that there are no records yet.
                                    if (menuItems.size > 0) showMenu()
                                    else Toasty.warning(this@TongjiActivity, "没有学情记录，作业批改后即可查看！").show()
                                }
                            } else {
                                Toasty.warning(mContext, resultVo.msg).show()
                            }
                        }
                    }, {
                        it.printStackTrace()
                        dismissProgress()
                        Toasty.info(this@TongjiActivity, "网络错误").show()
                    }, {
                        dismissProgress()
                    })
                    .isDisposed
        }
    }

    fun showMenu() {
        // The width is 140 density-independent pixels converted to pixels. At density 3.0 that is
        // 420 px.
        val density = resources.displayMetrics.density
        TopRightMenu(this)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth((density * 140).toInt())
                .showIcon(true)     //显示菜单图标
                .dimBackground(true)
                .needAnimationStyle(true).setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(menuItems)
                .setOnMenuItemClickListener { position -> menuItemClick(position) }
                .showAsDropDown(kemu_layout, -200, 2)
    }


    fun menuItemClick(position: Int) {
        // This reads the subject id back from the tapped item, and later taps on the detail
        // buttons use it.
        subjectid = menuItems[position].id.toString()
        kemu_titleview.text = menuItems[position].text
    }
}
