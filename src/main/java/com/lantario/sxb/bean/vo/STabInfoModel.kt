/*
 * Groups a Class reference, a Bundle of arguments and an optional title.
 */
package com.lantario.sxb.bean.vo

import android.os.Bundle

class STabInfoModel(var clazz: Class<*>, val args: Bundle, var title: String?)
