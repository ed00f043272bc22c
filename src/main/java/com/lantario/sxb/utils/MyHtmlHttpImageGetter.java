/*
 * Html.fromHtml calls getDrawable once per img tag and keeps the returned drawable inside the
 * text. The method therefore returns a zero-sized UrlDrawable at once and fills it in later. When
 * Glide delivers the bitmap, the inner drawable and the returned wrapper get the same bounds, and
 * setting the TextView's text again makes it measure the new size.
 */
package com.lantario.sxb.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Html 中 img 的网络图片加载：先返回空的占位 Drawable，Glide 下载完成后填入图片，
 * 宽度超过 TextView 可用宽度时按比例缩小，再刷新 TextView 的文字使其重新排版。
 */
public class MyHtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView mTextView;

    public MyHtmlHttpImageGetter(TextView textView) {
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        // A blank src yields a drawable that stays zero-sized and draws nothing.
        if (source == null || source.trim().isEmpty()) {
            return urlDrawable;
        }
        Glide.with(mTextView).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // This is zero or negative before the TextView is laid out; then the image keeps
                // its own size.
                int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Height is scaled first to keep integer precision: fitting 1000x500 into 400
                    // px gives 500 * 400 / 1000 = 200.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                Drawable drawable = new BitmapDrawable(mTextView.getResources(), bitmap);
                drawable.setBounds(0, 0, width, height);
                // The text layout measures the wrapper's bounds, while the inner drawable's bounds
                // decide where it paints.
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // 重新设置文字，让图片按新的尺寸排版
                mTextView.setText(mTextView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    /**
     * 下载完成前大小为 0，什么也不画
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
