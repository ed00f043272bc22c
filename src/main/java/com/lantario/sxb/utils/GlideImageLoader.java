/*
 * Banner image loader that has Glide load each slide into its ImageView. Corners are rounded with
 * a 6-pixel radius, images are decoded at 800×320, the error mipmap shows while loading and on
 * failure, and both source and transformed results are disk-cached.
 */
package com.lantario.sxb.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lantario.sxb.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    // 使用glide加载轮播图片
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // override fixes the decode size at 800×320 pixels whatever the view's size.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6))
                .override(800, 320)//显示的图片大小
                .placeholder(R.mipmap.pic_error)//图片加载出来前，显示的图片
                .error(R.mipmap.pic_error)//图片加载失败后，显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存策略全部缓存
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
