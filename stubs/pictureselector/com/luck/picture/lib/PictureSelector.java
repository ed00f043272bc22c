// Stand-in for the PictureSelector library's PictureSelector, written from this app's callers.
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system's image picker or camera for a fragment's onActivityResult, and turns the
 * result intent into LocalMedia with file paths.
 */
public final class PictureSelector {
    private static Context sAppContext;
    private final Fragment mFragment;

    private PictureSelector(Fragment fragment) {
        mFragment = fragment;
        sAppContext = fragment.requireContext().getApplicationContext();
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /** Picks from the gallery (ACTION_GET_CONTENT). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mFragment, false);
    }

    /** Takes a photo (ACTION_IMAGE_CAPTURE). */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(mFragment, true);
    }

    /**
     * The media in a picker result: the picked URIs (file: URIs by path, others copied into the
     * cache directory), or the camera's photo (the "data" bitmap, saved into the cache directory).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) return result;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        else if (data.getData() != null) uris.add(data.getData());
        for (Uri uri : uris) {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
            if (path != null) result.add(new LocalMedia(path));
        }
        Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
        if (uris.isEmpty() && bitmap instanceof Bitmap && sAppContext != null) {
            File file = new File(sAppContext.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
                result.add(new LocalMedia(file.getAbsolutePath()));
            } catch (IOException ignored) {
                // An unwritable cache leaves the result empty.
            }
        }
        return result;
    }

    private static String copyToCache(Uri uri) {
        if (sAppContext == null) return null;
        File file = new File(sAppContext.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        try (InputStream in = sAppContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
