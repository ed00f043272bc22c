/*
 * Hosts RegisterFragment with usertype 2 below a back button. The soft keyboard is kept hidden
 * when the screen opens.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.view.WindowManager
import com.lantario.sxb.R
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.ui.fragment.RegisterFragment
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        back_layout.setOnClickListener { finish() }
        initFragment()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    fun initFragment() {
        val ft = supportFragmentManager.beginTransaction()
        // Looking up the tag first means that after recreation the restored fragment, with its
        // input, is kept instead of being replaced.
        var f = supportFragmentManager.findFragmentByTag("register_fragment")
        if (f == null) {
            val fragment = RegisterFragment()
            fragment.usertype = 2
            ft.replace(R.id.main_fragment, fragment, "register_fragment")
            ft.commit()
        }
    }

}
