/*
 * Represents one node of a tree of items: an id, name, level and its own list of child nodes, plus
 * a leaf marker, code, directorid and select/expand flags. SpliteIdModel walks these nodes
 * recursively through getChildArr and getLeaf to build comma-separated id strings, so each node's
 * child list must be non-null.
 */
package com.lantario.sxb.bean.vo;

import java.util.ArrayList;
import java.util.List;

public class STreeItemModel {

    /**
     * id
     */
    private Integer id;
    /**
     * name
     */
    private String name;
    /**
     * level
     */
    private Integer level = 0;
    /**
     * leafNode
     */
    private Integer leaf;
    private String code;
    private Integer directorid;

    /**
     * 子数据
     */
    private List<STreeItemModel> childArr = new ArrayList<>();

    /**
     * Defaults to false, as does isexpand; only the six-argument constructor sets both directly.
     */
    private Boolean isselect = false;

    private Boolean isexpand = false;

    public STreeItemModel() {

    }

    /**
     * Replaces the default empty child list with the one passed in, so passing null leaves
     * childArr null and the recursive walks in SpliteIdModel would fail on this node.
     */
    public STreeItemModel(Integer id, String name, Integer level, List<STreeItemModel> childArr) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.childArr = childArr;
    }

    public STreeItemModel(Integer id, String name, Integer level, List<STreeItemModel> childArr, Boolean isselect, Boolean isexpand) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.childArr = childArr;
        this.isselect = isselect;
        this.isexpand = isexpand;
    }

    public Integer getDirectorid() {
        return directorid;
    }

    public void setDirectorid(Integer directorid) {
        this.directorid = directorid;
    }

    public Integer getLeaf() {
        return leaf;
    }

    /**
     * SpliteIdModel.getSplitCode collects a childless node's id only when this is exactly 1; null
     * or any other value skips the node.
     */
    public void setLeaf(Integer leaf) {
        this.leaf = leaf;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public List<STreeItemModel> getChildArr() {
        return childArr;
    }

    public void setChildArr(List<STreeItemModel> childArr) {
        this.childArr = childArr;
    }

    public Boolean getIsselect() {
        return isselect;
    }

    public void setIsselect(Boolean isselect) {
        this.isselect = isselect;
    }

    public Boolean getIsexpand() {
        return isexpand;
    }

    public void setIsexpand(Boolean isexpand) {
        this.isexpand = isexpand;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
