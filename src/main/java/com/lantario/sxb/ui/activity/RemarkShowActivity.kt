/*
 * Shows a remark image. Glide loads it from BaseConfig.baseALiUrl joined to the intent's imageUrl
 * path, and leaving the screen fades out.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import com.bumptech.glide.Glide
import com.lantario.sxb.R
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.utils.L
import kotlinx.android.synthetic.main.activity_sremark_show.*

class RemarkShowActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sremark_show)

        back_layout.setOnClickListener { onBackPressed() }

        val imageUrl = intent.getStringExtra("imageUrl")
        // If the extra is missing, the null is joined as the text "null", so both the log and the
        // load use that path.
        L.i("批语的图片：${BaseConfig.baseALiUrl + imageUrl}")
        Glide.with(mContext)
                .load(BaseConfig.baseALiUrl + imageUrl).into(remark_imageview)

    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super, so the fade applies to this activity's finishing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

}
