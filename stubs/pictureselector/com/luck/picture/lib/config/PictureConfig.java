// Stand-in for the PictureSelector library's PictureConfig, written from this app's callers.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Selection modes. */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** Request codes for forResult. */
    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;

    private PictureConfig() {
    }
}
