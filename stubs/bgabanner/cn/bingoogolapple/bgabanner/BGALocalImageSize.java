// Stand-in for the BGABanner library's BGALocalImageSize, written from this app's callers.
package cn.bingoogolapple.bgabanner;

/**
 * Bounds for decoding local banner images: an image is scaled down by powers of two while it is
 * larger than maxWidth x maxHeight and would not drop below minWidth x minHeight.
 */
public class BGALocalImageSize {
    private final int mMaxWidth;
    private final int mMaxHeight;
    private final float mMinWidth;
    private final float mMinHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mMinWidth = minWidth;
        mMinHeight = minHeight;
    }

    /** The BitmapFactory sample size for an image of width x height. */
    int sampleSize(int width, int height) {
        int sample = 1;
        while ((width / sample > mMaxWidth || height / sample > mMaxHeight)
                && width / (sample * 2) >= mMinWidth && height / (sample * 2) >= mMinHeight) {
            sample *= 2;
        }
        return sample;
    }
}
