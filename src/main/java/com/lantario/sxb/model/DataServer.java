/*
 * Static helpers for showing questions: getTags turns a complexity level into a one-element list
 * of stars, and the getOption overloads map between zero-based indexes and option letters.
 */
package com.lantario.sxb.model;

import com.lantario.sxb.model.vo.TQuestionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataServer {
    public static final int RC_CHOOSE_PHOTO = 1;
    public static final int RC_PHOTO_PREVIEW = 2;
    public static final int PRC_PHOTO_PICKER = 1;//图片选择结果码
    public static List<String> getTags(TQuestionBean qbean) {
        List<String> rst = new ArrayList<>();
        // Complexity 3 gives ["★★★"]; values outside 1–5 still add one element, the empty string.
        String level = "";
        if (qbean.getComplexity() == 1)
            level = "★";
        else if (qbean.getComplexity() == 2)
            level = "★★";
        else if (qbean.getComplexity() == 3)
            level = "★★★";
        else if (qbean.getComplexity() == 4)
            level = "★★★★";
        else if (qbean.getComplexity() == 5)
            level = "★★★★★";
        rst.add(level);
        return rst;
    }
    public static String getOption(Integer index)
    {
        String[] option = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N"};
        // Index 0 gives A and 13 gives N; any other index throws ArrayIndexOutOfBoundsException.
        return option[index];
    }
    public static Integer getOption(String optionstatus)
    {
        Map<String, Integer> hashmap = new HashMap<>();
        hashmap.put("A", 0);
        hashmap.put("B", 1);
        hashmap.put("C", 2);
        hashmap.put("D", 3);
        hashmap.put("E", 4);
        hashmap.put("F", 5);
        // Only A–F are mapped, so "C" gives 2 and any other key gives null.
        return  hashmap.get(optionstatus);
    }
}
