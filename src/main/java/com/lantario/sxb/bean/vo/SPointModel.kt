/*
 * Pairs a mutable Int id with a fixed name, and equality compares both.
 */
package com.lantario.sxb.bean.vo

data class SPointModel(var id: Int, val name: String)
