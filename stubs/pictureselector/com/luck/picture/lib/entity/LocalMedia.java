// Stand-in for the PictureSelector library's LocalMedia, written from this app's callers.
package com.luck.picture.lib.entity;

/** A picked file. The stand-in never compresses, so getPath() is the file to use. */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }
}
