/*
 * Declares one no-argument callback, checkSame, for implementers to handle.
 */
package com.lantario.sxb.iinterface

interface IappCheckResult {
    fun checkSame()
}
