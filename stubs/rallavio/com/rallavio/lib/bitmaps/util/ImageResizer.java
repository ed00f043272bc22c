// Stand-in for the pen library's ImageResizer, written from this app's callers (PageData): decodes
// an image file scaled down by a power of two to about the requested size.
package com.rallavio.lib.bitmaps.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageResizer {
    private ImageResizer() {
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0 && o.outWidth / (sample * 2) >= reqWidth && o.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }
}
