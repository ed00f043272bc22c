/*
 * Stand-in for the FlycoRoundView library's RoundViewDelegate, written from this app's callers:
 * holds a round view's background colour, stroke colour, stroke width and corner radius and draws
 * them as the view's background with a GradientDrawable. The starting values come from the
 * layout attributes rv_backgroundColor, rv_strokeColor, rv_strokeWidth and rv_cornerRadius
 * (declared in this stand-in's res/values/attrs.xml), looked up by name.
 */
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

public class RoundViewDelegate {

    private static final String[] ATTRS = {
            "rv_backgroundColor", "rv_strokeColor", "rv_strokeWidth", "rv_cornerRadius"};

    private final View view;
    private int backgroundColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;
    private int cornerRadius;

    RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        if (attrs != null && readAttrs(context, attrs)) {
            apply();
        }
    }

    /** Reads the rv_* attributes; true when the layout gave any of them. */
    private boolean readAttrs(Context context, AttributeSet attrs) {
        long[] idAndIndex = new long[ATTRS.length];
        int n = 0;
        for (int i = 0; i < ATTRS.length; i++) {
            int id = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
            if (id != 0) {
                idAndIndex[n++] = ((long) id << 8) | i;
            }
        }
        if (n == 0) {
            return false;
        }
        // obtainStyledAttributes wants the attribute ids in ascending order
        idAndIndex = Arrays.copyOf(idAndIndex, n);
        Arrays.sort(idAndIndex);
        int[] ids = new int[n];
        for (int k = 0; k < n; k++) {
            ids[k] = (int) (idAndIndex[k] >> 8);
        }
        boolean any = false;
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        try {
            for (int k = 0; k < n; k++) {
                if (!a.hasValue(k)) {
                    continue;
                }
                any = true;
                switch ((int) (idAndIndex[k] & 0xff)) {
                    case 0:
                        backgroundColor = a.getColor(k, backgroundColor);
                        break;
                    case 1:
                        strokeColor = a.getColor(k, strokeColor);
                        break;
                    case 2:
                        strokeWidth = a.getDimensionPixelSize(k, strokeWidth);
                        break;
                    default:
                        cornerRadius = a.getDimensionPixelSize(k, cornerRadius);
                        break;
                }
            }
        } finally {
            a.recycle();
        }
        return any;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        apply();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        apply();
    }

    private void apply() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackground(drawable);
    }
}
