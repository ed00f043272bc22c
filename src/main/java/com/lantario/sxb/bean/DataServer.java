/*
 * Static helpers for question display. They turn a difficulty level into a star tag and convert
 * between option indices and letters A to N, alongside request-code constants for photo picking
 * and preview.
 */
package com.lantario.sxb.bean;

import com.lantario.sxb.bean.vo.TQuestionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataServer {
    public static final int RC_CHOOSE_PHOTO = 0x0001;
    /**
     * Has the same value, 1, as RC_CHOOSE_PHOTO.
     */
    public static final int PRC_PHOTO_PICKER = 0x0001;
    public static final int RC_PHOTO_PREVIEW = 0x0002;

    /**
     * Always returns a one-element list. Complexity 1 to 5 gives that many stars, for example 3
     * gives ["★★★"], and any other value gives [""].
     */
    public static List<String> getTags(TQuestionBean itemBean){
        List<String> list = new ArrayList<>();
        String tag = "";
        if(itemBean.getComplexity() == 1){
            tag = "★";
        }else if(itemBean.getComplexity() == 2){
            tag = "★★";
        }else if(itemBean.getComplexity() == 3){
            tag = "★★★";
        }else if(itemBean.getComplexity() == 4){
            tag = "★★★★";
        }else if(itemBean.getComplexity() == 5){
            tag = "★★★★★";
        }
        list.add(tag);
        return list;
    }

    /**
     * 下标转选项字母
     */
    public static String getOption(Integer index) {
        // Maps 0 to 13 onto A to N, for example 2 gives "C". An index outside that range throws
        // ArrayIndexOutOfBoundsException, and a null index throws NullPointerException on
        // unboxing.
        String[] options = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
        return options[index];
    }

    /**
     * 选项字母转下标
     */
    public static Integer getOption(String option) {
        // Only A to N are mapped. Any other letter, lowercase included, returns null.
        Map<String, Integer> optionMap = new HashMap<>();
        optionMap.put("A", 0);
        optionMap.put("B", 1);
        optionMap.put("C", 2);
        optionMap.put("D", 3);
        optionMap.put("E", 4);
        optionMap.put("F", 5);
        optionMap.put("G", 6);
        optionMap.put("H", 7);
        optionMap.put("I", 8);
        optionMap.put("J", 9);
        optionMap.put("K", 10);
        optionMap.put("L", 11);
        optionMap.put("M", 12);
        optionMap.put("N", 13);
        return optionMap.get(option);
    }
}
