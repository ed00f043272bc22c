/*
 * Binds each NewsTagVo to an s_news_tag_item row, writing only its ntagname into name_textview.
 */
package com.lantario.sxb.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantario.sxb.R
import com.lantario.sxb.bean.vo.NewsTagVo

class NewsTagAdapter(data: List<NewsTagVo>) : BaseQuickAdapter<NewsTagVo, BaseViewHolder>(R.layout.s_news_tag_item, data) {
    override fun convert(helper: BaseViewHolder, item: NewsTagVo) {
        helper.let {
            helper.setText(R.id.name_textview, item.ntagname)
        }
    }
}
