/*
 * LRU cache of drawables that keeps a reference to an ImageCache and counts its budget in bitmap
 * bytes, so a few large bitmaps evict older entries as readily as many small ones.
 */
package com.sydalin.pengencore.view.internal;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

// Drawable cache sized by bitmap bytes; the size argument is ignored and the limit is fixed at 2 MB
final class DrawableSizeCache extends LruCache {
    final ImageCache cache;

    DrawableSizeCache(ImageCache cache, int maxSize) {
        super(2097152);
        this.cache = cache;
    }

    /**
     * A drawable with a bitmap weighs that bitmap's byte count; anything else weighs 1. A 512x512
     * bitmap at 4 bytes per pixel weighs 1,048,576, so two fill the 2,097,152 limit.
     */
    protected final int sizeOf(Object obj, Object obj1) {
        Drawable drawable = (Drawable) obj1;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap().getByteCount();
        else
            return 1;
    }

    private static int sizeOfDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap().getByteCount();
        else
            return 1;
    }
}
