// Stand-in for the PictureSelector library's PictureMimeType, written from this app's callers.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** File suffix of camera photos. */
    public static final String JPEG = ".JPEG";

    private PictureMimeType() {
    }

    /** Media type: images. */
    public static int ofImage() {
        return 1;
    }
}
