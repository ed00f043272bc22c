/*
 * Each method builds a fresh parameter map for one server call and passes it to CommonApi.getData,
 * together with an endpoint constant from ApiConfig and a fastjson TypeReference for the expected
 * ResultVo payload, then returns the resulting RxJava Observable unchanged. All methods are static
 * and no field is shared between calls, so no call depends on another having run first. Map keys
 * are the server's field names and mix cases between endpoints, for example currentPage beside
 * currpage and picPath beside userid, so they must be kept exactly as written. Several question
 * and paper requests pick between a knowledge-point key and a directory key from their type
 * argument. Three settings calls take a map the caller has already built and forward it without
 * adding keys.
 */
package com.lantario.sxb.api;

import com.alibaba.fastjson.TypeReference;
import com.lantario.sxb.bean.vo.ExamReccordVo;
import com.lantario.sxb.bean.vo.ExamVo;
import com.lantario.sxb.bean.vo.LiveVo;
import com.lantario.sxb.bean.vo.LiveVoInnerBean;
import com.lantario.sxb.bean.vo.NewTQuestionBean;
import com.lantario.sxb.bean.vo.NoticeInfoVo;
import com.lantario.sxb.bean.vo.NoticeVo;
import com.lantario.sxb.bean.vo.PArticleBean;
import com.lantario.sxb.bean.vo.PersonErrorcause;
import com.lantario.sxb.bean.vo.PersonSingleaccuracy;
import com.lantario.sxb.bean.vo.PersonSingletime;
import com.lantario.sxb.bean.vo.PersonStageKnowledge;
import com.lantario.sxb.bean.vo.QuestionType;
import com.lantario.sxb.bean.vo.ResultVo;
import com.lantario.sxb.bean.vo.SStageWorkTimeResult;
import com.lantario.sxb.bean.vo.StageWorktypeAccuracy;
import com.lantario.sxb.bean.vo.TColumnArticleBean;
import com.lantario.sxb.bean.vo.TGradeBeanOut;
import com.lantario.sxb.bean.vo.TGradeVersionDirectorBean;
import com.lantario.sxb.bean.vo.TGradeVersionVo;
import com.lantario.sxb.bean.vo.TGroupBean;
import com.lantario.sxb.bean.vo.TKnowledgePointBean;
import com.lantario.sxb.bean.vo.TLevelModel;
import com.lantario.sxb.bean.vo.TPushHistoryBean;
import com.lantario.sxb.bean.vo.TQuestionBean;
import com.lantario.sxb.bean.vo.TQuestionBrushBean;
import com.lantario.sxb.bean.vo.TSubjectBean;
import com.lantario.sxb.bean.vo.TSubjectQuestionTypeBean;
import com.lantario.sxb.bean.vo.TUserBean;
import com.lantario.sxb.bean.vo.TestPaperBean;
import com.lantario.sxb.bean.vo.TestPaperTypeBean;
import com.lantario.sxb.bean.vo.TestpaperAreaBean;
import com.lantario.sxb.bean.vo.TestpaperStudentBean;
import com.lantario.sxb.bean.vo.WorkReportBean;
import com.lantario.sxb.utils.L;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Api 帮助类
 */

public class SApi {


    /**
     * 注册 - 获取验证码
     *
     * @param loginName 手机号
     */
    public static Observable<ResultVo<Integer>> system_register_code(String loginName) {
        // The phone number goes under the key loginname. The anonymous TypeReference subclass
        // keeps the full generic type ResultVo<Integer> available at runtime despite erasure,
        // which is how fastjson knows to decode the payload as an Integer; every other method here
        // relies on the same pattern.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("loginname", loginName);
        return CommonApi.getData(ApiConfig.system_register_code, paramMap,
                new TypeReference<ResultVo<Integer>>() {
                });
    }

    /**
     * 忘记密码 - 获取验证码
     *
     * @param loginName 手机号
     */
    public static Observable<ResultVo<Integer>> pwd_reset_code(String loginName) {
        // Builds exactly the same one-key map as system_register_code. Only the endpoint differs,
        // ApiConfig.userapi_reset_pwd, so the two requests are told apart by route alone.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("loginname", loginName);
        return CommonApi.getData(ApiConfig.userapi_reset_pwd, paramMap,
                new TypeReference<ResultVo<Integer>>() {
                });
    }

    /**
     * 登录 - 获取年级列表
     */
    public static Observable<ResultVo<List<TLevelModel>>> baseapi_levels() {
        // An empty map is passed rather than null, so CommonApi.getData receives a map even when
        // there is nothing to send; baseapi_listpaperarea, baseapi_listpapertype and
        // group_groupsbystudentid do the same.
        HashMap<String, Object> paramMap = new HashMap<>();
        return CommonApi.getData(ApiConfig.baseapi_levels, paramMap,
                new TypeReference<ResultVo<List<TLevelModel>>>() {
                });
    }

    /**
     * 登录 - 获取权限科目
     */
    public static Observable<ResultVo<List<TSubjectBean>>> baseapi_subjects(Integer studentId) {
        // studentId goes under studentid. HashMap accepts null values, so a null argument becomes
        // a key with a null value, and how that is sent is up to CommonApi.getData.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("studentid", studentId);
        return CommonApi.getData(ApiConfig.baseapi_subjects, paramMap,
                new TypeReference<ResultVo<List<TSubjectBean>>>() {
                });
    }

    /**
     * 获取分析科目
     */
    public static Observable<ResultVo<List<TSubjectBean>>> group_getStuAnaSubject(Integer studentId) {
        // Builds the same single studentid map as baseapi_subjects and group_getStuErrSubject;
        // only the endpoint differs, and all three decode a list of TSubjectBean.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("studentid", studentId);
        return CommonApi.getData(ApiConfig.group_getStuAnaSubject, paramMap,
                new TypeReference<ResultVo<List<TSubjectBean>>>() {
                });
    }

    /**
     * 错题本 - 获取权限科目
     */
    public static Observable<ResultVo<List<TSubjectBean>>> group_getStuErrSubject(Integer studentId) {
        // Error-book variant of the subject lookup: identical map to group_getStuAnaSubject,
        // posted to ApiConfig.group_getStuErrSubject.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("studentid", studentId);
        return CommonApi.getData(ApiConfig.group_getStuErrSubject, paramMap,
                new TypeReference<ResultVo<List<TSubjectBean>>>() {
                });
    }


    /**
     * 修改用户昵称、年级、科目
     */
    public static Observable<ResultVo<String>> userdetail_update(
            Integer levelId,
            Integer subjectId,
            String nickName
    ) {
        // All three values are put unconditionally, so the map always holds levelid, subjectid and
        // nickname, each possibly null. A caller changing only one field still sends all three
        // keys.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("levelid", levelId);
        paramMap.put("subjectid", subjectId);
        paramMap.put("nickname", nickName);

        return CommonApi.getData(ApiConfig.userdetail_update, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }


    /**
     * 获取年级
     */
    public static Observable<ResultVo<TGradeBeanOut>> baseapi_grades(Integer subjectId, Integer levelId) {
        // Two keys are sent and the response decodes to a single TGradeBeanOut wrapper rather than
        // a list, so callers read any grade list from inside that wrapper.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subjectid", subjectId);
        paramMap.put("versionid", levelId);
        return CommonApi.getData(ApiConfig.baseapi_grades, paramMap,
                new TypeReference<ResultVo<TGradeBeanOut>>() {
                });
    }

    /**
     * 注册 - 获取教材版本
     */
    public static Observable<ResultVo<TGradeVersionVo>> baseapi_gradeversions(Integer subjectId) {
        // Decodes one TGradeVersionVo for the subject, not a list; the subjectid key matches the
        // one used by baseapi_grades.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subjectid", subjectId);
        return CommonApi.getData(ApiConfig.baseapi_gradeversions, paramMap,
                new TypeReference<ResultVo<TGradeVersionVo>>() {
                });
    }

    /**
     * 修改科目
     */
    public static Observable<ResultVo<String>> userdetail_updatesubject(Integer subjectId) {
        // Narrower than userdetail_update: only subjectid is sent, to its own endpoint, so level
        // and nickname are not part of this request.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subjectid", subjectId);
        return CommonApi.getData(ApiConfig.userdetail_updatesubject, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 注册 - 获取教材目录（区分年级）
     */
    public static Observable<ResultVo<List<TGradeVersionDirectorBean>>>
    baseapi_gradeversiondirs(Integer versionId, Integer levelId) {
        // The levelId argument is sent under gradeid, paired with versionid, and the result is a
        // list of TGradeVersionDirectorBean.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("versionid", versionId);
        paramMap.put("gradeid", levelId);
        return CommonApi.getData(ApiConfig.baseapi_gradeversiondirs, paramMap,
                new TypeReference<ResultVo<List<TGradeVersionDirectorBean>>>() {
                });
    }

    /**
     * 获取知识点
     */
    public static Observable<ResultVo<List<TKnowledgePointBean>>>
    baseapi_subjectknowledges(Integer subjectId) {
        // Single subjectid key; the result is the list of TKnowledgePointBean whose ids feed the
        // knowledgeid and knowledgeids keys of the question and paper requests.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subjectid", subjectId);
        return CommonApi.getData(ApiConfig.baseapi_subjectknowledges, paramMap,
                new TypeReference<ResultVo<List<TKnowledgePointBean>>>() {
                });
    }

    /**
     * 获取试卷地区列表
     */
    public static Observable<ResultVo<List<TestpaperAreaBean>>>
    baseapi_listpaperarea() {
        // Parameterless call; the empty map is still required by CommonApi.getData's signature.
        HashMap<String, Object> paramMap = new HashMap<>();
        return CommonApi.getData(ApiConfig.baseapi_listpaperarea, paramMap,
                new TypeReference<ResultVo<List<TestpaperAreaBean>>>() {
                });
    }

    /**
     * 获取试卷类型列表
     */
    public static Observable<ResultVo<List<TestPaperTypeBean>>>
    baseapi_listpapertype() {
        // Parameterless call, same shape as baseapi_listpaperarea but decoding TestPaperTypeBean
        // entries.
        HashMap<String, Object> paramMap = new HashMap<>();
        return CommonApi.getData(ApiConfig.baseapi_listpapertype, paramMap,
                new TypeReference<ResultVo<List<TestPaperTypeBean>>>() {
                });
    }


    /**
     * 获取试卷
     */
    public static Observable<ResultVo<List<TestPaperBean>>>
    paperapi_listtaojuan(Integer subjectId, Integer areaId, Integer typeId) {
        // The three filter ids are all put even when null; with areaId null the map still holds
        // areaid with a null value.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subjectid", subjectId);
        paramMap.put("areaid", areaId);
        paramMap.put("typeid", typeId);
        return CommonApi.getData(ApiConfig.paperapi_listtaojuan, paramMap,
                new TypeReference<ResultVo<List<TestPaperBean>>>() {
                });
    }

    /**
     * 获取题目 - 消灭错题
     */
    public static Observable<ResultVo<List<TQuestionBean>>>
    questionapi_questions(
            String code, String type, String sort, Integer questionType,
            String sortType, Integer currPage, Integer subjectId,
            String directorId, String knowledgeId
    ) {
        // A null sortType falls back to "time", so the sort key never carries null here. Example:
        // sortType null gives sort=time; sortType "x" gives sort=x unchanged.
        if (sortType == null) {
            sortType = "time";
        }
        // currentPage and questionType are camelCase while subjectid is lowercase; each spelling
        // is the server's and must be kept.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("sort", sortType);
        paramMap.put("currentPage", currPage);
        paramMap.put("questionType", questionType);
        paramMap.put("type", type);
        paramMap.put("subjectid", subjectId);

        // type picks which id is sent: exactly "knowledge" sends knowledgeid and drops directorId,
        // any other value sends directorid and drops knowledgeId. The comparison is
        // case-sensitive, and a null type throws NullPointerException here before any request is
        // built.
        if (type.equals("knowledge")) {
            paramMap.put("knowledgeid", knowledgeId);
        } else {
            paramMap.put("directorid", directorId);
        }

        // The list decodes as TQuestionBean, the same element type as userQuestion_listquestion
        // and userQuestion_questioncollect.
        return CommonApi.getData(ApiConfig.questionapi_questions, paramMap,
                new TypeReference<ResultVo<List<TQuestionBean>>>() {
                });
    }

    /**
     * 获取题目 - 消灭错题
     */
    public static Observable<ResultVo<List<TQuestionBean>>>
    userQuestion_listquestion(
            String code, String type, Integer questionType, String sort,
            Integer currPage, Integer subjectId,
            String directorId, String knowledgeId
    ) {
        // Unlike questionapi_questions, sort has no default here, so a null sort is put as a null
        // value; code is also included in the map.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("code", code);
        paramMap.put("questionType", questionType);
        paramMap.put("sort", sort);
        paramMap.put("currentPage", currPage);
        paramMap.put("type", type);
        paramMap.put("subjectid", subjectId);

        // Same case-sensitive knowledge/directory switch as questionapi_questions; type must be
        // non-null or this line throws NullPointerException.
        if (type.equals("knowledge")) {
            paramMap.put("knowledgeid", knowledgeId);
        } else {
            paramMap.put("directorid", directorId);
        }

        return CommonApi.getData(ApiConfig.userQuestion_listquestion, paramMap,
                new TypeReference<ResultVo<List<TQuestionBean>>>() {
                });
    }

    /**
     * 搜索题目
     */
    public static Observable<ResultVo<List<NewTQuestionBean>>> userQuestion_searchquestion(
            String directorId, String subjectId, Integer groupId, Integer currPage
    ) {
        // Four keys are sent, paged by currpage; subjectId is a String here, and results decode as
        // NewTQuestionBean rather than TQuestionBean.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("directorname", directorId);
        paramMap.put("subjectid", subjectId);
        paramMap.put("studentid", groupId);
        paramMap.put("currpage", currPage);
        return CommonApi.getData(ApiConfig.userQuestion_searchquestion, paramMap,
                new TypeReference<ResultVo<List<NewTQuestionBean>>>() {
                });
    }

    /**
     * 获取题目 - 收藏的错题
     */
    public static Observable<ResultVo<List<TQuestionBean>>>
    personCenter_myquestionscollection(
            Integer userId, Integer currentPage
    ) {
        // Only two keys are sent, paged by currpage rather than currentPage.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("subjectid", userId);
        paramMap.put("currpage", currentPage);

        return CommonApi.getData(ApiConfig.personCenter_myquestionscollection, paramMap,
                new TypeReference<ResultVo<List<TQuestionBean>>>() {
                });
    }

    /**
     * 获取题目 - 收藏的错题
     */
    public static Observable<ResultVo<List<TQuestionBean>>>
    userQuestion_questioncollect(
            String code, String type, Integer questionType, String sort,
            Integer currPage, Integer subjectId,
            String directorId, String knowledgeId
    ) {
        // Builds the same six keys as userQuestion_listquestion plus the same id switch; the order
        // of the puts has no effect because HashMap keeps no insertion order.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("code", code);
        paramMap.put("type", type);
        paramMap.put("questionType", questionType);
        paramMap.put("sort", sort);
        paramMap.put("currentPage", currPage);
        paramMap.put("subjectid", subjectId);

        // Same knowledge/directory switch; a null type throws NullPointerException here.
        if (type.equals("knowledge")) {
            paramMap.put("knowledgeid", knowledgeId);
        } else {
            paramMap.put("directorid", directorId);
        }

        return CommonApi.getData(ApiConfig.userQuestion_questioncollect, paramMap,
                new TypeReference<ResultVo<List<TQuestionBean>>>() {
                });
    }

    /**
     * 获取 心海图列表
     */
    public static Observable<ResultVo<List<TGroupBean>>> group_groupsbystudentid() {

        // No key has been added yet, so the string handed to L.i is the empty map's form "{}".
        HashMap<String, Object> paramMap = new HashMap<>();
        L.i(paramMap.toString());
        return CommonApi.getData(ApiConfig.group_groupsbystudentid, paramMap,
                new TypeReference<ResultVo<List<TGroupBean>>>() {
                });
    }

    /**
     * 获取心海图 - 心海图code
     */
    public static Observable<ResultVo<TGroupBean>> group_groupbycode(String groupCode) {
        // Looks a group up by its code string and decodes one TGroupBean, unlike
        // group_groupsbystudentid which decodes a list.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("groupcode", groupCode);

        return CommonApi.getData(ApiConfig.group_groupbycode, paramMap,
                new TypeReference<ResultVo<TGroupBean>>() {
                });
    }

    /**
     * 获取心海图 - 加入心海图
     */
    public static Observable<ResultVo<String>> group_savegstudent(Integer groupId) {
        // Sends only groupid; the payload decodes as a String.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("groupid", groupId);

        return CommonApi.getData(ApiConfig.group_savegstudent, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 获取作业的状态 - 全部作业
     */
    public static Observable<ResultVo<TestpaperStudentBean>> work_allworks
    (Integer studentId, Integer psState, Integer pschecked, Integer pager) {
        // pager is sent under page, and psstate and pschecked pass through as given, unlike
        // getWorkBySubject, which fixes psstate to 1.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("studentid", studentId);
        paramMap.put("psstate", psState);
        paramMap.put("page", pager);
        paramMap.put("pschecked", pschecked);

        return CommonApi.getData(ApiConfig.work_allworks, paramMap,
                new TypeReference<ResultVo<TestpaperStudentBean>>() {
                });
    }


    /**
     * Sends userid, vsstate and page to ApiConfig.listVideoStudent and decodes one LiveVo object
     * rather than a list.
     */
    public static Observable<ResultVo<LiveVo>> getLives(Integer userId, Integer vsState, Integer page) {
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("userid", userId);
        paramMap.put("vsstate", vsState);
        paramMap.put("page", page);

        return CommonApi.getData(ApiConfig.listVideoStudent, paramMap,
                new TypeReference<ResultVo<LiveVo>>() {
                });
    }

    /**
     * Sends edid, schoolid and page to ApiConfig.listStuMsg; getNewsInfo sends the same edid and
     * schoolid keys with sort in place of page.
     */
    public static Observable<ResultVo<NoticeVo>> getNews(Integer edId, Integer schoolId, Integer page) {
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("edid", edId);
        paramMap.put("schoolid", schoolId);
        paramMap.put("page", page);
        return CommonApi.getData(ApiConfig.listStuMsg, paramMap,
                new TypeReference<ResultVo<NoticeVo>>() {
                });
    }

    /**
     * The userId argument is sent under studentid, and page selects the page of the ExamReccordVo
     * result.
     */
    public static Observable<ResultVo<ExamReccordVo>> getExamList(Integer userId, Integer page) {
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("studentid", userId);
        paramMap.put("page", page);
        return CommonApi.getData(ApiConfig.getExamByStus, paramMap,
                new TypeReference<ResultVo<ExamReccordVo>>() {
                });
    }


    /**
     * Sends sort instead of page to ApiConfig.getNextMsg and decodes a single NoticeInfoVo, the
     * same type getMsgInfo returns.
     */
    public static Observable<ResultVo<NoticeInfoVo>> getNewsInfo(Integer edId, Integer schoolId, Integer sort) {
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("edid", edId);
        paramMap.put("schoolid", schoolId);
        paramMap.put("sort", sort);
        return CommonApi.getData(ApiConfig.getNextMsg, paramMap,
                new TypeReference<ResultVo<NoticeInfoVo>>() {
                });
    }

    /**
     * Takes a primitive int, so msgid can never be null here, unlike the Integer parameters of the
     * other methods.
     */
    public static Observable<ResultVo<NoticeInfoVo>> getMsgInfo(int mId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("msgid", mId);
        return CommonApi.getData(ApiConfig.getMsgInfo, paramMap,
                new TypeReference<ResultVo<NoticeInfoVo>>() {
                });
    }

    /**
     * vid is sent under "vid". The same key is used by addRecordRecommend. The page number goes
     * under "page", as for getLives.
     */
    public static Observable<ResultVo<List<LiveVoInnerBean>>> getLiveRecommend(Integer vid, Integer page) {
        // Decodes a plain list of LiveVoInnerBean, whereas getLives decodes a LiveVo wrapper.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("vid", vid);
        paramMap.put("page", page);
        return CommonApi.getData(ApiConfig.listVideoStudentRecommend, paramMap,
                new TypeReference<ResultVo<List<LiveVoInnerBean>>>() {
                });
    }

    /**
     * Sends its argument under epsid to ApiConfig.getRecentlyExamByEpid and decodes a single
     * ExamVo.
     */
    public static Observable<ResultVo<ExamVo>> getRecentlyExam(Integer userId) {
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("epsid", userId);
        return CommonApi.getData(ApiConfig.getRecentlyExamByEpid, paramMap,
                new TypeReference<ResultVo<ExamVo>>() {
                });
    }

    /**
     * Posts vsid to ApiConfig.updateVideoStudent and decodes the payload as a String.
     */
    public static Observable<ResultVo<String>> addRecord(Integer vsId) {
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("vsid", vsId);
        return CommonApi.getData(ApiConfig.updateVideoStudent, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * Posts mid to ApiConfig.updateMsgViewCount; the payload decodes as a String.
     */
    public static Observable<ResultVo<String>> addMsgRecord(Integer id) {
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("mid", id);
        return CommonApi.getData(ApiConfig.updateMsgViewCount, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * Sends vid and userid together to ApiConfig.addViewRecord, so both ids are needed for one
     * call.
     */
    public static Observable<ResultVo<String>> addRecordRecommend(Integer id, Integer userId) {
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("vid", id);
        paramMap.put("userid", userId);
        return CommonApi.getData(ApiConfig.addViewRecord, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 获取作业的状态 - 根据科目获取作业
     */
    public static Observable<ResultVo<TestpaperStudentBean>> getWorkBySubject
    (Integer studentId, Integer pager, String subjectId, Integer pschecked) {
        // Reuses the work_allworks endpoint with psstate fixed to 1 and an added subjectid, so
        // this is the same query narrowed to one subject. Callers cannot choose another psstate
        // through this method.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("studentid", studentId);
        paramMap.put("psstate", 1);
        paramMap.put("page", pager);
        paramMap.put("subjectid", subjectId);
        paramMap.put("pschecked", pschecked);
        return CommonApi.getData(ApiConfig.work_allworks, paramMap,
                new TypeReference<ResultVo<TestpaperStudentBean>>() {
                });
    }


    /**
     * 消灭错题 - 教学中心 - 生成试卷
     */
    public static Observable<ResultVo<TestPaperBean>>
    paperapi_createlianxi(
            Integer subjectId, String subjectName, String typeIdTestIds, Integer type
    ) {
        // typeIdTestIds is forwarded as one pre-joined String under typeid_testids; this method
        // neither splits nor checks its format.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subjectid", subjectId);
        paramMap.put("subjectname", subjectName);
        paramMap.put("typeid_testids", typeIdTestIds);
        paramMap.put("type", type);

        return CommonApi.getData(ApiConfig.paperapi_createlianxi, paramMap,
                new TypeReference<ResultVo<TestPaperBean>>() {
                });
    }

    /**
     * 消灭错题 - 练习
     */
    public static Observable<ResultVo<List<TestpaperStudentBean>>>
    work_alllianxis(Integer subjectId, Integer currpage) {
        // Paged by currpage and filtered by subjectid; results decode as a list of
        // TestpaperStudentBean.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("subjectid", subjectId);
        paramMap.put("currpage", currpage);

        return CommonApi.getData(ApiConfig.work_alllianxis, paramMap,
                new TypeReference<ResultVo<List<TestpaperStudentBean>>>() {
                });
    }

    /**
     * 消灭错题 - 练习卷子详情
     */
    public static Observable<ResultVo<List<TQuestionBean>>>
    paperapi_paperallquestion(String paperId, Integer subjectId) {
        // paperId is a String here, while paperapi_startpaper identifies its paper by the Integer
        // psid.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("paperid", paperId);
        paramMap.put("studentid", subjectId);

        return CommonApi.getData(ApiConfig.paperapi_paperallquestion, paramMap,
                new TypeReference<ResultVo<List<TQuestionBean>>>() {
                });
    }


    /**
     * 消灭错题 - 练习卷子详情
     */
    public static Observable<ResultVo<List<TQuestionBean>>>
    paperapi_startpaper(Integer psId) {
        // Only psid is sent; the questions of that paper come back as a TQuestionBean list.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("psid", psId);

        return CommonApi.getData(ApiConfig.paperapi_startpaper, paramMap,
                new TypeReference<ResultVo<List<TQuestionBean>>>() {
                });
    }


    /**
     * 卷子状态更新方法
     */
    public static Observable<ResultVo<String>>
    updateStuPaperCheck(Integer psid) {
        // Sends psid alone to ApiConfig.updateStuPaperCheck; the payload decodes as a String.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("psid", psid);

        return CommonApi.getData(ApiConfig.updateStuPaperCheck, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 消灭错题 - 练习卷子详情
     */
    public static Observable<ResultVo<String>>
    paperapi_starttaojuan(String paperId, Integer subjectId) {
        // Sends paperid and the second argument under groupid, and decodes only a String, unlike
        // paperapi_startpaper which returns the question list.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("paperid", paperId);
        paramMap.put("groupid", subjectId);

        return CommonApi.getData(ApiConfig.paperapi_starttaojuan, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 设置 - 宝贝提交给家长的内容
     */
    public static Observable<ResultVo<TQuestionBrushBean>>
    submitParent(Map<String, Object> paramMap) {
        // This method adds no keys and checks none, so the caller must build the complete map;
        // updateUserMsg and submitChild work the same way.
        return CommonApi.getData(ApiConfig.submit_parent, paramMap,
                new TypeReference<ResultVo<TQuestionBrushBean>>() {
                });
    }

    /**
     * 设置 - 个人信息保存接口
     */
    public static Observable<ResultVo<String>>
    updateUserMsg(Map<String, Object> paramMap) {
        // Caller-built map forwarded unchanged to ApiConfig.update_user_msg.
        return CommonApi.getData(ApiConfig.update_user_msg, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }


    /**
     * 设置 - 获取个人信息
     */
    public static Observable<ResultVo<TUserBean>>
    getUserMsg(String userId) {
        // userId is a String here, while most other id parameters are Integer.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userid", userId);
        return CommonApi.getData(ApiConfig.get_user_msg, paramMap,
                new TypeReference<ResultVo<TUserBean>>() {
                });
    }


    /**
     * 设置 - 小朋友提交给家长的内容
     */
    public static Observable<ResultVo<TQuestionBrushBean>>
    submitChild(Map<String, Object> paramMap) {
        // Mirrors submitParent: same caller-built map, same TQuestionBrushBean payload, posted to
        // ApiConfig.submit_child.
        return CommonApi.getData(ApiConfig.submit_child, paramMap,
                new TypeReference<ResultVo<TQuestionBrushBean>>() {
                });
    }

    /**
     * 消灭错题 - 练习卷子详情 - 回答问题
     */
    public static Observable<ResultVo<String>>
    paperapi_doquestion(Integer psqId, String costTime, String userCourseIds) {
        // costTime and the answer are sent as Strings exactly as given; userCourseIds goes under
        // useranswer.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("psqid", psqId);
        paramMap.put("costtime", costTime);
        paramMap.put("useranswer", userCourseIds);

        return CommonApi.getData(ApiConfig.paperapi_doquestion, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 白板练习 - 回答问题
     */
    public static Observable<ResultVo<String>>
    submitQuestion(Integer epsqId, String costTime, String userCourseIds) {
        // Whiteboard counterpart of paperapi_doquestion: identical costtime and useranswer keys,
        // but the question is named by epsqid instead of psqid.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("epsqid", epsqId);
        paramMap.put("costtime", costTime);
        paramMap.put("useranswer", userCourseIds);

        return CommonApi.getData(ApiConfig.submitQuestion, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 消灭错题 - 练习卷子详情 - 提交试卷
     */
    public static Observable<ResultVo<String>>
    paperStudent_submitPaper(Integer psId) {
        // Sends psid to ApiConfig.paperStudent_submitPaper.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("psid", psId);

        return CommonApi.getData(ApiConfig.paperStudent_submitPaper, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 白板练习 - 提交试卷
     */
    public static Observable<ResultVo<String>>
    submitPaper(Integer epsId) {
        // Whiteboard counterpart of paperStudent_submitPaper, keyed by epsid instead of psid.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("epsid", epsId);
        return CommonApi.getData(ApiConfig.submitPaper, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }


    /**
     * 消灭错题 - 练习卷子详情 - 收藏题目
     */
    public static Observable<ResultVo<String>>
    paperQuestion_saveCollectQuestion(String collectionTypeiD) {
        // collectiontype is fixed to the literal t_question, so only the id varies per call.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("collectiontype", "t_question");
        paramMap.put("collectiontypeid", collectionTypeiD);

        return CommonApi.getData(ApiConfig.paperQuestion_saveCollectQuestion, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 消灭错题 - 练习卷子详情 - 取消收藏
     */
    public static Observable<ResultVo<String>>
    paperQuestion_deleteCollectQuestion(String collectionTypeiD) {
        // Same literal and key pair as paperQuestion_saveCollectQuestion; only the endpoint
        // differs.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("collectiontype", "t_question");
        paramMap.put("collectiontypeid", collectionTypeiD);

        return CommonApi.getData(ApiConfig.paperQuestion_deleteCollectQuestion, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 获取题目 - 收藏的错题 - 删除错题
     */
    public static Observable<ResultVo<String>>
    userQuestion_delquestion(String questionId) {
        // Sends questionid alone to ApiConfig.userQuestion_delquestion.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("questionid", questionId);

        return CommonApi.getData(ApiConfig.userQuestion_delquestion, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }


    /**
     * 注册
     */
    public static Observable<ResultVo<String>>
    system_register(
            Integer userType, String loginName, String loginCode, String loginPwd
    ) {
        // The password is put in the form given; this method applies no trimming or encoding.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("usertype", userType);
        paramMap.put("loginname", loginName);
        paramMap.put("logincode", loginCode);
        paramMap.put("loginpwd", loginPwd);
        return CommonApi.getData(ApiConfig.system_register, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }


    /**
     * 更新用户密码
     **/
    public static Observable<ResultVo>
    userUpdatePwd(
            String userId, String newPwd, String oldLoginPwd
    ) {
        // The new password goes under loginpwd and the old one under oldLoginpwd, whose capital L
        // must be kept. The raw ResultVo type leaves the payload type unchecked at compile time.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("userid", userId);
        paramMap.put("loginpwd", newPwd);
        paramMap.put("oldLoginpwd", oldLoginPwd);
        return CommonApi.getData(ApiConfig.userapi_updatepwd, paramMap,
                new TypeReference<ResultVo>() {
                });
    }

    /**
     * 忘记密码
     **/
    public static Observable<ResultVo>
    userapi_forgetpwd(
            String loginName,
            String loginCode, String newPwd) {
        // Sends loginname, logincode and loginpwd, the same keys system_register sends apart from
        // usertype, and also decodes the raw ResultVo.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("loginname", loginName);
        paramMap.put("logincode", loginCode);
        paramMap.put("loginpwd", newPwd);
        return CommonApi.getData(ApiConfig.userapi_forgetpwd, paramMap,
                new TypeReference<ResultVo>() {
                });
    }

    /**
     * 报告分享
     **/
    public static Observable<ResultVo<WorkReportBean>>
    paperStudent_getStuPaper(int epsid) {
        // Takes a primitive int named epsid and sends it under psid, so the value can never be
        // null.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("psid", epsid);

        return CommonApi.getData(ApiConfig.paperStudent_getStuPaper, paramMap,
                new TypeReference<ResultVo<WorkReportBean>>() {
                });
    }

    /**
     * 修改用户头像
     */
    public static Observable<ResultVo<String>>
    userapi_updatehead(String userId, String picPath) {
        // picPath keeps its camelCase key, beside the lowercase userid.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userid", userId);
        paramMap.put("picPath", picPath);

        return CommonApi.getData(ApiConfig.userapi_updatehead, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 新闻列表
     */
    public static Observable<ResultVo<List<TColumnArticleBean>>>
    newsapi_newslist(int currentPage) {
        // columnid is fixed to 1, so this method always asks for that one column; currentPage is a
        // primitive int and cannot be null.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("columnid", 1);
        paramMap.put("currpage", currentPage);
        return CommonApi.getData(ApiConfig.newsapi_newslist, paramMap,
                new TypeReference<ResultVo<List<TColumnArticleBean>>>() {
                });
    }

    /**
     * 获取科目题型
     */
    public static Observable<ResultVo<List<TSubjectQuestionTypeBean>>>
    baseapi_subjectqtypes(Integer subjectId) {
        // Single subjectid key; results decode as TSubjectQuestionTypeBean entries.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subjectid", subjectId);
        return CommonApi.getData(ApiConfig.baseapi_subjectqtypes, paramMap,
                new TypeReference<ResultVo<List<TSubjectQuestionTypeBean>>>() {
                });
    }

    /**
     * 通过作业id获取题目
     */
    public static Observable<ResultVo<List<NewTQuestionBean>>> paperStudentQuestion_getPaperQuestion(int psId) {
        // Takes a primitive int psId, so psid is never null; decodes NewTQuestionBean entries.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("psid", psId);
        return CommonApi.getData(ApiConfig.paperStudentQuestion_getPaperQuestion, paramMap,
                new TypeReference<ResultVo<List<NewTQuestionBean>>>() {
                });
    }

    /**
     * 开始考试
     */
    public static Observable<ResultVo<List<NewTQuestionBean>>> startDoExam(int epsId) {
        // Sends epsid as a primitive int, the same key submitPaper uses.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("epsid", epsId);
        return CommonApi.getData(ApiConfig.startDoExam, paramMap,
                new TypeReference<ResultVo<List<NewTQuestionBean>>>() {
                });
    }

    /**
     * 查看试卷
     */
    public static Observable<ResultVo<List<NewTQuestionBean>>> getExamByStu(int mpeId, int studentId) {
        // mpeId goes under epid and studentId under studentid, both primitive ints.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("epid", mpeId);
        paramMap.put("studentid", studentId);
        return CommonApi.getData(ApiConfig.getExamByStu, paramMap,
                new TypeReference<ResultVo<List<NewTQuestionBean>>>() {
                });
    }

    /**
     * 获取错题的答题数据
     */
    public static Observable<ResultVo<List<NewTQuestionBean>>> paperapi_errorquestionanswers(Integer psId) {
        // Sends psid as an Integer, which may be null, unlike the int overloads above.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("psid", psId);
        return CommonApi.getData(ApiConfig.paperapi_errorquestionanswers, paramMap,
                new TypeReference<ResultVo<List<NewTQuestionBean>>>() {
                });
    }


    /**
     * 消灭错题 -- 生成卷子
     *
     * @param paperName     卷子名称
     * @param subjectId     科目id
     * @param type          练习类型
     * @param code          当前用户的email或者手机号码
     * @param complexity    题目难易程度
     * @param questionTypes 获取该卷子下面的相关题目类型
     * @param directorIds   目录id(s)
     * @param knowledgeIds  知识点id(s)
     */
    public static Observable<ResultVo<TestPaperBean>> questionapi_studentPaper(
            String paperName, String subjectId, String type, String code, Integer complexity, String questionTypes, String directorIds, String knowledgeIds) {
        Map<String, Object> paramMap = new HashMap<>();
        // paperType starts at 51 and only "knowledge" changes it: type "knowledge" gives papertype
        // 52, while "director" or any other value leaves 51. A null type throws
        // NullPointerException on the first equals call.
        int paperType = 51;
        if (type.equals("director")) {
            paperType = 51;
        } else if (type.equals("knowledge")) {
            paperType = 52;
        }
        paramMap.put("papername", paperName);
        paramMap.put("papertype", paperType);
        paramMap.put("subjectid", subjectId);
        paramMap.put("type", type);
        paramMap.put("code", code);
        paramMap.put("complexity", complexity);
        paramMap.put("questiontypes", questionTypes);

        // Uses the plural keys knowledgeids and directorids, unlike the singular keys of
        // questionapi_questions.
        if (type.equals("knowledge")) {
            paramMap.put("knowledgeids", knowledgeIds);
        } else {
            paramMap.put("directorids", directorIds);
        }


        return CommonApi.getData(ApiConfig.questionapi_studentPaper, paramMap,
                new TypeReference<ResultVo<TestPaperBean>>() {
                });
    }


    /**
     * 消灭错题--教师端接口
     */
    public static Observable<ResultVo<List<TestpaperStudentBean>>> work_stucheckworks(Integer subjectId, Integer page, Integer pschecked, Integer pager) {
        // page is sent under type and pschecked under checktype, while pager is the actual page
        // number under currpage.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("subjectid", subjectId);
        paramMap.put("type", page);
        paramMap.put("checktype", pschecked);
        paramMap.put("currpage", pager);

        return CommonApi.getData(ApiConfig.work_stucheckworks, paramMap,
                new TypeReference<ResultVo<List<TestpaperStudentBean>>>() {
                });
    }

    /**
     * 消灭错题--教师端接口，试卷练习中，保存试卷到数据库
     */
    public static Observable<ResultVo<String>> questionapi_studentsavework(String paperId) {
        // Sends paperid alone; the payload decodes as a String.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("paperid", paperId);


        return CommonApi.getData(ApiConfig.questionapi_studentsavework, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 消灭错题--教师端接口，试卷练习中，替换题目
     */
    public static Observable<ResultVo<List<TQuestionBean>>> questionapi_studentchange(
            String subjectId, String type, String code, Integer startlevel,
            Integer questionType, String testids, Integer currpage, String directorIds,
            String knowledgeIds) {
        // testids is forwarded as one String, and startlevel is sent alongside the other filters
        // without range checks.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("subjectid", subjectId);
        paramMap.put("type", type);
        paramMap.put("code", code);
        paramMap.put("startlevel", startlevel);
        //题目类型与题型传id
        paramMap.put("questionType", questionType);
        paramMap.put("testids", testids);
        paramMap.put("currpage", currpage);

        // Same case-sensitive switch between the plural id keys; type must be non-null.
        if (type.equals("knowledge")) {
            paramMap.put("knowledgeids", knowledgeIds);
        } else {
            paramMap.put("directorids", directorIds);
        }


        return CommonApi.getData(ApiConfig.questionapi_studentchange, paramMap,
                new TypeReference<ResultVo<List<TQuestionBean>>>() {
                });
    }


    /**
     * 消灭错题--教师端接口，试卷练习中，替换题目
     */
    public static Observable<ResultVo<String>> questionapi_changequesiton
    (String paperId, Integer typeId, String oldTestid, String oldScore,
     String newTestid, String newScore) {
        // Old and new test ids and scores are all Strings, so no numeric check happens here;
        // typeId goes under typeTextId.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("paperid", paperId);
        paramMap.put("typeTextId", typeId);
        paramMap.put("oldtestid", oldTestid);
        paramMap.put("oldscore", oldScore);
        paramMap.put("newtestid", newTestid);
        paramMap.put("newscore", newScore);

        return CommonApi.getData(ApiConfig.questionapi_changequesiton, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 消灭错题--教师端接口，试卷练习中，试卷写评语
     */
    public static Observable<ResultVo<String>> paperapi_checkwork(
            String paperId, Integer studentId, String questionId, Integer corrected,
            String criticizes) {
        // The comment text goes under the plural key criticizes, while paperapi_finishcheckwork
        // uses the singular criticize.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("paperid", paperId);
        paramMap.put("studentid", studentId);
        paramMap.put("questionid", questionId);
        paramMap.put("corrected", corrected);
        paramMap.put("criticizes", criticizes);

        return CommonApi.getData(ApiConfig.paperapi_checkwork, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 消灭错题--教师端接口，试卷练习中，完成试卷
     */
    public static Observable<ResultVo<String>> paperapi_finishcheckwork(
            String paperId, Integer studentId, String criticizes) {
        // Sends paperid and studentid with the final comment under criticize.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("paperid", paperId);
        paramMap.put("studentid", studentId);
        paramMap.put("criticize", criticizes);

        return CommonApi.getData(ApiConfig.paperapi_finishcheckwork, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 消息--辅导中心
     */
    public static Observable<ResultVo<List<TPushHistoryBean>>> pushhistory_list(Integer pager) {
        // Paged by currpage; results decode as TPushHistoryBean entries.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("currpage", pager);

        return CommonApi.getData(ApiConfig.pushhistory_list, paramMap,
                new TypeReference<ResultVo<List<TPushHistoryBean>>>() {
                });
    }


    /**
     * 消灭错题--教师端接口，自主出卷查询题型
     *
     * @param type         根据类型，如知识点，还是目录
     * @param subjectId    科目id
     * @param code         电话或者邮箱（未发送）
     * @param complexity   难度
     * @param directorIds  目录id(s)
     * @param knowledgeIds 知识点id(s)
     */
    public static Observable<ResultVo<List<QuestionType>>> questionapi_quesitontypenum
    (String type, Integer subjectId, String code, Integer complexity, String directorIds, String knowledgeIds) {
        // papertype is fixed to 0 here, whereas questionapi_studentPaper derives 51 or 52 from
        // type.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", type);
        paramMap.put("subjectid", subjectId);
        paramMap.put("complexity", complexity);
        paramMap.put("papertype", 0);
        // Same knowledge/directory switch on type; a null type throws NullPointerException here.
        if (type.equals("knowledge")) {
            paramMap.put("knowledgeids", knowledgeIds);
        } else {
            paramMap.put("directorids", directorIds);
        }

        return CommonApi.getData(ApiConfig.questionapi_quesitontypenum, paramMap,
                new TypeReference<ResultVo<List<QuestionType>>>() {
                });
    }

    /**
     * 消灭错题-- 错因点击完成
     *
     * @param wronger     哪个错因数组id
     * @param wrongerName 哪个错因数组名称
     */
    public static Observable<ResultVo<String>> work_questionerrorcause
    (Integer psqId, Integer wronger, String wrongerName) {
        // The Integer id and its display name are sent together, so both must describe the same
        // error cause.
        Map<String, Object> paramMap = new HashMap<>();
        //当前用户的历史作业的id
        paramMap.put("psqid", psqId);
        //哪个错因数组id
        paramMap.put("errorcase", wronger);
        //哪个错因数组名称
        paramMap.put("errorcasename", wrongerName);
        return CommonApi.getData(ApiConfig.work_questionerrorcause, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * Per-paper error causes for one student; the stage variant below swaps paperid for a subject
     * and a starttime–endtime window.
     */
    public static Observable<ResultVo<List<PersonErrorcause>>> student_analyze_homework_student_singleerrorcause(
            String paperId, Integer studentId
    ) {
        Map<String, Object> paramMap = new HashMap<>();
        //当前用户的历史作业的id
        paramMap.put("paperid", paperId);
        paramMap.put("studentid", studentId);
        return CommonApi.getData(ApiConfig.student_analyze_homework_student_singleerrorcause, paramMap,
                new TypeReference<ResultVo<List<PersonErrorcause>>>() {
                });
    }

    /**
     * startTime and endTime pass through as Strings without parsing, so their format must already
     * be what the server accepts.
     */
    public static Observable<ResultVo<List<PersonErrorcause>>> student_analyze_homework_student_stageerrorcause(
            Integer subjectId, Integer studentId, String startTime, String endTime
    ) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subjectid", subjectId);
        paramMap.put("studentid", studentId);
        paramMap.put("starttime", startTime);
        paramMap.put("endtime", endTime);
        return CommonApi.getData(ApiConfig.student_analyze_homework_student_stageerrorcause, paramMap,
                new TypeReference<ResultVo<List<PersonErrorcause>>>() {
                });
    }

    /**
     * Same four-key subject-and-window request as the stage error-cause call, decoded as
     * PersonStageKnowledge.
     */
    public static Observable<ResultVo<List<PersonStageKnowledge>>> student_analyze_homework_student_process_knowledgedata(
            Integer subjectId, Integer studentId, String startTime, String endTime
    ) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subjectid", subjectId);
        paramMap.put("studentid", studentId);
        paramMap.put("starttime", startTime);
        paramMap.put("endtime", endTime);
        return CommonApi.getData(ApiConfig.student_analyze_homework_student_process_knowledgedata, paramMap,
                new TypeReference<ResultVo<List<PersonStageKnowledge>>>() {
                });
    }

    /**
     * Sends three keys, with psqId under groupid, and decodes PersonSingletime entries.
     */
    public static Observable<ResultVo<List<PersonSingletime>>> student_analyze_singlefinish(
            String paperId, Integer psqId, Integer studentId
    ) {
        Map<String, Object> paramMap = new HashMap<>();
        //当前用户的历史作业的id
        paramMap.put("paperid", paperId);
        paramMap.put("groupid", psqId);
        paramMap.put("studentid", studentId);
        return CommonApi.getData(ApiConfig.student_analyze_singlefinish, paramMap,
                new TypeReference<ResultVo<List<PersonSingletime>>>() {
                });
    }

    /**
     * Same paperid and studentid pair as the single error-cause call, decoded as
     * PersonSingleaccuracy.
     */
    public static Observable<ResultVo<List<PersonSingleaccuracy>>> student_analyze_singleaccuracy(
            String paperId, Integer studentId
    ) {
        Map<String, Object> paramMap = new HashMap<>();
        //当前用户的历史作业的id
        paramMap.put("paperid", paperId);
        paramMap.put("studentid", studentId);
        return CommonApi.getData(ApiConfig.student_analyze_singleaccuracy, paramMap,
                new TypeReference<ResultVo<List<PersonSingleaccuracy>>>() {
                });
    }

    /**
     * Decodes one SStageWorkTimeResult, not a list, unlike the other stage queries.
     */
    public static Observable<ResultVo<SStageWorkTimeResult>> student_analyze_stageworktime(
            Integer subjectId, Integer studentId, String startTime, String endTime
    ) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subjectid", subjectId);
        paramMap.put("studentid", studentId);
        paramMap.put("starttime", startTime);
        paramMap.put("endtime", endTime);
        return CommonApi.getData(ApiConfig.student_analyze_stageworktime, paramMap,
                new TypeReference<ResultVo<SStageWorkTimeResult>>() {
                });
    }

    /**
     * 获取阶段作业类型正确率
     */
    public static Observable<ResultVo<List<StageWorktypeAccuracy>>> student_analyze_stageworktype(
            Integer subjectId, Integer studentId, String startTime, String endTime
    ) {
        // Same four keys as student_analyze_stageworktime, decoded as a list of
        // StageWorktypeAccuracy.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subjectid", subjectId);
        paramMap.put("studentid", studentId);
        paramMap.put("starttime", startTime);
        paramMap.put("endtime", endTime);
        return CommonApi.getData(ApiConfig.student_analyze_stageworktype, paramMap,
                new TypeReference<ResultVo<List<StageWorktypeAccuracy>>>() {
                });
    }

    /**
     * 提交题目标记评论
     */
    public static Observable<ResultVo<String>> papercheck_paper_chayanquestionmark(
            String testId, String comment
    ) {
        // Sends testid and the comment text as given.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("testid", testId);
        paramMap.put("comment", comment);

        return CommonApi.getData(ApiConfig.papercheck_paper_chayanquestionmark, paramMap,
                new TypeReference<ResultVo<String>>() {
                });
    }

    /**
     * 通知模块获取相应的通知目录
     */
    public static Observable<ResultVo<List<PArticleBean>>>
    particle_particle_list(Integer pager) {
        // Paged by currpage; results decode as PArticleBean entries.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("currpage", pager);

        return CommonApi.getData(ApiConfig.particle_particle_list, paramMap,
                new TypeReference<ResultVo<List<PArticleBean>>>() {
                });
    }

    /**
     * 题目收藏状态
     */
    public static Observable<ResultVo<Integer>>
    questionapi_question_collect(String testId) {
        // Sends testid and decodes the payload as an Integer.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("testid", testId);

        return CommonApi.getData(ApiConfig.questionapi_question_collect, paramMap,
                new TypeReference<ResultVo<Integer>>() {
                });
    }
}
