/*
 * Keeps one process-wide list of theme listeners in the companion object and broadcasts
 * blue-filter changes to them in registration order.
 */
package com.lantario.sxb.utils

import com.lantario.sxb.iinterface.OnThemeChangeListener

class ThemeManager {
    companion object {

        /**
         * addObserver skips duplicates, so each listener is called once per update.
         */
        val obserList = ArrayList<OnThemeChangeListener>()

        /**添加观察者*/
        fun addObserver(obThemeChange: OnThemeChangeListener) {
            if (!obserList.contains(obThemeChange)) {
                obserList.add(obThemeChange)
            }
        }
        /**移除观察者*/
        fun removeObserver(obThemeChange: OnThemeChangeListener) {
            if (obserList.contains(obThemeChange)) {
                obserList.remove(obThemeChange)
            }
        }

        /**
         * tag is passed unchanged to every listener currently in obserList.
         */
        fun updateBlueFilterTheme(tag: Boolean) {
            for (i in 0 until obserList.size) {
                obserList[i].onThemeChange(tag)
            }
        }
    }
}
