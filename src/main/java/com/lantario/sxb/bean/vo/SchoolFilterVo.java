/*
 * Groups eight lists of SchoolFilterDict entries, one per filter category named by the field
 * comments, into a single object. Every list starts as an empty ArrayList, so a getter returns an
 * empty list rather than null unless a setter has stored null. Each entry is an instance of the
 * inner SchoolFilterDict class carrying a dict id, name, code and schoollevel.
 */
package com.lantario.sxb.bean.vo;

import java.util.ArrayList;
import java.util.List;

public class SchoolFilterVo {

    /**
     * The setters store the given reference rather than copying into the existing list, so the
     * caller's list is shared with this object afterwards.
     */
    private List<SchoolFilterDict> xuexiaoshuxing = new ArrayList<>(); // 学校属性
    private List<SchoolFilterDict> xuexiaocengci = new ArrayList<>(); // 学校层次
    private List<SchoolFilterDict> xuexiaoleibie = new ArrayList<>(); // 学校类别
    private List<SchoolFilterDict> yuanxiaoleixing = new ArrayList<>(); // 院校类型
    private List<SchoolFilterDict> banxuexingzhi = new ArrayList<>();// 办学性质
    private List<SchoolFilterDict> xuexiaoleixing = new ArrayList<>();// 学校类型
    private List<SchoolFilterDict> zhusuqingkuang = new ArrayList<>(); // 住宿情况
    private List<SchoolFilterDict> shengxuefangshi = new ArrayList<>(); // 升学方式

    public List<SchoolFilterDict> getXuexiaoshuxing() {
        return xuexiaoshuxing;
    }

    public void setXuexiaoshuxing(List<SchoolFilterDict> xuexiaoshuxing) {
        this.xuexiaoshuxing = xuexiaoshuxing;
    }

    public List<SchoolFilterDict> getXuexiaocengci() {
        return xuexiaocengci;
    }

    public void setXuexiaocengci(List<SchoolFilterDict> xuexiaocengci) {
        this.xuexiaocengci = xuexiaocengci;
    }

    public List<SchoolFilterDict> getXuexiaoleibie() {
        return xuexiaoleibie;
    }

    public void setXuexiaoleibie(List<SchoolFilterDict> xuexiaoleibie) {
        this.xuexiaoleibie = xuexiaoleibie;
    }

    public List<SchoolFilterDict> getYuanxiaoleixing() {
        return yuanxiaoleixing;
    }

    public void setYuanxiaoleixing(List<SchoolFilterDict> yuanxiaoleixing) {
        this.yuanxiaoleixing = yuanxiaoleixing;
    }

    public List<SchoolFilterDict> getBanxuexingzhi() {
        return banxuexingzhi;
    }

    public void setBanxuexingzhi(List<SchoolFilterDict> banxuexingzhi) {
        this.banxuexingzhi = banxuexingzhi;
    }

    public List<SchoolFilterDict> getXuexiaoleixing() {
        return xuexiaoleixing;
    }

    public void setXuexiaoleixing(List<SchoolFilterDict> xuexiaoleixing) {
        this.xuexiaoleixing = xuexiaoleixing;
    }

    public List<SchoolFilterDict> getZhusuqingkuang() {
        return zhusuqingkuang;
    }

    public void setZhusuqingkuang(List<SchoolFilterDict> zhusuqingkuang) {
        this.zhusuqingkuang = zhusuqingkuang;
    }

    public List<SchoolFilterDict> getShengxuefangshi() {
        return shengxuefangshi;
    }

    public void setShengxuefangshi(List<SchoolFilterDict> shengxuefangshi) {
        this.shengxuefangshi = shengxuefangshi;
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * SchoolFilterVo and must be created through one, as in vo.new SchoolFilterDict(); its fields
     * are package-private, and the int fields read 0 until set.
     */
    public class SchoolFilterDict {
        int dictid; // 字典id
        String dictname; // 字典名称
        String dictcode; // 字典码
        /**
         * Same name as the schoollevel field on SUptype, but a primitive int here, so an unset
         * value is 0 rather than null.
         */
        int schoollevel;

        public int getDictid() {
            return dictid;
        }

        public void setDictid(int dictid) {
            this.dictid = dictid;
        }

        public String getDictname() {
            return dictname;
        }

        public void setDictname(String dictname) {
            this.dictname = dictname;
        }

        public String getDictcode() {
            return dictcode;
        }

        public void setDictcode(String dictcode) {
            this.dictcode = dictcode;
        }

        public int getSchoollevel() {
            return schoollevel;
        }

        public void setSchoollevel(int schoollevel) {
            this.schoollevel = schoollevel;
        }
    }

}
