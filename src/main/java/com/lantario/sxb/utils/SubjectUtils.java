/*
 * Maps a subject name to a mipmap id by exact match; calling equals on the literal keeps a null
 * name from throwing.
 */
package com.lantario.sxb.utils;

import com.lantario.sxb.R;

/**
 * 科目图标
 */
public class SubjectUtils {

    /**
     * 英语、数学有自己的图标，其他科目（含语文、null）使用通用图标
     */
    public static int getImageIdByName(String subjectName) {
        if ("英语".equals(subjectName)) {
            return R.mipmap.bg_subject_english;
        } else if ("数学".equals(subjectName)) {
            return R.mipmap.bg_subject_math;
        }
        return R.mipmap.bg_subject;
    }
}
