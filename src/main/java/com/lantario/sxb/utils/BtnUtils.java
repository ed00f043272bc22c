/*
 * Debounces clicks: a call within 500 ms of the last accepted click returns true without moving
 * the timer.
 */
package com.lantario.sxb.utils;

public class BtnUtils {
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
