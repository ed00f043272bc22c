/*
 * Wraps a list of question models in a pager adapter whose pages are all built once, in the
 * constructor, as complex-question detail fragments that are each told whether to show answers.
 * getItem and getCount read only that prebuilt list, so later changes to fragmentDatas do not
 * reach the pager.
 */
package com.lantario.sxb.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.lantario.sxb.bean.vo.ClassOnlineUser
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.ui.fragment.question.SQDetailComplexFragment

/**
 * 简单题的页面适配器 参数
 */
class SQParamsJuanDetailPagerAdapter(fm: FragmentManager, fragmentDatas: List<TQuestionModel>,
                                     showAns: Boolean, noAns: Boolean, onlineUser: List<ClassOnlineUser>,
                                     position: Int, paperid: String)
    : FragmentPagerAdapter(fm) {

    var onlineUser: List<ClassOnlineUser>
    var position: Int
    var paperid: String

    var mFragments: MutableList<Fragment> = ArrayList()

    init {
        this.onlineUser = onlineUser
        this.position = position
        this.paperid = paperid
        for (i in fragmentDatas.indices) {
           val bean = fragmentDatas[i]
            // only types 6, 7, 8 and 11 get a page
            when(bean.ctype){
                6, 7, 8, 11 ->{
                    // The fragment gets i, the question's index in fragmentDatas, which can differ
                    // from its page index once an earlier question is skipped; for example, types
                    // [1, 6] give one page whose fragment gets index 1.
                    mFragments.add(SQDetailComplexFragment.getInstance(bean as TQuestionModel, showAns, i, noAns))
                }
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

}
