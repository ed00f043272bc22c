/*
 * Display-size helpers and conversion of pen strokes into smoothed Paths; getPathFromStrokeList
 * builds each stroke's Path with getPathFromStroke and appends them together.
 */
package com.lantario.sxb.utils.tsd.view;

import android.content.Context;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lantario.sxb.utils.tsd.stroke.Point;
import com.lantario.sxb.utils.tsd.stroke.Stroke;

import java.util.ArrayList;

public class ViewHelper {

    /**
     * Minimum move in pixels on either axis from the last anchor before a middle point is drawn as
     * a curve instead of a line.
     */
    public static final float PEN_STROKE_TOLERANCE = 2.0f;

    public static final String TAG = "PGViewHelper";
    public static final boolean D = false;

    public static int getDisplayHeight(android.content.Context context) {//显示高度
        if (null == context) {
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        return getDisplayHeight(dm);
    }

    /**
     * In landscape, returns width times the width/height ratio instead of the real height;
     * 1920x1080 gives 1920 * 1.777... = 3413. Portrait returns heightPixels; a null dm gives 0.
     */
    public static int getDisplayHeight(DisplayMetrics dm) {
        if (null == dm) {
            return 0;
        }

        if (dm.widthPixels > dm.heightPixels) {
            float displayWilFaRatio = (float) dm.widthPixels / dm.heightPixels;
            return (int) (displayWilFaRatio * dm.widthPixels);
        }

        return dm.heightPixels;
    }

    public static int getDisplayHeight(int width, int height) {
        if (width > height) {
            float displayWilFaRatio = (float) width / height;
            return (int) (displayWilFaRatio * width);
        }

        return height;
    }


    /**
     * Returns the default display's metrics with heightPixels replaced by the getDisplayHeight
     * value.
     */
    public static DisplayMetrics getDisplaySize(android.content.Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        dm.heightPixels = getDisplayHeight(dm);

        return dm;
    }


    public static Path getPathFromStrokeList(ArrayList<Stroke>... strokes) {
        return getPathFromStrokeList(null, strokes);
    }

    /**
     * Strokes whose path is null are skipped. When path is given the result is appended to it and
     * that object returned; a null strokes array gives null.
     */
    public static Path getPathFromStrokeList(Path path, ArrayList<Stroke>... strokes) {
        if (null == strokes) {
            return null;
        }

        Path p = new Path();

        for (ArrayList<Stroke> s : strokes) {
            for (Stroke i : s) {
                Path t = getPathFromStroke(i);
                if (null != t) p.addPath(t);
            }
        }

        if (null == path) {
            return p;
        } else {
            path.addPath(p);
        }

        return path;
    }

    /**
     * The first point starts the path and the last adds a straight line. A middle point that moved
     * at least PEN_STROKE_TOLERANCE from the anchor (cx, cy) adds a quadratic curve with the
     * anchor as control, ending halfway to the point, which becomes the anchor; smaller moves add
     * a line and keep the anchor. E.g. anchor (0,0), point (4,0) give quadTo(0,0,2,0), new anchor
     * (4,0). A null point discards the stroke.
     */
    public static Path getPathFromStroke(Stroke s) {
        if (null == s) {
            return null;
        }

        float cx = 0;    // current x
        float cy = 0;    // current Y


        Path p = new Path();

        for (int i = 0; i < s.GetCount(); i++) {
            Point pt = s.GetPoint(i);
            if (null == pt) {
                return null;
            }

            if (0 == i) {
                cx = pt.m_nX;
                cy = pt.m_nY;
                p.moveTo(cx, cy);
            } else if (i == (s.GetCount() - 1)) {
                p.lineTo(pt.m_nX, pt.m_nY);
            } else {
                float dx = Math.abs(pt.m_nX - cx);
                float dy = Math.abs(pt.m_nY - cy);

                if (dx >= PEN_STROKE_TOLERANCE || dy >= PEN_STROKE_TOLERANCE) {

                    // Set a quadratic bezier to original path and set pen position to MidPoint
                    p.quadTo(cx, cy, (pt.m_nX + cx) / 2, (pt.m_nY + cy) / 2);
                    cx = pt.m_nX;
                    cy = pt.m_nY;
                } else {
                    // Connect with a straight line to original path
                    p.lineTo(pt.m_nX, pt.m_nY);
                }
            }
        }

        return p;
    }


}
