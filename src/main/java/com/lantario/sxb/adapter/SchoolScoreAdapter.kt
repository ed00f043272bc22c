/*
 * Shows one year and its score line per list row.
 */
package com.lantario.sxb.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.SSchoolScore

class SchoolScoreAdapter(data: List<SSchoolScore>) : BaseQuickAdapter<SSchoolScore, BaseViewHolder>(R.layout.s_school_score_item, data) {

    /**
     * Both numbers go through toString() because an Int passed to setText is read as a string
     * resource id.
     */
    override fun convert(helper: BaseViewHolder, item: SSchoolScore) {
        //赋值
        helper.setText(R.id.year_tv, item.year.toString())
        helper.setText(R.id.fenshu_tv, item.scoreline.toString())
    }

}
