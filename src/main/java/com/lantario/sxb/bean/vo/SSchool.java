/*
 * Holds one school record: scalar fields, flat display strings and nested beans (enroll, scores,
 * region, tags, envs, majors), each reached through a plain getter and setter with no other logic.
 * Several facts appear twice, such as regionid, regionname and region, or majorname and majors,
 * and no setter updates the twin, so whoever builds the object decides which copy is filled. All
 * fields are boxed types or references, so any of them can be null when not loaded.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

/**
 * 学校类
 */
public class SSchool {
    /**
     * schoolid is not pushed into child beans; SSchoolEnroll, SSchoolEnv and SSchoolMajor each
     * carry their own schoolid, and nothing here checks that they match this one.
     */
    private Integer  schoolid;       //学校ID
    private String   schoolname;     //学校名称
    private String   schoolabbr;     //学校缩写
    private String   bxxz;           //办学性质
    private String   xxsx;           //学校属性
    private String   xxcc;           //学校层次
    private String   xxlb;           //学校类别
    private String   yxlx;           //院校类型
    private String   xxlx;           //学校类型
    /**
     * Unlike the classification strings above it, schoollevel is an Integer, so it can be compared
     * or sorted as a number.
     */
    private Integer  schoollevel;    //学校等级
    private String   belongunit;     //所属单位
    /**
     * Integer, so only a whole number fits; this class does no date conversion.
     */
    private Integer  schooltime;     //建校时间
    private String   headmaster;     //校长姓名
    private String   livestate;      //存活状态
    /**
     * area is a String, so units and formatting stay as written, and it must be parsed before any
     * numeric comparison.
     */
    private String   area;           //占地面积
    private Integer  stunum;         //学生人数
    /**
     * fpsmm is a single Integer kept apart from the scores list; neither is computed from the
     * other here.
     */
    private Integer  fpsmm;          //录取分数线
    private String   yxdm;           //院校代码
    private String   schoolmotto;    //校训
    /**
     * lat and lng are boxed Double, so either can be null; they are stored as given with no range
     * check, and code that uses them for a map or a distance must handle null.
     */
    private Double   lat;            //纬度
    private Double   lng;            //经度
    /**
     * count is only stored; it is not derived from the size of any list in this class.
     */
    private Integer  count;          //数量
    /**
     * sorder is only stored; nothing in this class sorts by it, and null is allowed.
     */
    private Integer  sorder;         //列表排序
    /**
     * sisad is an Integer rather than a boolean, so it can hold null or any number, not just two
     * states.
     */
    private Integer  sisad;          //是否推送广告
    private String   video;          //宣传视频
    /**
     * schoolpic is one String, separate from the envs list of SSchoolEnv entries; neither is built
     * from the other.
     */
    private String   schoolpic;      //校园相册
    private String   schoologo;      //学校站标
    /**
     * regionid, regionname and region each describe the location independently; setting one leaves
     * the other two unchanged.
     */
    private Integer  regionid;       //地域ID
    private Integer  createid;       //创建者ID
    private Integer  createtime;     //创建时间
    private String   sintroduce;     //学校介绍
    private Integer  schoolstate;    //学校状态
    private String   schooladdr;     //学校地址
    private String   feature;        //特色
    /**
     * uptypename, majorname, tagname, envpath and regionname are flat strings beside the nested
     * lists; for example, setting tags to two STag items does not change tagname.
     */
    private String   uptypename;     //关联名称
    private String   majorname;      //专业名称
    private String   tagname;        //标签名称
    private String   envpath;        //学校环境
    private String   seniorscore;    //高分信息
    private String   regionname;     //地域
    /**
     * The nested fields below start as null, not as empty lists; a reader must check for null
     * before using a list or the enroll and region objects.
     */
    private SSchoolEnroll    enroll;         //学校招生信息
    private List<SSchoolScore> scores;       //学校录取分数线信息
    private SRegion  region;         //地域
    private List<STag> tags;         //学校标签列表
    private List<SSchoolEnv> envs;   //学校环境列表
    private List<SSchoolMajor> majors;  //专业列表

    public Integer getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(Integer schoolid) {
        this.schoolid = schoolid;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getSchoolabbr() {
        return schoolabbr;
    }

    public void setSchoolabbr(String schoolabbr) {
        this.schoolabbr = schoolabbr;
    }

    public String getBxxz() {
        return bxxz;
    }

    public void setBxxz(String bxxz) {
        this.bxxz = bxxz;
    }

    public String getXxsx() {
        return xxsx;
    }

    public void setXxsx(String xxsx) {
        this.xxsx = xxsx;
    }

    public String getXxcc() {
        return xxcc;
    }

    public void setXxcc(String xxcc) {
        this.xxcc = xxcc;
    }

    public String getXxlb() {
        return xxlb;
    }

    public void setXxlb(String xxlb) {
        this.xxlb = xxlb;
    }

    public String getYxlx() {
        return yxlx;
    }

    public void setYxlx(String yxlx) {
        this.yxlx = yxlx;
    }

    public String getXxlx() {
        return xxlx;
    }

    public void setXxlx(String xxlx) {
        this.xxlx = xxlx;
    }

    public Integer getSchoollevel() {
        return schoollevel;
    }

    public void setSchoollevel(Integer schoollevel) {
        this.schoollevel = schoollevel;
    }

    public String getBelongunit() {
        return belongunit;
    }

    public void setBelongunit(String belongunit) {
        this.belongunit = belongunit;
    }

    public Integer getSchooltime() {
        return schooltime;
    }

    public void setSchooltime(Integer schooltime) {
        this.schooltime = schooltime;
    }

    public String getHeadmaster() {
        return headmaster;
    }

    public void setHeadmaster(String headmaster) {
        this.headmaster = headmaster;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Integer getStunum() {
        return stunum;
    }

    public void setStunum(Integer stunum) {
        this.stunum = stunum;
    }

    public Integer getFpsmm() {
        return fpsmm;
    }

    public void setFpsmm(Integer fpsmm) {
        this.fpsmm = fpsmm;
    }

    public String getYxdm() {
        return yxdm;
    }

    public void setYxdm(String yxdm) {
        this.yxdm = yxdm;
    }

    public String getSchoolmotto() {
        return schoolmotto;
    }

    public void setSchoolmotto(String schoolmotto) {
        this.schoolmotto = schoolmotto;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getSorder() {
        return sorder;
    }

    public void setSorder(Integer sorder) {
        this.sorder = sorder;
    }

    public Integer getSisad() {
        return sisad;
    }

    public void setSisad(Integer sisad) {
        this.sisad = sisad;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSchoologo() {
        return schoologo;
    }

    public void setSchoologo(String schoologo) {
        this.schoologo = schoologo;
    }

    public String getSchoolpic() {
        return schoolpic;
    }

    public void setSchoolpic(String schoolpic) {
        this.schoolpic = schoolpic;
    }

    public Integer getRegionid() {
        return regionid;
    }

    public void setRegionid(Integer regionid) {
        this.regionid = regionid;
    }

    public Integer getCreateid() {
        return createid;
    }

    public void setCreateid(Integer createid) {
        this.createid = createid;
    }

    public Integer getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Integer createtime) {
        this.createtime = createtime;
    }

    public String getSintroduce() {
        return sintroduce;
    }

    public void setSintroduce(String sintroduce) {
        this.sintroduce = sintroduce;
    }

    public Integer getSchoolstate() {
        return schoolstate;
    }

    public void setSchoolstate(Integer schoolstate) {
        this.schoolstate = schoolstate;
    }

    public String getSchooladdr() {
        return schooladdr;
    }

    public void setSchooladdr(String schooladdr) {
        this.schooladdr = schooladdr;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getUptypename() {
        return uptypename;
    }

    public void setUptypename(String uptypename) {
        this.uptypename = uptypename;
    }

    public String getMajorname() {
        return majorname;
    }

    public void setMajorname(String majorname) {
        this.majorname = majorname;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getEnvpath() {
        return envpath;
    }

    public void setEnvpath(String envpath) {
        this.envpath = envpath;
    }

    public String getSeniorscore() {
        return seniorscore;
    }

    public void setSeniorscore(String seniorscore) {
        this.seniorscore = seniorscore;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this school's envs; the other list getters behave the same way.
     */
    public List<SSchoolEnv> getEnvs() {
        return envs;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setEnvs(List<SSchoolEnv> envs) {
        this.envs = envs;
    }

    public List<STag> getTags() {
        return tags;
    }

    public void setTags(List<STag> tags) {
        this.tags = tags;
    }

    public List<SSchoolScore> getScores() {
        return scores;
    }

    public void setScores(List<SSchoolScore> scores) {
        this.scores = scores;
    }

    public List<SSchoolMajor> getMajors() {
        return majors;
    }

    public void setMajors(List<SSchoolMajor> majors) {
        this.majors = majors;
    }

    public SRegion getRegion() {
        return region;
    }

    public void setRegion(SRegion region) {
        this.region = region;
    }

    /**
     * enroll holds a single SSchoolEnroll, not a list, so one school object carries at most one
     * enrollment record.
     */
    public SSchoolEnroll getEnroll() {
        return enroll;
    }

    public void setEnroll(SSchoolEnroll enroll) {
        this.enroll = enroll;
    }
}
