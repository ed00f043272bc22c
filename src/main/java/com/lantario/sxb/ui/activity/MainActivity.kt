/*
 * Hosts three bottom-navigation tabs, swapping fragments by hide and show so each keeps its state
 * once added. On creation it also runs a version check, registers a push alias and tags built from
 * the logged-in user, and opens a news detail screen when launched by a link with a numeric nid.
 * The version check repeats until the checker calls checkSame.
 */
package com.lantario.sxb.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment

import cn.jpush.android.api.JPushInterface

import com.lantario.sxb.MyApp
import com.lantario.sxb.R
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.component.receiver.TagAliasOperatorHelper
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.iinterface.IappCheckResult
import com.lantario.sxb.ui.fragment.navi.MainAppFragment
import com.lantario.sxb.ui.fragment.navi.MainMeFragment
import com.lantario.sxb.ui.fragment.navi.MainNewsFragment
import com.lantario.sxb.utils.AppUpdateView
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ZJStringUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    // Tab fragments in menu order, where index 0 is app, 1 is news and 2 is me; switchFragment
    // indexes this list.
    private var fragments: MutableList<Fragment> = ArrayList()
    // Index of the tab now shown; starts at 0 because initView puts fragment 0 in the container.
    private var lastfragment: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        checkVersion()

        registerPushTagAndAli()
        loadnewsinfo()

        SPUtils.put(mContext, ApiConfig.HASSHOWGUIDE, true)
    }

    override fun onResume() {
        super.onResume()

    }

    fun loadnewsinfo() {
        // Handles only a launch intent that carries a data URI; all parts are logged but only nid
        // is used.
        val uri: Uri? = this.intent.data
        if (uri != null) {
            val scheme = uri.scheme
            val host = uri.host
            val port = uri.port.toString() + ""
            val path = uri.path
            val query = uri.query
            val nid = uri.getQueryParameter("nid")
            L.e("获得的数据\nscheme:" + scheme + "\nhost:host:" + host + "\nport:" + port + "\npath:" + path + "\nquery:" + query + "\nnid:" + nid)

            // nid must be present and parse as an Int: "?nid=42" opens NewsInfoActivity with 42,
            // while "?nid=abc" opens nothing.
            if (!ZJStringUtils.isEmpty(nid) && nid.toIntOrNull() != null) {
                val intent = Intent(this.mContext, NewsInfoActivity::class.java)
                intent.putExtra("nid", nid.toInt())
                startActivity(intent)
            }
        }
    }

    fun registerPushTagAndAli() {
        val loginuser = this.getLoginUser()
        if (loginuser != null) {
            // The alias is "da" or "ra" plus the user id, so user 7 in a release build gets "ra7",
            // and debug and release aliases never match.
            if (BaseConfig.isDebug) {
                JPushInterface.setAlias(MyApp.sInstance, 0, "da" + loginuser.userid)
            } else {
                JPushInterface.setAlias(MyApp.sInstance, 0, "ra" + loginuser.userid)
            }

            registerTag()
        }
    }

    private fun getAllPushTags(): Set<String> {
        var randomPrefix: String = if (BaseConfig.isDebug) {
            "d"
        } else {
            "r"
        }

        val tags = mutableSetOf<String>()
        val loginuser = this.getLoginUser()
        if (loginuser != null) {
            val usertype: Int = loginuser.usertype
            val schoolid: Int = loginuser.schoolid
            val edid: Int = loginuser.edid

            // With the release prefix, schoolid 3, usertype 2 and edid 5 the set is "rt_s3_2",
            // "rt_t2", "rt_e5_2" and "rt_pt"; with no logged-in user it stays empty.
            val tag1 = randomPrefix + "t_" + "s" + schoolid + "_" + usertype //将用户的学校+角色 作为一个标签
            val tag2 = randomPrefix + "t_" + "t" + usertype // 将用户的角色 作为一个标签
            val tag3 = randomPrefix + "t_" + "e" + edid + "_" + usertype //将用户的区域+角色 作为一个标签
            val tag4 = randomPrefix + "t_" + "pt" // 将所有平台用户固定登陆到这里
            tags.add(tag1)
            tags.add(tag2)
            tags.add(tag3)
            tags.add(tag4)
        }
        return tags
    }

    fun registerTag() {
        val tags = getAllPushTags()
        if (tags.isEmpty()) {
            return
        }
        val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        tagAliasBean.action = 1
        // The shared sequence is advanced before use, so each request reaches handleAction with a
        // new number.
        TagAliasOperatorHelper.sequence++

        tagAliasBean.tags = tags
        tagAliasBean.isAliasAction = false
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.sequence, tagAliasBean)
    }

    private fun initView() {
        val fragment1 = MainAppFragment()
        val fragment2 = MainNewsFragment()
        val fragment3 = MainMeFragment()
        fragments.add(fragment1)
        fragments.add(fragment2)
        fragments.add(fragment3)
        // replace adds only the first tab; the others are added the first time switchFragment
        // selects them.
        supportFragmentManager.beginTransaction().replace(R.id.mainFrame, fragment1).show(fragment1).commit()
    }

    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_app -> {
                switchFragment(0)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_news -> {
                switchFragment(1)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_me -> {
                switchFragment(2)
                return@OnNavigationItemSelectedListener true
            }
        }
        // Unknown item ids return false, so that selection is not applied.
        false
    }

    private fun switchFragment(index: Int) {
        // Reselecting the current tab changes nothing; otherwise the old tab is hidden, the new
        // one added on first use and shown, and commitAllowingStateLoss lets this commit run even
        // after state was saved.
        if (lastfragment != index) {
            val ft = supportFragmentManager.beginTransaction()
            ft.hide(fragments[lastfragment])


            if (!fragments[index].isAdded) {
                ft.add(R.id.mainFrame, fragments[index])
            }
            ft.show(fragments[index]).commitAllowingStateLoss()
        }
        lastfragment = index
    }

    fun checkVersion() {
        val app = application as MyApp
        // isHasCheck lives on the application object and is set only in checkSame, so every new
        // MainActivity checks again until that callback runs.
        if (!app.isHasCheck) {
            AppUpdateView(this, object : IappCheckResult {
                override fun checkSame() {
                    app.isHasCheck = true
                }
            }).checkAppVersion()
        }
    }
}
