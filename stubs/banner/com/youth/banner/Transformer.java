// Stand-in for the Banner library's Transformer, written from this app's callers.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page change animations for Banner.setBannerAnimation. */
public class Transformer {
    /** The plain sliding pages of ViewPager. */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
