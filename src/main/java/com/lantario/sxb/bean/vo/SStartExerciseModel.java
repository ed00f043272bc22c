/*
 * Keeps one lazily created shared instance whose single type value starts at 1 and changes only
 * through setType; nothing here resets it.
 */
package com.lantario.sxb.bean.vo;

public class SStartExerciseModel {
    private static SStartExerciseModel instance;

    private Integer type = 1;

    public static SStartExerciseModel getInstance() {
        if (instance == null) {
            instance = new SStartExerciseModel();
        }
        return instance;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
