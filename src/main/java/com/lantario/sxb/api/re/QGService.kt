package com.lantario.sxb.api.re

import com.lantario.sxb.bean.vo.ClassRaceBean
import com.lantario.sxb.bean.vo.LiveVoInnerBean
import com.lantario.sxb.bean.vo.MessageBodyVo
import com.lantario.sxb.bean.vo.NewsTagVo
import com.lantario.sxb.bean.vo.NewsVo
import com.lantario.sxb.bean.vo.NoticeVo
import com.lantario.sxb.bean.vo.PushCountModel
import com.lantario.sxb.bean.vo.RegionVo
import com.lantario.sxb.bean.vo.ResultListVo
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.SClassHistoryBean
import com.lantario.sxb.bean.vo.SClassResBean
import com.lantario.sxb.bean.vo.SClassResImgBean
import com.lantario.sxb.bean.vo.SSchool
import com.lantario.sxb.bean.vo.SchoolFilterVo
import com.lantario.sxb.bean.vo.TNewQuestionBean
import com.lantario.sxb.bean.vo.TQuestionBean
import com.lantario.sxb.bean.vo.TQuestionBrushBean
import com.lantario.sxb.bean.vo.TQuestionErrorBean
import com.lantario.sxb.bean.vo.TSubjectBean
import com.lantario.sxb.bean.vo.TUserBean
import com.lantario.sxb.bean.vo.TestpaperStudentBean

import io.reactivex.Flowable
import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface QGService {

    /**
     * 登入
     */
    @FormUrlEncoded
    @POST("user/login_student2")
    fun login(@Field(value = "loginname", encoded = true) loginName: String, @Field(value = "loginpwd", encoded = true) loginPwd: String): Observable<ResultListVo<TUserBean>>

    /**
     * 切换学校登录
     */
    @FormUrlEncoded
    @POST("user/selectSchoolLogin")
    fun user_selectSchoolLogin(@Field(value = "userid", encoded = true) userid: Int,
                               @Field(value = "username", encoded = true) username: String,
                               @Field(value = "loginname", encoded = true) loginname: String): Observable<ResultVo<String>>

    /**
     * 2.1:刷新用户状态
     */
    @FormUrlEncoded
    @POST("user/getUserByUserId")
    fun refreshState(@Field(value = "userid", encoded = true) userid: String): Observable<ResultVo<TUserBean>>

    /**
     * 2.2 学生作业列表
     * @param crid 班级id
     */
    @FormUrlEncoded
    @POST("crpaper/papers_student")
    fun getClassHw(@Field(value = "crid", encoded = true) crid: Int): Observable<ResultVo<List<TestpaperStudentBean>>>

    /**
     * 2.3 班级资源列表
     * @param crid 班级id
     */
    @FormUrlEncoded
    @POST("crresource/room_resourcesimg")
    fun getClassRes(@Field(value = "crid", encoded = true) crid: Int): Observable<ResultVo<SClassResBean<SClassResImgBean>>>

    /**
      * 2.4:班级资源调用保存接口,用户点击获取理解页面时调用
      * rid	资源ID
      * understand	已理解0, 1	理解则保存为1, 不理解则保存为0
      * pagenum	资源浏览页码(从1开始)
      * crid	班级id
     */
    @FormUrlEncoded
    @POST("crresource/resource_saveunderstand")
    fun saveStuUnderstand (@Field(value = "crid", encoded = true) crid:Int, @Field(value = "rid", encoded = true) rid:Int, @Field(value = "pagenum", encoded = true) pagenum:Int, @Field(value = "understand", encoded = true) understand:Int): Observable<ResultVo<String>>

    /**
     * 2.5:抢答
     * @param crid 班级id
     * @param userid 用户id
     */
    @FormUrlEncoded
    @POST("cranswer/answer_answering_student")
    fun getRaceStudent (@Field(value = "crid", encoded = true) crid:Int, @Field(value = "userid", encoded = true) userid:Int): Observable<ResultVo<ClassRaceBean>>

    /**
     * 2.6:抢答保存
     * @param caid 抢答id
     */
    @FormUrlEncoded
    @POST("cranswer/student_saveanswer")
    fun saveRace (@Field(value = "caid", encoded = true) caid:Int): Observable<ResultVo<String>>

    /**
     * 2.7:班级历史消息
     * currpage	分页页码(从1开始)
     */
    @FormUrlEncoded
    @POST("classroom/room_studenthistory")
    fun getClassHistoryList (@Field(value = "currpage", encoded = true) currpage:Int): Observable<ResultVo<List<SClassHistoryBean>>>

    /**
     * 学生在线状态轮询上报
     * @param crid 教室id
     * @param onlined 在线状态 1/0
     */
    @FormUrlEncoded
    @POST("classroomuser/user_onlined")
    fun studentOnLine (@Field(value = "crid", encoded = true) crid:Int,@Field(value = "onlined", encoded = true) onlined:Int): Observable<ResultVo<MessageBodyVo<String>>>

    //----------------------------------- 1.0 教师资源公共接口 ---------------------------------

    /**
     * 1.1 查询资讯标签
     */
    @FormUrlEncoded
    @POST("newstag/list2")
    fun newstag_list (@Field(value = "ntagname", encoded = true) ntagname:String): Observable<ResultListVo<NewsTagVo>>

    /**
     * 1.2 查询资讯列表ad_news
     */
    @POST("news/list_ad_news")
    fun news_list_ad_news (): Observable<ResultListVo<NewsVo>>

    /**
     * 1.3 查询资讯列表
     * @param ntagname  资讯标签ENName 调用1.1接口获取	string
     * @param ncontent  资讯标题	string
     * @param page		页码   1×××
     * @param ntypeid	普通资讯0 视频资讯1      int
     */
    @FormUrlEncoded
    @POST("news/list")
    fun news_list (@Field(value = "ntagname", encoded = true) ntagname:String,
                    @Field(value = "ncontent", encoded = true) ncontent:String,
                    @Field(value = "ntypeid", encoded = true) ntypeid:Int,
                    @Field(value = "page", encoded = true) page:Int ): Observable<ResultListVo<NewsVo>>

    /**
     * 1.4 资讯详情
     * nid	资讯id
     */
    @FormUrlEncoded
    @POST("news/detail")
    fun news_detail (@Field(value = "nid", encoded = true) nid:Int): Observable<ResultVo<NewsVo>>

    /**
     * 1.5 公告列表
     * page		页码   1×××
     * schoolid	学校ID  0  or  学校ID
     * edid   	电子公告ID  0  or  电子公告ID
     */
    @FormUrlEncoded
    @POST("notice/list")
    fun notice_list (@Field(value = "page", encoded = true) page:Int,
                    @Field(value = "edid", encoded = true) edid:Int,
                    @Field(value = "schoolid", encoded = true) schoolid:Int): Observable<ResultListVo<NoticeVo>>

    /**
     * 1.6 公告详情
     * nid	公告id
     */
    @FormUrlEncoded
    @POST("notice/detail")
    fun notice_detail (@Field(value = "nid", encoded = true) nid:Int): Observable<ResultVo<NoticeVo>>

    //----------------------------------- 2.0 优质学校接口 ---------------------------------

    /**
     * 2.1 地区列表
     */
    @POST("sregion/list2")
    fun sregion_list2 (): Flowable<ResultListVo<RegionVo>>

    /**
     * 2.2 分类字典
     * @param schoollevel	1公立小学;  2民办小学;  3公立初中;  4民办初中;  5公立高中; 6民办高中;  7中职中专;  8高等学校
     */
    @FormUrlEncoded
    @POST("sdict/search_list")
    fun sdict_search_list (@Field(value = "schoollevel", encoded = true) schoollevel:Int): Flowable<ResultVo<SchoolFilterVo>>

    /**
     * 2.3 优质学校列表
     * @property page			页码 1×××
     * @property schoolname		学校名称模糊查询
     * @property schoollevel	1公立小学;  2民办小学;  3公立初中;  4民办初中;  5公立高中; 6民办高中;  7中职中专;  8高等学校
     * @property bxxz			办学性质
     * @property xxcc			学校层次
     * @property xxlb			学校类别
     * @property yxlx			优秀类型(根据小学、初中、高中对应不同类型)
     * @property livestate		学校直播状态 0未设置,1:直播中 2:即将直播 3 非直播状态
     * @property regionid		区域id(县级行政区)
     * @property uptypename  	分类字典name
     * @property sorder	   	    学校排序 0直播排序 1区域排序 2分校排序
     */
    @FormUrlEncoded
    @POST("sschool/list2")
    fun sschool_list2 (
                @Field(value = "page", encoded = true) page:Int,
                @Field(value = "schoolname", encoded = true) schoolname:String,
                @Field(value = "schoollevel", encoded = true) schoollevel:Int,
                @Field(value = "bxxz", encoded = true) bxxz:String,
                @Field(value = "xxcc", encoded = true) xxcc:String,
                @Field(value = "xxlb", encoded = true) xxlb:String,
                @Field(value = "yxlx", encoded = true) yxlx:String,
                @Field(value = "livestate", encoded = true) livestate:String,
                @Field(value = "regionid", encoded = true) regionid:Int,
                @Field(value = "uptypename", encoded = true) uptypename:String,
                @Field(value = "sorder", encoded = true) sorder:Int): Flowable<ResultListVo<SSchool>>

    /**
     * 2.4 支持的直播视频列表 (没有已由列表判断给与)
     */
    @POST("sschool/sisad_list")
    fun sschool_sisad_list (): Flowable<ResultListVo<SSchool>>

    /**
     * 2.5 获取学校详情 (没有已由列表判断给与)
     * @property schoolid  学校id
     */
    @FormUrlEncoded
    @POST("sschool/detail")
    fun sschool_detail (@Field(value = "schoolid", encoded = true) schoolid:Int): Flowable<ResultVo<SSchool>>

    /**
     * 2.7 相关学校列表
     * @property schoollevel	1公立小学;  2民办小学;  3公立初中;  4民办初中;  5公立高中; 6民办高中;  7中职中专;  8高等学校
     * @property xxsx			1:区重点学校   2:市重点学校
     * @property schoolid		学校id
     */
    @FormUrlEncoded
    @POST("sschool/related_list")
    fun sschool_related_list (@Field(value = "schoollevel", encoded = true) schoollevel:Int, @Field(value = "xxsx", encoded = false) xxsx:String,
                              @Field(value = "schoolid", encoded = true) schoolid:Int): Flowable<ResultListVo<SSchool>>


    //----------------------------------- 5.0 校本题库接口 ---------------------------------

    /**
     * 5.1 订阅科目
     */
    @FormUrlEncoded
    @POST("baseapi/subjects")
    fun    baseapi_subjects       (@Field(value = "levelid", encoded = true) levelid:Int):Observable<ResultVo<List<TSubjectBean>>>

    /**
     * 5.2 校长推送总数
     * @property subjectid  int 科目id
     */
    @FormUrlEncoded
    @POST("questionbrush/push_count")
    fun    questionbrush_push_count       (@Field(value = "subjectid", encoded = true) subjectid:Int):Observable<ResultVo<PushCountModel>>

    /**
     * 5.3 校长推送
     * @property subjectid  段落/知识点（类型）	string  1，2，3
     * @property currpage   页码   int
     * @property studentid  学生id	int
     */
    @FormUrlEncoded
    @POST("question/getFlushQuestionHistory")
    fun    questionbrush_push_list      (@Field(value = "subjectid", encoded = true) subjectid:String,
                                         @Field(value = "currpage", encoded = true) currpage:Int,
                                         @Field(value = "studentid", encoded = true) studentid:Int):Observable<ResultVo<TQuestionErrorBean>>

    /**
     * 多题升级接口
     * @property qbid       升级前的题目id	int
     * @property questionid 升级前的题目id	int
     * @property studentid  学生id	int
     * @property edid       电子公告ID	int
     * @property batchnum   批次号  int
     */
    @FormUrlEncoded
    @POST("question/getQuestions")
    fun    questionbrush_push_question      (@Field(value = "questionid", encoded = true) questionid:Int,
                                             @Field(value = "studentid", encoded = true) studentid:Int,
                                             @Field(value = "qbid", encoded = true) qbid:Int,
                                             @Field(value = "batchnum", encoded = true) batchnum:Int,
                                             @Field(value = "edid", encoded = true) edid:Int):Observable<ResultVo<TNewQuestionBean>>

    /**
     * 5.5 推送题目列表
     * id	试题id  int
     */
    @FormUrlEncoded
    @POST("questionbrush/push_list_question")
    fun    questionbrush_push_list_question (@Field(value = "id", encoded = true) id:Int):Observable<ResultVo<List<TQuestionBean>>>

    /** 客观题作答
     * questionbrush/save_zi
     * pid  int 父题目ID
     * ctype  int 答题类型（段落推题0 知识点推题1）
     * testid  string 训练的题目id(3_科目ID_试卷id 1_科目ID_知识点ID（子知识点） simid段落题目ID）
     * costtime  int 做题时间
     * answerjson  string  答题情况［{"sort":a, "answer":b}］  sort 题目序号;  answer 学生答案;
     */
    @FormUrlEncoded
    @POST("questionbrush/save_zi")
    fun    questionbrush_save_zi       (@Field(value = "pid", encoded = true) pid:Int, @Field(value = "ctype", encoded = true) ctype:Int, @Field(value = "testid", encoded = true) testid:String,
                                         @Field(value = "answerjson", encoded = true) answerjson:String, @Field(value = "costtime", encoded = true) costtime:Int?): Observable<ResultVo<TQuestionBrushBean>>


    /** 题目批改结果
     * questionbrush/save_mu
     * ctype  int 答题类型（段落推题0 知识点推题1）
     * testid  string 训练的题目id，多个，分割
     * answerjson  string  试题ID, 答题(题目序号) 例:[{"id":71,"sort":1,"answer":"D"},{"id":72,"sort":1,"answer":"D"}]
     * costtime  int 做题时间
     */
    @FormUrlEncoded
    @POST("questionbrush/save_mu")
    fun questionbrush_save_mu(@Field(value = "ctype", encoded = true) ctype:Int,@Field(value = "testid", encoded = true) testid:String, @Field(value = "answerjson", encoded = true) answerjson:String, @Field(value = "costtime", encoded = true) costtime:Int?): Observable<ResultVo<TQuestionBrushBean>>

    /** 试题检查
     * questionbrush/check_question
     * id  int 试题id
     * checkresult  int 1表示试题正确, 0表示试题错误
     */
    @FormUrlEncoded
    @POST("questionbrush/check_question")
    fun questionbrush_check_question (@Field(value = "id", encoded = true) id:Int,@Field(value = "checkresult", encoded = true) checkresult:Int): Observable<ResultVo<String>>

    /**
     * 移出错题
     */
    @FormUrlEncoded
    @POST("question/yiChuQuestion")
    fun question_yiChuQuestion (@Field(value = "questionid", encoded = true) questionid:Int, @Field(value = "studentid", encoded = true) studentid:Int): Observable<ResultVo<String>>

    /**
     * 6.测试视频播放
     * @property nid	资讯id
     */
    @FormUrlEncoded
    @POST("video/getVideoDetails")
    fun video_getVideoDetails (@Field(value = "vid", encoded = true) nid:Int, @Field(value = "studentid", encoded = true) studentid:Int): Observable<ResultVo<LiveVoInnerBean>>

}
