/*
 * Builds slash-joined storage paths for images from ids. The three getZujuanPath* methods that
 * take an environment string end with CtimeFormat.getTime(6), so each call yields a time-based
 * leaf. The other methods end with "/" and name folders. In most of those, BaseConfig.isDebug
 * chooses between a test prefix and a live prefix, so debug builds write to a separate tree.
 */
package com.lantario.sxb.utils

import com.lantario.sxb.bean.vo.TUserBean
import com.lantario.sxb.config.BaseConfig

object FileUploadPath {

    //组卷上传组卷资源
    fun getZujuanPathExam(
        enviorment: String,
        edid: String,
        orgid: String,
        epid: String,
        studentid: String,
        epsqid: String
    ): String {
        // Unlike the other two environment-based builders, this one inserts a fixed "exam" segment
        // after orgid and puts a "/" before the timestamp.
        return enviorment + "aicp/" + edid + "/" + orgid + "/" + "exam" + "/" + epid + "/" + studentid + "/" + epsqid + "/" + CtimeFormat.getTime(
            6
        )
    }
    //组卷上传组卷资源
    fun getZujuanPathWork(
        enviorment: String,
        edid: String,
        orgid: String,
        epid: String,
        studentid: String,
        questionid: String
    ): String {
        return enviorment + "aicp/" + edid + "/" + orgid + "/" + epid + "/" + studentid + "/" + questionid + CtimeFormat.getTime(
            6
        )
    }
    //上传图片
    fun getZujuanPath(
        enviorment: String,
        edid: String,
        orgid: String,
        paperid: String,
        studentid: String
    ): String {
        return enviorment + "aicp/" + edid + "/" + orgid + "/" + paperid + "/" + studentid + "/" + CtimeFormat.getTime(
            6
        )
    }

    fun getHeadPath(
        edid: String,
        schoolid: String,
        usertype: String
    ): String {
        // Release paths start directly at "aicp/"; debug paths are nested under "test/".
        val enviroment = if (BaseConfig.isDebug) "test/" else ""
        return enviroment + "aicp/headpic/" + edid + "/" + schoolid + "/" + usertype+"/"
    }

    //扫描保存文件夹
    fun getZujuanPath(testId: String, paperid: String, userBean: TUserBean?): String {
        val enviroment = if (BaseConfig.isDebug) "zujuantest" else "zujuan"
        // When userBean is null, these stay empty, so the result contains empty segments, for
        // example "zujuan/picture//p1//t1/".
        var schoolid = ""
        var userid = ""
        if (userBean != null) {
            schoolid = userBean?.schoolid.toString()
            userid = userBean?.userid.toString()
        }
        return enviroment + "/picture/" + schoolid + "/" + paperid + "/" + userid + "/" + testId + "/"
    }

    //扫描保存文件夹
    fun getCorrectPath(testId: String, paperid: String, schoolid: Int, studentid: Int): String {
        val enviroment = if (BaseConfig.isDebug) "zujuantest" else "zujuan"
        return enviroment + "/picture/" + schoolid + "/" + paperid + "/" + studentid + "/" + testId + "/"
    }

    //paperid-考试的pid
    //studentid-批改的pid
    fun getCorrectPath(paperid: String, schoolId: Int, studentId: Int): String {
        val enviroment = if (BaseConfig.isDebug) "zujuantest" else "zujuan"
        return enviroment + "/picture/" + schoolId + "/" + paperid + "/" + studentId + "/"
    }

    //扫描保存文件夹
    fun getJyfsPath(pid: Int, userBean: TUserBean?): String {
        val enviroment = if (BaseConfig.isDebug) "zujuantest" else "zujuan"
        var schoolid = ""
        var userid = ""
        if (userBean != null) {
            schoolid = userBean?.schoolid.toString()
            userid = userBean?.userid.toString()
        }
        // The school, the fixed "jvyifansan" segment, the user and pid are joined through a string
        // template.
        return enviroment + "/picture/$schoolid/jvyifansan/$userid/$pid/"
    }

    fun getExamPath(testId: String, examTime: String, paperid: String, userBean: TUserBean?,index: Int): String {
        val enviroment = if (BaseConfig.isDebug) "examtest" else "exam"
        var schoolid = ""
        var userid = ""
        if (userBean != null) {
            schoolid = userBean?.schoolid.toString()
            userid = userBean?.userid.toString()
        }
        // examTime sits between the school and the paper, and index adds a final folder level per
        // call.
        return enviroment + "/picture/" + schoolid + "/" + examTime + "/" + paperid + "/" + userid + "/" + testId + "/"+index+"/"
    }

}
