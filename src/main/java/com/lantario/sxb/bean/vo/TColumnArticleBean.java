/*
 * Holds one article entry: its id, title, summary, image, order, content and the columnid it
 * belongs to, plus creation time and creator id. It also carries columnname and username as plain
 * strings next to those ids, so one object holds both the numeric ids and these text values.
 */
package com.lantario.sxb.bean.vo;

public class TColumnArticleBean {

    private Integer articleid;
    private String articletitle;
    private Integer columnid;
    private String articlesummary;
    private String articleimg;
    /**
     * Boxed, so an unset order is null, and unboxing it to int, as in a numeric sort, throws
     * NullPointerException.
     */
    private Integer articleorder;
    /**
     * The content is held whole as one String, separate from articlesummary.
     */
    private String articlecontent;
    /**
     * Kept as a String, unlike the Integer createtime in SUptype, so its format is whatever text
     * the setter was given.
     */
    private String createtime;
    private Integer createid;
    private String username;
    private String columnname;

    public Integer getArticleid() {
        return articleid;
    }

    public void setArticleid(Integer articleid) {
        this.articleid = articleid;
    }

    public String getArticletitle() {
        return articletitle;
    }

    public void setArticletitle(String articletitle) {
        this.articletitle = articletitle;
    }

    public Integer getColumnid() {
        return columnid;
    }

    public void setColumnid(Integer columnid) {
        this.columnid = columnid;
    }

    public String getArticlesummary() {
        return articlesummary;
    }

    public void setArticlesummary(String articlesummary) {
        this.articlesummary = articlesummary;
    }

    public String getArticleimg() {
        return articleimg;
    }

    public void setArticleimg(String articleimg) {
        this.articleimg = articleimg;
    }

    public Integer getArticleorder() {
        return articleorder;
    }

    public void setArticleorder(Integer articleorder) {
        this.articleorder = articleorder;
    }

    public String getArticlecontent() {
        return articlecontent;
    }

    public void setArticlecontent(String articlecontent) {
        this.articlecontent = articlecontent;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Integer getCreateid() {
        return createid;
    }

    public void setCreateid(Integer createid) {
        this.createid = createid;
    }

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
