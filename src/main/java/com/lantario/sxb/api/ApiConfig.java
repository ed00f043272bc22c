/*
 * Holds the preference key names used with SPUtils and the server endpoint URLs, each URL formed
 * by appending a relative path to BaseConfig.qgapiUrl. Every field is static and gets its value
 * once, when the class is first loaded, so the URLs keep whatever qgapiUrl held at that moment and
 * do not follow later changes to it. CommonApi reads these fields: getData looks up the stored
 * user under SPUSERMODEl, valiResultCode clears that entry, getVersionCode posts to
 * app_version_code, and getDataWithNoTimeLimited tags its requests with questionapi_studentPaper.
 */
package com.lantario.sxb.api;

import com.lantario.sxb.config.BaseConfig;

/**
 * None of the fields is final, so any code can reassign one and every later reader sees the new
 * value; because they are not compile-time constants, they are read at run time rather than copied
 * into callers. The endpoint paths have no leading slash, so qgapiUrl has to end with one for the
 * concatenation to give a valid URL, e.g. a base ending in "/" plus "baseapi/levels" gives
 * ".../baseapi/levels".
 */
public class ApiConfig {


    /**
     * The string value, not the field name, is the key actually stored in preferences, so changing
     * any key string here makes values saved under the old name unreachable; the same holds for
     * every key below.
     */
    public static String PENLASTNAME = "PENLASTNAME";//上次使用的笔名称
    /**
     * SPENAREA1 and SPENAREA2 are separate keys that differ only in their last digit, so the two
     * areas are stored and read independently.
     */
    public static String SPENAREA1 = "SPENAREA1";//笔区域1

    public static String SPENAREA2 = "SPENAREA2";//笔区域2

    /**
     * Holds the logged-in user as a JSON string. getData parses it into a TUserBean, adds its
     * userid and token to each request, and treats an empty string as no user. valiResultCode
     * writes an empty string here when the server returns code 2, so requests after that carry no
     * uid or token. The key value is lowercase and differs in spelling from the field name.
     */
    public static String SPUSERMODEl = "spusermodel";//登录用户
    public static String HASSHOWGUIDE = "HASSHOWGUIDE";//是否显示过引导

    public static String SPUSERLOGINNAME = "SPUSERLOGINNAME";//登录用户名

    /**
     * Only names the key under which the digest described beside it is kept; like the login name
     * key, this class holds no value for it.
     */
    public static String SPUSERLOGINPWD= "SPUSERLOGINPWD";//登录密码的 SHA-256 摘要

    /**
     * Like SPUSERMODEl, this key value is lowercase and does not match the field name letter for
     * letter, so code that writes the key string out by hand must use "spuserstatus".
     */
    public static String SPUSERSTATUS = "spuserstatus";//登录状态

    /**
     * Last preference key; the fields after it are full URLs, the form CommonApi's request methods
     * take as their url argument.
     */
    public static String SCHOOLID= "SCHOOLID";//学校id

    //获取学段
    public static String baseapi_levels = BaseConfig.qgapiUrl + "baseapi/levels";
    //获取试卷区域
    public static String baseapi_listpaperarea = BaseConfig.qgapiUrl + "baseapi/listpaperarea";
    //获取试卷类型
    public static String baseapi_listpapertype = BaseConfig.qgapiUrl + "baseapi/listpapertype";
    //套卷列表
    public static String paperapi_listtaojuan = BaseConfig.qgapiUrl + "paperapi/listtaojuan";
    //学生所在班级
    public static String group_groupsbystudentid = BaseConfig.qgapiUrl + "group/groupsbystudentid";
    //申请加入班级
    public static String group_savegstudent = BaseConfig.qgapiUrl + "group/savegstudent";
    //我的收藏
    public static String personCenter_myquestionscollection = BaseConfig.qgapiUrl + "personCenter/myquestionscollection";

    //作业列表
    public static String work_allworks = BaseConfig.qgapiUrl + "paperStudent/listStuPaper";

    //课程列表
    public static String listVideoStudent = BaseConfig.qgapiUrl + "videoStudent/listVideoStudent";

    //消息列表
    public static String listStuMsg = BaseConfig.qgapiUrl + "msg/listStuMsg";

    //学生考试列表
    public static String getExamByStus = BaseConfig.qgapiUrl + "examGroupStudent/getExamByStu";
    //下一条消息
    public static String getNextMsg = BaseConfig.qgapiUrl + "msg/getNextMsg";
    //消息详情
    public static String getMsgInfo = BaseConfig.qgapiUrl + "msg/getMsgInfo";
    //视频模糊查询
    public static String listVideoStudentRecommend = BaseConfig.qgapiUrl + "video/recommend";
    //测验列表
    public static String getRecentlyExam = BaseConfig.qgapiUrl + "examSubject/getRecentlyExam";
    //根据epid获取测验
    public static String getRecentlyExamByEpid = BaseConfig.qgapiUrl + "examSubject/getRecentlyExamByEpid";
    //更新当前课程观看时长和次数
    public static String updateVideoStudent = BaseConfig.qgapiUrl + "videoStudent/updateVideoStudent";
    //更新消息查看次数
    public static String updateMsgViewCount = BaseConfig.qgapiUrl + "msg/updateMsgViewCount";
    //课程视频添加观看记录
    public static String addViewRecord = BaseConfig.qgapiUrl + "video/addViewRecord";

    //注册获取验证码
    public static String system_register_code = BaseConfig.qgapiUrl + "system/register_code";
    //注册
    public static String system_register = BaseConfig.qgapiUrl + "system/register";

    //修改用户信息
    public static String userdetail_update = BaseConfig.qgapiUrl + "userdetail/update";

    //修改登陆密码
    public static String userapi_updatepwd = BaseConfig.qgapiUrl + "user/updatePwd";

    //修改头像
    public static String userapi_updatehead = BaseConfig.qgapiUrl + "user/updateHeadPic";

    //重置密码获取验证码
    public static String userapi_reset_pwd = BaseConfig.qgapiUrl + "userapi/resetpwd_code";

    //分组获取学段多科目信息
    public static String baseapi_subjects = BaseConfig.qgapiUrl + "group/getStuSubject";

    //分组查询老师布置知识点分析
    public static String group_getStuAnaSubject = BaseConfig.qgapiUrl + "group/getStuAnaSubject";

    //分组查询考试作业错题统计
    public static String group_getStuErrSubject = BaseConfig.qgapiUrl + "group/getStuErrSubject";

    //根据学科id获取年级
    public static String baseapi_grades = BaseConfig.qgapiUrl + "gradeApi/listGradeBySubjectid";

    //根据学科id获取版本
    public static String baseapi_gradeversions = BaseConfig.qgapiUrl + "gradeVersionApi/listVersionBySubjectid";

    //根据版本获取教材
    public static String baseapi_gradeversiondirs = BaseConfig.qgapiUrl + "baseapi/gradeversiondirs";

    //获取某教材的知识点
    public static  String baseapi_subjectknowledges = BaseConfig.qgapiUrl + "baseapi/subjectknowledges";

    //修改个人信息
    public static String userdetail_updatesubject = BaseConfig.qgapiUrl + "userdetail/updatesubject";
    //获取班级信息
    public static String group_groupbycode = BaseConfig.qgapiUrl + "group/groupbycode";
    //保存选卷组卷
    public static String paperapi_createlianxi = BaseConfig.qgapiUrl + "paperapi/createlianxi";
    //列出所有的作业练习
    public static String work_alllianxis = BaseConfig.qgapiUrl + "work/alllianxis";
    //组卷题目获取
    public static String paperapi_paperallquestion = BaseConfig.qgapiUrl + "paperapi/paperallquestion";
    //开始做卷接口
    public static String paperapi_startpaper = BaseConfig.qgapiUrl + "paperStudent/startDoPaper";
    //重新检查卷子
    public static String updateStuPaperCheck = BaseConfig.qgapiUrl + "paperStudent/updateStuPaperCheck";
    //开始做套卷接口
    public static String paperapi_starttaojuan = BaseConfig.qgapiUrl + "paperapi/starttaojuan";

    //保存做题 试题级别
    public static String paperapi_doquestion = BaseConfig.qgapiUrl + "paperStudentQuestion/submitQuestion";

    //保存测验做题
    public static String submitQuestion= BaseConfig.qgapiUrl + "examPaperStuQue/submitQuestion";

    //家长刷题
    public static String submit_parent= BaseConfig.qgapiUrl + "question/saveBrushQuestionPrent";
    //修改用户信息
    public static String update_user_msg= BaseConfig.qgapiUrl + "user/update";
    //获取用户最新消息
    public static String get_user_msg= BaseConfig.qgapiUrl + "user/getUserByUserId";
    //保存刷题
    public static String submit_child= BaseConfig.qgapiUrl + "question/saveBrushQuestions";
    //保存做卷试卷信息
    public static String paperStudent_submitPaper = BaseConfig.qgapiUrl + "paperStudent/submitPaper";
    //保存测验试卷信息
    public static String submitPaper = BaseConfig.qgapiUrl + "examPaperStudent/submitPaper";
    //收藏试题
    public static String paperQuestion_saveCollectQuestion = BaseConfig.qgapiUrl + "paperQuestion/saveCollectQuestion";

    //取消收藏
    public static String paperQuestion_deleteCollectQuestion = BaseConfig.qgapiUrl + "paperQuestion/deleteCollectQuestion";
    //删除错误记录
    public static String userQuestion_delquestion = BaseConfig.qgapiUrl + "userQuestion/delquestion";

    //忘记密码
    public static String userapi_forgetpwd = BaseConfig.qgapiUrl + "userapi/forgetpwd";
    //获取学生试卷信息
    public static String paperStudent_getStuPaper = BaseConfig.qgapiUrl + "paperStudent/getStuPaper";
    //获取题目类型
    public static String  baseapi_subjectqtypes = BaseConfig.qgapiUrl + "baseapi/subjectqtypes";
    //新闻公告
    public static String  newsapi_newslist = BaseConfig.qgapiUrl + "newsapi/newslist";
    //新闻详情
    public static String newsapi_newsview = BaseConfig.qgapiUrl+ "newsapi/newsview";

    //错题本
    public static String userQuestion_searchquestion = BaseConfig.qgapiUrl + "question/getAllError";
    //错题列表
    public static  String userQuestion_listquestion = BaseConfig.qgapiUrl + "userQuestion/listquestion";
    //收藏本
    public static String userQuestion_questioncollect= BaseConfig.qgapiUrl + "userQuestion/questioncollect";

    //获取做卷试题信息
    public static String paperStudentQuestion_getPaperQuestion = BaseConfig.qgapiUrl + "paperStudentQuestion/getPaperQuestion";

    //测验做题获取
    public static String startDoExam = BaseConfig.qgapiUrl + "examPaperStudent/startDoExam";
    //测验做题2
    public static String getExamByStu = BaseConfig.qgapiUrl + "examPaperStuQue/getExamByStu";

    //数据分析-错题记录
    public static String paperapi_errorquestionanswers = BaseConfig.qgapiUrl + "paperStudentQuestion/getErrorQuestion";

    //版本检测更新
    public static String app_version_code = BaseConfig.qgapiUrl + "app/getNewAppVersionOne";


    //组卷获取试卷内容
    public static String questionapi_studentPaper = BaseConfig.qgapiUrl + "questionapi/studentPaper";
    //审核作业列表
    public static String work_stucheckworks = BaseConfig.qgapiUrl + "work/stucheckworks";
    //作业审核
    public static String questionapi_studentsavework = BaseConfig.qgapiUrl + "questionapi/studentsavework";
    //修改题目
    public static String questionapi_studentchange = BaseConfig.qgapiUrl + "questionapi/studentchange";
    //题目扩增或减少
    public static String questionapi_changequesiton = BaseConfig.qgapiUrl + "questionapi/changequesiton";

    //检查作业完成情况
    public static String paperapi_checkwork = BaseConfig.qgapiUrl + "paperapi/checkwork";
    //完成审核作业
    public static String paperapi_finishcheckwork = BaseConfig.qgapiUrl + "paperapi/finishcheckwork";
    //推送记录列表
    public static String pushhistory_list = BaseConfig.qgapiUrl + "pushhistory/list";

    //获取所有题目列表
    public static String questionapi_questions = BaseConfig.qgapiUrl + "questionapi/questions";
    //获取题型信息
    public static String questionapi_quesitontypenum = BaseConfig.qgapiUrl + "questionapi/quesitontypenum";



    //单次作业成绩耗时统计
    public static String student_analyze_singlefinish = BaseConfig.qgapiUrl + "singleAnalyze/getSingleQscoreAndDuration";
    //单次作业考点得分率
    public static String student_analyze_singleaccuracy = BaseConfig.qgapiUrl + "singleAnalyze/getSinglePointrate";
    //阶段耗时分析
    public static String student_analyze_stageworktime = BaseConfig.qgapiUrl + "stageAnalyze/getStageCosttimeAnalyze";
    //题型正确率统计
    public static String student_analyze_stageworktype = BaseConfig.qgapiUrl + "stageAnalyze/getStageQtyperate";

    //错误原因提交
    public static String work_questionerrorcause = BaseConfig.qgapiUrl + "paperStudentQuestion/saveErrorcase";
    //单次作业错误原因统计
    public static String student_analyze_homework_student_singleerrorcause = BaseConfig.qgapiUrl + "singleAnalyze/getSingleErrorcase";
    //阶段作业错误原因统计
    public static String student_analyze_homework_student_stageerrorcause = BaseConfig.qgapiUrl + "stageAnalyze/getStageErrorcase";
    //知识点作答统计
    public static String student_analyze_homework_student_process_knowledgedata = BaseConfig.qgapiUrl + "stageAnalyze/getStagePointrate";


    //查验卷进行批阅
    public static String papercheck_paper_chayanquestionmark = BaseConfig.qgapiUrl + "papercheck/paper_chayanquestionmark";

    /**
     * Built the same way as the other endpoints. Several endpoint fields are easy to confuse:
     * getExamByStus and getExamByStu differ by one letter and point to different controllers,
     * submitQuestion and paperapi_doquestion both end in submitQuestion under different paths, and
     * userdetail_update and update_user_msg share a label yet hit userdetail/update and
     * user/update, so choose a field by its path.
     */
    public static String particle_particle_list = BaseConfig.qgapiUrl + "particle/particle_list";

    //收藏接口
    public static String questionapi_question_collect = BaseConfig.qgapiUrl + "questionapi/question_collect";
}
