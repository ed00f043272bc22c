package com.lantario.sxb.ui.fragment.navi

import android.support.v4.app.Fragment
import android.view.View

/** The fragments here call requireView(), which the support library's Fragment lacks: its plain form. */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")
