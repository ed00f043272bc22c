// Stand-in for the pen library's IThumbImage, written from this app's callers (PageData): a row
// that has a cached thumbnail image.
package com.rallavio.lib.data.base;

import android.content.Context;
import android.graphics.Bitmap;

public interface IThumbImage {
    boolean deleteThumbImage(Context context);

    String getThumbCachePath(Context context);

    Bitmap getThumbImage(Context context, int width, int height);
}
