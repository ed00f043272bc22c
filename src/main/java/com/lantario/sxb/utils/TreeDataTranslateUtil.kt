/*
 * Converts any list into STreeItemModel objects by serializing it to JSON with fastjson, renaming
 * only the object keys through renameKey, and parsing the result back. The work runs in a
 * background task, and the callback gets the parsed list on the UI thread.
 */
package com.lantario.sxb.utils

import com.alibaba.fastjson.JSON
import com.lantario.sxb.bean.vo.STreeItemModel
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 知识树转换
 */
object TreeDataTranslateUtil {

    fun <T> translate(list: MutableList<T>, l: (MutableList<STreeItemModel>) -> Unit){
          doAsync {
              var jsonStr: String = JSON.toJSONString(list)
              L.e(jsonStr)
              // Replaces substrings in the object keys only; values are left as they are. "id" goes to
              // "tempid" first, so "directorid" becomes "directortempid" and then "id".
              jsonStr = Regex("""(?<=[{,])"((?:[^"\\]|\\.)*)":""").replace(jsonStr) {
                  "\"" + renameKey(it.groupValues[1]) + "\":"
              }

              val treeModelList: MutableList<STreeItemModel> = JSON.parseArray(jsonStr, STreeItemModel::class.java)
              L.e(jsonStr)

              uiThread {
                  l(treeModelList)
              }
          }

    }

    /**
     * Replacements run in sequence on the whole key, so "pointname" becomes "name", "orders"
     * becomes "childArr", and any other key containing "id", such as "userid", ends up as
     * "usertempid".
     */
    private fun renameKey(key: String): String = key.replace("id", "tempid")
            .replace("directortempid", "id")
            .replace("pointtempid", "id")
            .replace("directorname", "name")
            .replace("pointname", "name")
            .replace("child", "childArr")
            .replace("orders", "childArr")
            .replace("pointcode", "code")
            .replace("directorcode", "code")

}
