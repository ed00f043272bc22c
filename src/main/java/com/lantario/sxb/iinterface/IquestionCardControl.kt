/*
 * Callback contract for item clicks by two indexes, commit handling, and reloading nullable
 * question data.
 */
package com.lantario.sxb.iinterface

import com.lantario.sxb.bean.vo.NewTQuestionBean

interface IquestionCardControl {
    fun onItemClick(pIndex: Int, sIndex: Int)

    /**
     * 确认提交的处理
     */
    fun onCommit()

    /**
     * 重新加载数据
     */
    fun onReloadData(): List<NewTQuestionBean>?
}
