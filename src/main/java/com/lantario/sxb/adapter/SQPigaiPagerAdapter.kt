/*
 * Builds one grading page per question in the constructor, so the page count equals
 * fragmentDatas.size and page index equals list index. The fragment class is chosen by ctype:
 * types 1 and 2 get the multi-select grading page, types 6, 7, 8 and 11 get the complex one, and
 * every other type gets the question-and-answer page. Each page is paired with an answer from
 * ansList, or with null when ansList is null.
 */
package com.lantario.sxb.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.TQuestionBean
import com.lantario.sxb.bean.vo.TQuestionModel
import com.lantario.sxb.ui.fragment.question.SQPigaiComplexFragment
import com.lantario.sxb.ui.fragment.question.SQPigaiMultiSelectFragment
import com.lantario.sxb.ui.fragment.question.SQPigaiQAFragment

/**
 * 简单题的页面适配器
 */
class SQPigaiPagerAdapter(fm: FragmentManager,
                          questionBean: TQuestionBean?, fragmentDatas: List<TQuestionModel>,
                          ansList: List<QuestionAnswer>?, leavel: Int)
    : FragmentPagerAdapter(fm) {

    var mFragments: MutableList<Fragment> = ArrayList()

    init {
        for (i in fragmentDatas.indices) {
            val bean = fragmentDatas[i]
            var ansBean: QuestionAnswer? = null
            if (ansList != null) {
                // level 1 has one answer per page, otherwise all pages share the first answer
                ansBean = if (leavel == 1) {
                    // ansList must hold at least as many entries as fragmentDatas, or this index
                    // throws; for example, three questions with two answers fail at i = 2.
                    ansList[i]
                } else {
                    // This throws if ansList is non-null but empty.
                    ansList[0]
                }
            }
            when (bean.ctype){
                1, 2 -> {
                    mFragments.add(SQPigaiMultiSelectFragment.getInstance(bean , ansBean ,i))
                }
                6, 7, 8, 11 ->{
                    mFragments.add(SQPigaiComplexFragment.getInstance(questionBean, bean ,ansBean , i))
                }else->{
                    mFragments.add(SQPigaiQAFragment.getInstance(questionBean, bean ,ansBean , i))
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
