// Stand-in for the Banner library's ImageLoader, written from this app's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image (whatever the app put in Banner.setImages) into an ImageView. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
