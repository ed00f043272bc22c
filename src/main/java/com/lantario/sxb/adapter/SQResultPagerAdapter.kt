/*
 * Splits one composite result question into a pager of sub-question result pages, one per entry of
 * its option JSON, and builds each page as a multi-select result fragment. For ctype 7, the
 * options are parsed as a list of option lists, and the parent stem is reused but hidden. Any
 * other ctype parses option objects that each carry their own stem and options, and these are
 * shown. Both branches index the standard answers by sub-question and record parentPage and the
 * child index on each model.
 */
package com.lantario.sxb.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantario.sxb.bean.vo.NewTQuestionBean
import com.lantario.sxb.bean.vo.OptionVo
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.ui.fragment.SNewQResultMultiSelectFragment
import com.lantario.sxb.utils.JsonUtil

/**
 * 简单题的页面适配器
 */
class SQResultPagerAdapter(fm: FragmentManager  , item: NewTQuestionBean, parentPage: Int)
    : FragmentPagerAdapter(fm) {

    var mFragments: MutableList<Fragment> = ArrayList()

    init {
        if (item.ctype == 7) {
            val option: ArrayList<ArrayList<String>> = Gson().fromJson(item.qoption, object : TypeToken<ArrayList<ArrayList<String>>>() {}.type)
            // A blank string yields null. The loop indexes ansList with !! once per option, so
            // ansList must be non-null and hold at least option.size entries.
            val ansList: ArrayList<String>? = if (!TextUtils.isEmpty(item.qanswer)) Gson().fromJson(item.qanswer, object : TypeToken<ArrayList<String>>() {}.type) else null
            val stuAnsList: ArrayList<String>? = if (!TextUtils.isEmpty(item.useranswer)) Gson().fromJson(item.useranswer, object : TypeToken<ArrayList<String>>() {}.type) else null
            for (i in option.indices) {
                val op = option[i]
                var studentAns = ""
                val ansL = ArrayList<String>()
                if (stuAnsList != null) {
                    // Student answers are used only when their count matches the option count
                    // exactly; for example, 3 options with 2 student answers leave every
                    // studentAns empty. Each matching answer is wrapped as a one-element JSON
                    // array.
                    if (stuAnsList.size == option.size) {
                        ansL.add(stuAnsList[i])
                        studentAns = JsonUtil.toJsonString(ansL)
                    }
                }
                // The arguments are the parent stem, the serialized option list, answered, the
                // student answer, and then this sub-question's standard answer.
                val sqModel = SQModel(item.qstem ,JsonUtil.toJsonString(op), item.answered,studentAns,ansList!![i])
                sqModel.isShowStem = false
                sqModel.ctype = item.ctype
                sqModel.childpage = i
                sqModel.parentpage=parentPage
                mFragments.add(SNewQResultMultiSelectFragment.getInstance(sqModel))
            }
        } else {
            val option: ArrayList<OptionVo> = Gson().fromJson(item.qoption, object : TypeToken<ArrayList<OptionVo>>() {}.type)
            val ansList: ArrayList<String>? = if (!TextUtils.isEmpty(item.qanswer)) Gson().fromJson(item.qanswer, object : TypeToken<ArrayList<String>>() {}.type) else null
            val stuAnsList: ArrayList<String>? = if (!TextUtils.isEmpty(item.useranswer)) Gson().fromJson(item.useranswer, object : TypeToken<ArrayList<String>>() {}.type) else null
            for (i in option.indices) {
                val op = option[i]
                var studentAns = ""
                val ansL = ArrayList<String>()
                if (stuAnsList != null) {
                    if (stuAnsList.size == option.size) {
                        ansL.add(stuAnsList[i])
                        studentAns = JsonUtil.toJsonString(ansL)
                    }
                }
                val sqModel = SQModel(op.sqstem, JsonUtil.toJsonString(op.sqoptions),item.answered, studentAns, ansList!![i])
                sqModel.isShowStem = true
                sqModel.ctype = item.ctype
                sqModel.childpage = i
                sqModel.parentpage=parentPage
                mFragments.add(SNewQResultMultiSelectFragment.getInstance(sqModel))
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
