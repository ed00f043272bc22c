/*
 * Fills s_errorreason_list_item rows from PersonErrorcause in the same way as
 * SErrorReasonList2Adapter, except that the number view shows questionnum instead of errorcasenum.
 */
package com.lantario.sxb.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.PersonErrorcause

class SErrorReasonListAdapter(mContext: Context, data: List<PersonErrorcause>) : BaseQuickAdapter<PersonErrorcause, BaseViewHolder>(R.layout.s_errorreason_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: PersonErrorcause) {
        helper.setText(R.id.num_textview, item.questionnum.toString())
        // The label follows the same rule: code 99 shows 其它, and any other value shows
        // errorcasename.
        if (item.errorcase == 99) {
            helper.setText(R.id.name_textview, "其它")
        }else{
            helper.setText(R.id.name_textview, item.errorcasename)
        }
    }

}
