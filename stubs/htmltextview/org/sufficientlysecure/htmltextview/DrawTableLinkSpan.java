/*
 * Stand-in for the HtmlTextView library's DrawTableLinkSpan, written from this app's callers:
 * drawn in place of each table of the HTML, it shows the table link text in its own size (sp)
 * and colour.
 */
package org.sufficientlysecure.htmltextview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class DrawTableLinkSpan extends ReplacementSpan {

    private String tableLinkText = "[table]";
    /** In sp; 0 keeps the text view's own size. */
    private float textSize;
    private int textColor = Color.BLUE;

    public String getTableLinkText() {
        return tableLinkText;
    }

    public void setTableLinkText(String tableLinkText) {
        this.tableLinkText = tableLinkText;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** A span can sit on one range only, so each table gets its own copy. */
    DrawTableLinkSpan copy() {
        DrawTableLinkSpan span = new DrawTableLinkSpan();
        span.tableLinkText = tableLinkText;
        span.textSize = textSize;
        span.textColor = textColor;
        return span;
    }

    private Paint linkPaint(Paint paint) {
        Paint p = new Paint(paint);
        if (textSize > 0) {
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
        }
        p.setColor(textColor);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = linkPaint(paint);
        if (fm != null) {
            p.getFontMetricsInt(fm);
        }
        return Math.round(p.measureText(tableLinkText));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        canvas.drawText(tableLinkText, x, y, linkPaint(paint));
    }
}
