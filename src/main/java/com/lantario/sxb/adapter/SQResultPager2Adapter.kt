/*
 * Turns a list of question beans into result pages in the constructor, one page per bean, so page
 * index equals list index. By ctype, types 1, 2, 4, 5 and 6 become SQModel-based multi-select
 * result pages. Types 7 and 8 pass the raw bean to the complex result page, and all other types
 * become question-and-answer result pages that carry scores.
 */
package com.lantario.sxb.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.ui.fragment.SNewQResultComplexFragment
import com.lantario.sxb.ui.fragment.SNewQResultMultiSelectFragment
import com.lantario.sxb.ui.fragment.SNewQResultQAFragment

/**
 * 简单题的页面适配器
 */
class SQResultPager2Adapter(fm: FragmentManager, fragmentDatas: List<NewTQuestionBean>,
                            ansList: List<String>?, leavel: Int)
    : FragmentPagerAdapter(fm) {

    var mFragments: MutableList<Fragment> = ArrayList()

    init {
        for (i in fragmentDatas.indices) {
            val bean = fragmentDatas[i]
            val qstem = fragmentDatas[i].qstem
            val stuanswer = fragmentDatas[i].useranswer
            val ptanswer = fragmentDatas[i].qanswer
            // The value named qparse is read from the answered field.
            val qparse = fragmentDatas[i].answered
            val checked = fragmentDatas[i].checked
            val option = fragmentDatas[i].qoption
            val qanalyze = fragmentDatas[i].qanalyze
            val ptqscore = fragmentDatas[i].ptqscore
            val stuscore = fragmentDatas[i].stuscore


            when(bean.ctype){
                1, 2, 4, 5, 6
                    ->{
                    // Stem, options, answered, standard answer, student answer and analysis are
                    // passed by position, so reordering these locals changes what the model
                    // receives.
                    val sqModel = SQModel(qstem, option, qparse, ptanswer, stuanswer,qanalyze)
                    sqModel.ctype = bean.ctype
                    mFragments.add(SNewQResultMultiSelectFragment.getInstance(sqModel))
                }
                7, 8
                ->{//复合题
                    // i is the bean's position in fragmentDatas, which equals this page's index
                    // because every bean adds exactly one page.
                    mFragments.add(SNewQResultComplexFragment.getInstance(bean,i))
                }
                else
                ->{
                    // This uses the five-argument SQModel constructor with the student score as
                    // text; checked and the question score are then set as text as well.
                    var sqModel = SQModel(qstem,ptanswer,stuanswer,qanalyze,stuscore.toString())
                    sqModel.checked=checked.toString()
                    sqModel.qscore=ptqscore.toString()

                    mFragments.add(SNewQResultQAFragment.getInstance(sqModel))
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
