package com.lantario.sxb.widget.image;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke of a drawing pad: the path drawn and the paint it is drawn with (pen or eraser).
 */
public class PathModel {
    private Path path = new Path();
    private Paint paint;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
