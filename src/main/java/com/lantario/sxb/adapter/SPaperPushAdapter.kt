/*
 * Declares a list adapter for column-article items on the s_paper_push_list_item layout. Its
 * convert binds nothing, so rows show only the layout's own content.
 */
package com.lantario.sxb.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.TColumnArticleBean

class SPaperPushAdapter(mContext: Context, data: List<TColumnArticleBean>) : BaseQuickAdapter<TColumnArticleBean, BaseViewHolder>(
    R.layout.s_paper_push_list_item,data) {

    override fun convert(helper: BaseViewHolder, item: TColumnArticleBean) {

    }



}
