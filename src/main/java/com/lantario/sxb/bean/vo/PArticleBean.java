/*
 * Holds one article's descriptive fields as Integer and String values, all null until set, with
 * only the implicit no-argument constructor. Values pass through the getters and setters
 * unchanged.
 */
package com.lantario.sxb.bean.vo;

public class PArticleBean {
    private Integer articleid;
    private String articlename;
    private String articlecomm;

    private String articlethumb;
    private String articlepath;
    private String articleauthor;
    /**
     * A String here, unlike the Integer or int createtime in NewsVo, NoticeVo and NoticeInfoVo,
     * and it is stored with no parsing or format check.
     */
    private String createtime;

    /**
     * Integer, so it can be null, and nothing here checks its range.
     */
    private Integer articlesize;
    /**
     * Stored separately from articlepath; the class never derives one from the other.
     */
    private String articlesuffix;

    public Integer getArticleid() {
        return articleid;
    }

    public void setArticleid(Integer articleid) {
        this.articleid = articleid;
    }

    public String getArticlename() {
        return articlename;
    }

    public void setArticlename(String articlename) {
        this.articlename = articlename;
    }

    public String getArticlecomm() {
        return articlecomm;
    }

    public void setArticlecomm(String articlecomm) {
        this.articlecomm = articlecomm;
    }

    public String getArticlethumb() {
        return articlethumb;
    }

    public void setArticlethumb(String articlethumb) {
        this.articlethumb = articlethumb;
    }

    public String getArticlepath() {
        return articlepath;
    }

    public void setArticlepath(String articlepath) {
        this.articlepath = articlepath;
    }

    public String getArticleauthor() {
        return articleauthor;
    }

    public void setArticleauthor(String articleauthor) {
        this.articleauthor = articleauthor;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Integer getArticlesize() {
        return articlesize;
    }

    public void setArticlesize(Integer articlesize) {
        this.articlesize = articlesize;
    }

    public String getArticlesuffix() {
        return articlesuffix;
    }

    public void setArticlesuffix(String articlesuffix) {
        this.articlesuffix = articlesuffix;
    }
}
