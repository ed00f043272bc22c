/*
 * Builds every sub-question page of a NewTQuestionBean up front, one fragment per entry in
 * qoption. For ctype 7, qoption is a list of string lists, and each page shares the parent stem
 * with the stem hidden. Otherwise qoption is a list of OptionVo, and each page gets its own stem,
 * which is shown. Earlier answers stored in useranswer are handed out by index. getItem and
 * getCount only serve this prebuilt list.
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
import com.lantario.sxb.bean.vo.QuestionAnswer
import com.lantario.sxb.bean.vo.SQModel
import com.lantario.sxb.ui.fragment.question.SQFragment
import com.lantario.sxb.ui.fragment.question.SQuestionMultiSelectFragment
import com.lantario.sxb.utils.JsonUtil

class SQPagerAdapter(fm: FragmentManager, item: NewTQuestionBean,parentPage: Int) : FragmentPagerAdapter(fm) {

    var mFragments: MutableList<Fragment> = ArrayList()
    internal var ans: QuestionAnswer? = null
    init {
        // ctype 7 is the indefinite multiple-choice case, whose sub-questions differ only in their
        // option lists.
        if (item.ctype === 7) {//不定项选择题
            val options: ArrayList<ArrayList<String>> = Gson().fromJson(item.qoption,
                object : TypeToken<ArrayList<ArrayList<String>>>() {}.type)
            var useranswers: MutableList<String>?=null
            // An empty or null useranswer leaves useranswers null, so every page starts
            // unanswered.
            if (!TextUtils.isEmpty(item.useranswer)) {
                useranswers = Gson().fromJson(item.useranswer, object : TypeToken<ArrayList<String>>() {}.type)
            }
            for (i in options.indices) {
                val strings:ArrayList<String> = options[i]

                var selKey=""
                val slist=ArrayList<String>()
                // Answers are used only when their count equals the number of sub-questions. For
                // example, 3 options with 2 stored answers give every page an empty selKey. When
                // they match, page i gets a one-element JSON array holding answer i.
                if (useranswers!=null&&useranswers.size==options.size){
                    slist.add(useranswers[i])
                    selKey=JsonUtil.toJsonString(slist)
                }

                val sq =SQModel(item.qstem,
                    JsonUtil.toJsonString(strings),
                    item.answered,selKey)
                sq.isShowStem=false
                sq.ctype=item.ctype
                sq.childpage=i
                sq.parentpage=parentPage

                // Each fragment gets its own index and the total page count, so it knows its place
                // within the parent question.
                var instance=SQuestionMultiSelectFragment.getInstance(sq,parentPage,i,options.size) as SQFragment

                mFragments.add(instance)
            }
        }else{
            val options: ArrayList<OptionVo> = Gson().fromJson<ArrayList<OptionVo>>(item.qoption,
                object : TypeToken<ArrayList<OptionVo>>() {}.type)
            var useranswers: MutableList<String>?=null
            if (!TextUtils.isEmpty(item.useranswer)) {
                useranswers = Gson().fromJson(item.useranswer, object : TypeToken<ArrayList<String>>() {}.type)
            }
            for (i in options.indices)  {

                val vo:OptionVo = options[i]
                var selKey=""
                val slist=ArrayList<String>()
                // This uses the same index-matching rule as the ctype 7 branch.
                if (useranswers!=null&&useranswers.size==options.size){
                    slist.add(useranswers[i])
                    selKey=JsonUtil.toJsonString(slist)
                }

                val sq =SQModel(vo.sqstem,
                    JsonUtil.toJsonString(vo.sqoptions),
                    item.answered,selKey)
                // Unlike ctype 7, each OptionVo brings its own stem, so the stem is shown.
                sq.isShowStem=true
                sq.ctype=item.ctype
                sq.childpage=i
                sq.parentpage=parentPage

                var instance=SQuestionMultiSelectFragment.getInstance(sq,parentPage,i,options.size) as SQFragment

                mFragments.add(instance)
            }
        }
    }

    /**
     * The fragments already exist. FragmentPagerAdapter calls this only when the manager has no
     * fragment yet for that position, and an index outside the list throws.
     */
    override fun getItem(position: Int): Fragment {
        return mFragments.get(position)
    }

    override fun getCount(): Int {
        return mFragments.size
    }
}
