package com.lantario.sxb.bean.vo

import android.graphics.Bitmap

/**
 * One answer area of a marked question: the bitmap shown for it once loaded or drawn, the
 * student's answer image (serverUrl, a path under BaseConfig.baseALiUrl) and the teacher's remark
 * image drawn over it (remarkUrl), which is shown in its place when present.
 */
class SPigaiAreaVo(var bitmap: Bitmap?, serverUrl: String?, val remarkUrl: String?) {
    val imageUrl: String? = serverUrl
}
