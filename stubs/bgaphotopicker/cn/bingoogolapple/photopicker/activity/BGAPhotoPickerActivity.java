// Stand-in for the BGAPhotoPicker library's BGAPhotoPickerActivity, written from this app's callers.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick up to maxChooseCount images through the system's content picker
 * (ACTION_GET_CONTENT), copies each into the camera file directory (or the cache directory) and
 * returns their file paths with RESULT_OK; cancelling returns RESULT_CANCELED.
 */
public class BGAPhotoPickerActivity extends Activity {
    private static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_CAMERA_FILE_DIR = "EXTRA_CAMERA_FILE_DIR";
    private static final int REQUEST_PICK = 1;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerActivity.class);
        }

        /** Directory for the picked photos' copies. */
        public IntentBuilder cameraFileDir(File cameraFileDir) {
            mIntent.putExtra(EXTRA_CAMERA_FILE_DIR, cameraFileDir);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        /** Photos already chosen; they stay in the returned list ahead of the new ones. */
        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        /** The system picker has no list of its own to pause. */
        public IntentBuilder pauseOnScroll(boolean pauseOnScroll) {
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    /** The photo paths this activity returned. */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1) > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        else if (data.getData() != null) uris.add(data.getData());
        ArrayList<String> selected = new ArrayList<>();
        ArrayList<String> before = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        if (before != null) selected.addAll(before);
        int max = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        File dir = (File) getIntent().getSerializableExtra(EXTRA_CAMERA_FILE_DIR);
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) dir = getCacheDir();
        for (int i = 0; i < uris.size() && selected.size() < max; i++) {
            String path = copy(uris.get(i), new File(dir, System.currentTimeMillis() + "_" + i + ".jpg"));
            if (path != null) selected.add(path);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selected));
        finish();
    }

    /** A file: URI gives its own path; other URIs are copied to target. Null if unreadable. */
    private String copy(Uri uri, File target) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
