// Stand-in for the BGABanner library's BGABanner, written from this app's callers.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Pages through local drawable images (decoded within a BGALocalImageSize). Auto play turns to
 * the next page every few seconds. Guide screens name an enter and a skip view of the same
 * screen, whose taps go to the GuideDelegate.
 */
public class BGABanner extends FrameLayout {
    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    private static final int AUTO_PLAY_INTERVAL = 3000;
    private final ViewPager mPager;
    private int[] mResIds = new int[0];
    private BGALocalImageSize mSize;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    private boolean mAutoPlay = false;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // After the last page this jumps straight back to page 0, sliding back across every
            // page between, while BGABanner keeps scrolling forward in an endless loop when it
            // auto plays.
            if (mResIds.length > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mResIds.length);
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * None of BGABanner's own layout attributes are read here, unlike the library, which takes
     * settings such as auto play from them; the stub also adds no indicator points.
     */
    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows one page per drawable resource, decoded within size and drawn with scaleType. */
    public void setData(BGALocalImageSize size, ImageView.ScaleType scaleType, int... resIds) {
        mSize = size;
        mScaleType = scaleType;
        mResIds = resIds == null ? new int[0] : resIds;
        mPager.setAdapter(new ImagesAdapter());
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        removeCallbacks(mNext);
        postDelayed(mNext, AUTO_PLAY_INTERVAL);
    }

    /** Taps on the views with these ids (0: none) in this banner's window call the delegate. */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate delegate) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) delegate.onClickEnterOrSkip();
            }
        };
        for (int id : new int[]{enterResId, skipResId}) {
            View view = id == 0 ? null : getRootView().findViewById(id);
            if (view != null) view.setOnClickListener(click);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            removeCallbacks(mNext);
            postDelayed(mNext, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(mScaleType);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), mResIds[position], options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = mSize == null ? 1 : mSize.sampleSize(options.outWidth, options.outHeight);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mResIds[position], options);
            if (bitmap != null) image.setImageBitmap(bitmap);
            else image.setImageResource(mResIds[position]);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
