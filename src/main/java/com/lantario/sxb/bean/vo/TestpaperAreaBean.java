package com.lantario.sxb.bean.vo;

/**
 * Named by the app's code as a reply type only; no field of it is read.
 */
public class TestpaperAreaBean {
}
