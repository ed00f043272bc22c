/*
 * Supplies code-to-label maps for school attribute filters. Each method builds a fresh HashMap
 * keyed by an integer code, where 0 means no restriction.
 */
package com.lantario.sxb.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 学校属性的选项映射
 */

public class SchoolProp {
    /**
     * 办学性质:0.不限 1.公办  2.民办
     */
    public static Map<Integer, String> bxxz() {
        // Each call returns a new map, so a caller may change it without affecting later calls,
        // and an unknown code looks up to null.
        Map<Integer, String> bxxzMap = new HashMap<>();
        bxxzMap.put(0, "不限");
        bxxzMap.put(1, "公办");
        bxxzMap.put(2, "民办");
        return bxxzMap;
    }
    /**
     * 学校类型:0.不限 1.完全中学  2.非完全中学
     */
    public static Map<Integer, String> xxlx() {
        Map<Integer, String> xxlxMap = new HashMap<>();
        xxlxMap.put(0, "不限");
        xxlxMap.put(1, "完全中学");
        xxlxMap.put(2, "非完全中学");
        return xxlxMap;
    }

    /**
     * 学校级别:0.不限 1.小学 2.中学 3.高中 4.大学 5.海外
     */
    public static Map<Integer, String> schoollevel() {
        // HashMap iteration order is not tied to key order, so listing codes 0 to 5 in sequence
        // means looking them up by key.
        Map<Integer, String> schoolLevelMap = new HashMap<>();
        schoolLevelMap.put(0, "不限");
        schoolLevelMap.put(1, "小学");
        schoolLevelMap.put(2, "中学");
        schoolLevelMap.put(3, "高中");
        schoolLevelMap.put(4, "大学");
        schoolLevelMap.put(5, "海外");
        return schoolLevelMap;
    }

    /**
     * 寄住走读:0.不限 1.全寄宿 2.走读 3.寄宿/走读
     */
    public static Map<Integer, String> livestate() {
        Map<Integer, String> liveMap = new HashMap<>();
        liveMap.put(0, "不限");
        liveMap.put(1, "全寄宿");
        liveMap.put(2, "走读");
        liveMap.put(3, "寄宿/走读");
        return liveMap;
    }


}
