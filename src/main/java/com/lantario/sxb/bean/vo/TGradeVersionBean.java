package com.lantario.sxb.bean.vo;

/**
 * Named by the app's code as a field type only; no field of it is read.
 */
public class TGradeVersionBean {
}
