/*
 * Lists TUserBean records one per row and shows only each record's school name in name_textview.
 */
package com.lantario.sxb.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.TUserBean

class SelectSchoolAdapter(data: List<TUserBean>) : BaseQuickAdapter<TUserBean, BaseViewHolder>(R.layout.select_school_item, data) {

    /**
     * No other TUserBean field is bound to the row.
     */
    override fun convert(helper: BaseViewHolder, item: TUserBean) {
        //赋值
        helper.setText(R.id.name_textview, item.schoolname)
    }

}
