// Stand-in for the BGAPhotoPicker library's BGAPhotoPickerPreviewActivity, written from this app's callers.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Pages through photos with a "选择" box that adds the shown photo to, or takes it out of, the
 * selection (at most maxChooseCount). Leaving always returns RESULT_OK with the selection.
 */
public class BGAPhotoPickerPreviewActivity extends Activity {
    private static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private ArrayList<String> mSelected;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(BGAPhotoPreviewActivity.EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(BGAPhotoPreviewActivity.EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        /** The stand-in previews taken and picked photos alike. */
        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    /** The selection this activity returned. */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> photos = getIntent().getStringArrayListExtra(BGAPhotoPreviewActivity.EXTRA_PREVIEW_PHOTOS);
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        mSelected = selected == null ? new ArrayList<String>() : new ArrayList<>(selected);
        final int max = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        final ViewPager pager = BGAPhotoPreviewActivity.photoPager(this, photos,
                getIntent().getIntExtra(BGAPhotoPreviewActivity.EXTRA_CURRENT_POSITION, 0));
        final CheckBox box = new CheckBox(this);
        box.setText("选择");
        box.setTextColor(Color.WHITE);
        FrameLayout root = new FrameLayout(this);
        root.addView(pager);
        root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);
        final Runnable showState = new Runnable() {
            @Override
            public void run() {
                box.setChecked(photos != null && !photos.isEmpty() && mSelected.contains(photos.get(pager.getCurrentItem())));
            }
        };
        showState.run();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showState.run();
            }
        });
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (photos == null || photos.isEmpty()) return;
                String photo = photos.get(pager.getCurrentItem());
                if (!checked) {
                    mSelected.remove(photo);
                } else if (!mSelected.contains(photo)) {
                    if (mSelected.size() >= max) {
                        Toast.makeText(BGAPhotoPickerPreviewActivity.this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                        button.setChecked(false);
                    } else {
                        mSelected.add(photo);
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, mSelected));
        super.finish();
    }
}
