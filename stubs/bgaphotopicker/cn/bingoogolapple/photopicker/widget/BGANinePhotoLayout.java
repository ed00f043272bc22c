// Stand-in for the BGAPhotoPicker library's BGANinePhotoLayout, written from this app's callers.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/** Shows photos in a grid; a tap remembers the photo and reports it to the Delegate. */
public class BGANinePhotoLayout extends BGAPhotoGrid {
    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    private Delegate mDelegate;
    private int mCurrentClickItemPosition = 0;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** The photo tapped last. */
    public String getCurrentClickItem() {
        return mData.get(mCurrentClickItemPosition);
    }

    public int getCurrentClickItemPosition() {
        return mCurrentClickItemPosition;
    }

    @Override
    protected void onPhotoClick(View cell, int position) {
        mCurrentClickItemPosition = position;
        if (mDelegate != null) mDelegate.onClickNinePhotoItem(this, cell, position, mData.get(position), mData);
    }
}
