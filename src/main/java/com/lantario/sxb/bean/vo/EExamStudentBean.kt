/*
 * Holds one student's record for one exam as mutable fields: ids, names, status, times, remarks
 * and scores. Each field has a default, so an instance can be built empty and filled in one field
 * at a time. Unset text fields differ: papername, subjectname and examcomm start as empty strings,
 * examname and the time strings start as null, and examtime starts at 0.
 */
package com.lantario.sxb.bean.vo

class EExamStudentBean {

    //考试id
    var examid: Int? = null
    //试卷id
    var paperid: Int? = null
    //考试名称
    var examname: String? = null
    //试卷名称
    var papername: String? = ""
    //科目id
    var subjectid: Int? = null
    //科目名称
    var subjectname: String? = ""
    //题目数量
    var questionnum: Int? = null
    //试卷满分
    var paperscore: Int? = null
    //考试班级id
    var groupid: Int? = null
    //学生id
    var studentid: Int? = null
    /**
     * Nullable id that is null until assigned, like the other Int ids here.
     */
    var examstudentid: Int? = null
    //该次考试学生状态
    var esstatus: Int? = null
    //考试班级开始时间
    var starttime: String? = null
    //考试班级结束时间
    var stoptime: String? = null
    //考试时间
    var examtime: Long = 0L
    //考试备注
    var examcomm: String? = ""
    var studentname: String? = null
    /**
     * prerank, rank, prescore and studentscore are nullable Ints left null until set.
     */
    var prerank: Int? = null
    var rank: Int? = null
    var prescore: Int? = null
    var studentscore: Int? = null

}
