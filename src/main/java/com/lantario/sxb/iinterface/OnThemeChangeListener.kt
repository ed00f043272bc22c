/*
 * Receives theme changes as a boolean flag, for example FloatService showing its view on true.
 */
package com.lantario.sxb.iinterface

interface OnThemeChangeListener {
    fun onThemeChange(tag: Boolean)
}
