/*
 * Carries one resource record: identifiers and codes, classification by subject, grade, version
 * and directory, audit state, counters, creator and school, descriptive text and display flags,
 * each reached through a plain getter/setter pair. Ids sit beside their display names (gradeid and
 * gradename, subjectid and subjectname, schoolid and schoolname), and nothing here keeps a pair
 * consistent, so whoever fills the bean must set both. The class is Serializable, and every
 * instance field is a String, Integer or double, so instances serialize whole.
 */
package com.lantario.sxb.bean.vo;

import java.io.Serializable;

public class ResourceBean implements Serializable{

	/**
	 * Fixed so serialized instances stay readable after fields are added or removed; changing this
	 * value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3811976866480000732L;

	/**
	 * Numeric fields are boxed Integer, so an unset value is null, and unboxing it into an int in
	 * calling code throws a NullPointerException.
	 */
	private Integer resourceid;
	
	private String resourcename;
	
	private String resourcecode;
	
	private Integer resourcetime;

	private Integer resourcetypeid;
	
	/**
	 * Underscore names carry through to the accessors (getResource_classify), and bean
	 * introspection derives the property name from the accessor, so renaming a field or accessor
	 * changes the property name any reflective mapper or serializer sees.
	 */
	private Integer resource_classify;
	
	private String resourceclass;
	
	private String comment;
	//科目
	private Integer subjectid;
	//年级
	private Integer gradeid;
	//版本
	private Integer versionid;
	
	/**
	 * directorid, directorcode and directorname are stored independently; no code here derives one
	 * from another.
	 */
	private Integer directorid;
	
	private String directorcode;
	
	/**
	 * Raw Integer with no range check or named constants in this class; audit_comment is held
	 * separately and no code here ties the two together.
	 */
	private Integer audit_state;
	
	/**
	 * downloadnum and the look, collect and share counters are plain settable values; nothing here
	 * increments them or guards against negatives or overflow.
	 */
	private Integer downloadnum;
	
	private String resourceurl;
	
	/**
	 * An Integer cannot hold a size above Integer.MAX_VALUE (2147483647), and this class does not
	 * fix the unit.
	 */
	private Integer resourcesize;
	
	private Integer schoolid;
	
	private Integer createrid;
	
	private String creatername;
	
	/**
	 * Times are kept as String, so this class neither parses nor validates them; comparing two
	 * values as strings matches time order only if every writer uses one fixed-width format.
	 */
	private String createtime;
	
	private String updatetime;
	//标签
	private String label;
	//(原始)封面图片
	private String cover_pic_url;
	//年级name
	private String gradename;
	//科目name
	private String subjectname;
	//版本name
	private String versionname;
	//目录名称
	private String directorname;
	//试卷头部名称
	private String title;
	//资源简介
	private String resource_details;
	//地区id
	private Integer areaid;
	//点播id
	private Integer pointid;
	//级别id
	private Integer levelid;
	//浏览次数
	private Integer look_times;
	//收藏次数
	private Integer collect_times;
	//分享次数
	private Integer share_times;
	//是否热门
	private Integer is_hot;
	//是否精品
	private Integer is_good_resource;
	//是否名校
	private Integer is_famous_school;
	//是否重点推荐
	private Integer is_heavy_recommend;
	
	/**
	 * Flag fields such as this one are Integer rather than boolean, so each can be null when never
	 * set or hold whatever number the writer stores, and their accessors use get rather than is.
	 */
	private Integer is_today_recommend;
	//是否原创
	private Integer is_original;
	//价格
	private double price;
	
	/**
	 * Separate from versionid and versionname; no code here reads or changes it together with
	 * them.
	 */
	private Integer version;
	
	private String schoolname;
	//资源类型名称
	private String typename;
	//审核状态说明
	private String audit_comment;
	//地区父Id
	private Integer areapid;
	//父级类型id
	private Integer typepid;
	//电子教案最大下载页
	private Integer pageNumber;
	//预览图数量
	private Integer image_preview_num;	

	/**
	 * Every accessor in this class stores or returns the field as is, with no copying, defaults or
	 * validation, so null passes through unchanged.
	 */
	public Integer getResourceid() {
		return resourceid;
	}

	public void setResourceid(Integer resourceid) {
		this.resourceid = resourceid;
	}

	public String getResourcename() {
		return resourcename;
	}

	public void setResourcename(String resourcename) {
		this.resourcename = resourcename;
	}

	public String getResourcecode() {
		return resourcecode;
	}

	public void setResourcecode(String resourcecode) {
		this.resourcecode = resourcecode;
	}

	public Integer getResourcetime() {
		return resourcetime;
	}

	public void setResourcetime(Integer resourcetime) {
		this.resourcetime = resourcetime;
	}

	public Integer getResourcetypeid() {
		return resourcetypeid;
	}

	public void setResourcetypeid(Integer resourcetypeid) {
		this.resourcetypeid = resourcetypeid;
	}

	public Integer getResource_classify() {
		return resource_classify;
	}

	public void setResource_classify(Integer resource_classify) {
		this.resource_classify = resource_classify;
	}

	public String getResourceclass() {
		return resourceclass;
	}

	public void setResourceclass(String resourceclass) {
		this.resourceclass = resourceclass;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Integer getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(Integer subjectid) {
		this.subjectid = subjectid;
	}

	public Integer getGradeid() {
		return gradeid;
	}

	public void setGradeid(Integer gradeid) {
		this.gradeid = gradeid;
	}

	public Integer getVersionid() {
		return versionid;
	}

	public void setVersionid(Integer versionid) {
		this.versionid = versionid;
	}

	public Integer getDirectorid() {
		return directorid;
	}

	public void setDirectorid(Integer directorid) {
		this.directorid = directorid;
	}

	public String getDirectorcode() {
		return directorcode;
	}

	public void setDirectorcode(String directorcode) {
		this.directorcode = directorcode;
	}

	public Integer getAudit_state() {
		return audit_state;
	}

	public void setAudit_state(Integer audit_state) {
		this.audit_state = audit_state;
	}

	public Integer getDownloadnum() {
		return downloadnum;
	}

	public void setDownloadnum(Integer downloadnum) {
		this.downloadnum = downloadnum;
	}

	public String getResourceurl() {
		return resourceurl;
	}

	public void setResourceurl(String resourceurl) {
		this.resourceurl = resourceurl;
	}

	public Integer getResourcesize() {
		return resourcesize;
	}

	public void setResourcesize(Integer resourcesize) {
		this.resourcesize = resourcesize;
	}

	public Integer getSchoolid() {
		return schoolid;
	}

	public void setSchoolid(Integer schoolid) {
		this.schoolid = schoolid;
	}

	public Integer getCreaterid() {
		return createrid;
	}

	public void setCreaterid(Integer createrid) {
		this.createrid = createrid;
	}

	public String getCreatername() {
		return creatername;
	}

	public void setCreatername(String creatername) {
		this.creatername = creatername;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCover_pic_url() {
		return cover_pic_url;
	}

	public void setCover_pic_url(String cover_pic_url) {
		this.cover_pic_url = cover_pic_url;
	}

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	public String getSubjectname() {
		return subjectname;
	}

	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public String getDirectorname() {
		return directorname;
	}

	public void setDirectorname(String directorname) {
		this.directorname = directorname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResource_details() {
		return resource_details;
	}

	public void setResource_details(String resource_details) {
		this.resource_details = resource_details;
	}

	public Integer getAreaid() {
		return areaid;
	}

	public void setAreaid(Integer areaid) {
		this.areaid = areaid;
	}

	public Integer getPointid() {
		return pointid;
	}

	public void setPointid(Integer pointid) {
		this.pointid = pointid;
	}

	public Integer getLevelid() {
		return levelid;
	}

	public void setLevelid(Integer levelid) {
		this.levelid = levelid;
	}

	public Integer getLook_times() {
		return look_times;
	}

	public void setLook_times(Integer look_times) {
		this.look_times = look_times;
	}

	public Integer getCollect_times() {
		return collect_times;
	}

	public void setCollect_times(Integer collect_times) {
		this.collect_times = collect_times;
	}

	public Integer getShare_times() {
		return share_times;
	}

	public void setShare_times(Integer share_times) {
		this.share_times = share_times;
	}

	public Integer getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(Integer is_hot) {
		this.is_hot = is_hot;
	}

	public Integer getIs_good_resource() {
		return is_good_resource;
	}

	public void setIs_good_resource(Integer is_good_resource) {
		this.is_good_resource = is_good_resource;
	}

	public Integer getIs_famous_school() {
		return is_famous_school;
	}

	public void setIs_famous_school(Integer is_famous_school) {
		this.is_famous_school = is_famous_school;
	}

	public Integer getIs_heavy_recommend() {
		return is_heavy_recommend;
	}

	public void setIs_heavy_recommend(Integer is_heavy_recommend) {
		this.is_heavy_recommend = is_heavy_recommend;
	}

	public Integer getIs_today_recommend() {
		return is_today_recommend;
	}

	public void setIs_today_recommend(Integer is_today_recommend) {
		this.is_today_recommend = is_today_recommend;
	}

	public Integer getIs_original() {
		return is_original;
	}

	public void setIs_original(Integer is_original) {
		this.is_original = is_original;
	}

	/**
	 * Primitive double, so an unset price reads as 0.0 and cannot be told apart from an explicit
	 * zero.
	 */
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getAudit_comment() {
		return audit_comment;
	}

	public void setAudit_comment(String audit_comment) {
		this.audit_comment = audit_comment;
	}

	public Integer getAreapid() {
		return areapid;
	}

	public void setAreapid(Integer areapid) {
		this.areapid = areapid;
	}

	public Integer getTypepid() {
		return typepid;
	}

	public void setTypepid(Integer typepid) {
		this.typepid = typepid;
	}

	/**
	 * Returns the boxed value as stored, possibly null; the class does not compare it with
	 * image_preview_num or any page count.
	 */
	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	public Integer getImage_preview_num() {
		return image_preview_num;
	}
	public void setImage_preview_num(Integer image_preview_num) {
		this.image_preview_num = image_preview_num;
	}

	/**
	 * Static, so bean introspection does not treat it as a property; it only exposes the fixed
	 * serialization id.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
