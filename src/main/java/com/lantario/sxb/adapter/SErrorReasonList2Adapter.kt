/*
 * Binds each PersonErrorcause to an s_errorreason_list_item row. The number view shows
 * errorcasenum and the name view shows a label, and BaseQuickAdapter calls convert once for each
 * row it binds.
 */
package com.lantario.sxb.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.PersonErrorcause

class SErrorReasonList2Adapter(mContext: Context, data: List<PersonErrorcause>) : BaseQuickAdapter<PersonErrorcause, BaseViewHolder>(R.layout.s_errorreason_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: PersonErrorcause) {
        helper.setText(R.id.num_textview, item.errorcasenum.toString())
        // Error code 99 gets the fixed label 其它; every other code shows errorcasename, which may
        // be null.
        if (item.errorcase == 99) {
            helper.setText(R.id.name_textview, "其它")
        }else{
            helper.setText(R.id.name_textview, item.errorcasename)
        }
    }

}
