/*
 * Stand-in for the HtmlTextView library's HtmlTextView, written from this app's callers:
 * setHtml renders the HTML through android.text.Html with the given image getter. Each <table>
 * is shown as the DrawTableLinkSpan's link text and carries a ClickableTableSpan holding that
 * table's HTML; tapping a clickable span (table or link) runs its onClick.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HtmlTextView extends TextView {

    private static final String TABLE_TAG = "tablelink";

    private ClickableTableSpan clickableTableSpan;
    private DrawTableLinkSpan drawTableLinkSpan;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableTableSpan getClickableTableSpan() {
        return clickableTableSpan;
    }

    public void setClickableTableSpan(ClickableTableSpan clickableTableSpan) {
        this.clickableTableSpan = clickableTableSpan;
    }

    public DrawTableLinkSpan getDrawTableLinkSpan() {
        return drawTableLinkSpan;
    }

    public void setDrawTableLinkSpan(DrawTableLinkSpan drawTableLinkSpan) {
        this.drawTableLinkSpan = drawTableLinkSpan;
    }

    @SuppressWarnings("deprecation")
    public void setHtml(String html, Html.ImageGetter imageGetter) {
        final List<String> tables = new ArrayList<>();
        String source = cutTables(html == null ? "" : html, tables);

        // Only tables get extra handling here. The library's own tag handler also renders lists,
        // code blocks and other tags that android.text.Html alone leaves plain or drops.
        Spanned spanned = Html.fromHtml(source, imageGetter, new Html.TagHandler() {
            private int start;
            private int index;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                if (!TABLE_TAG.equalsIgnoreCase(tag)) {
                    return;
                }
                if (opening) {
                    start = output.length();
                    return;
                }
                int end = output.length();
                String tableHtml = index < tables.size() ? tables.get(index) : null;
                index++;
                if (end <= start) {
                    return;
                }
                if (drawTableLinkSpan != null) {
                    output.setSpan(drawTableLinkSpan.copy(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (clickableTableSpan != null) {
                    ClickableTableSpan span = clickableTableSpan.newInstance();
                    span.setTableHtml(tableHtml);
                    output.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        });

        // paragraphs leave line breaks at the end; they would show as empty lines
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        int len = text.length();
        while (len > 0 && Character.isWhitespace(text.charAt(len - 1))) {
            len--;
        }
        text.delete(len, text.length());
        setText(text);
    }

    /** Replaces each outermost <table>...</table> by a TABLE_TAG element and keeps its HTML. */
    private String cutTables(String html, List<String> tables) {
        String lower = html.toLowerCase(Locale.ROOT);
        String linkText = drawTableLinkSpan != null ? drawTableLinkSpan.getTableLinkText() : "[table]";
        StringBuilder out = new StringBuilder();
        int pos = 0;
        while (true) {
            int open = lower.indexOf("<table", pos);
            if (open < 0) {
                break;
            }
            int depth = 0;
            int i = open;
            int end = -1;
            while (i < lower.length()) {
                int nextOpen = lower.indexOf("<table", i);
                int nextClose = lower.indexOf("</table", i);
                if (nextClose < 0) {
                    break;
                }
                if (nextOpen >= 0 && nextOpen < nextClose) {
                    depth++;
                    i = nextOpen + 6;
                } else {
                    depth--;
                    int gt = lower.indexOf('>', nextClose);
                    i = gt < 0 ? lower.length() : gt + 1;
                    if (depth == 0) {
                        end = i;
                        break;
                    }
                }
            }
            if (end < 0) {
                break;
            }
            out.append(html, pos, open);
            tables.add(html.substring(open, end));
            out.append('<').append(TABLE_TAG).append('>')
                    .append(TextUtils.htmlEncode(linkText))
                    .append("</").append(TABLE_TAG).append('>');
            pos = end;
        }
        out.append(html.substring(pos));
        return out.toString();
    }

    /** A tap on a clickable span runs it; other touches go to the view as usual. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        CharSequence text = getText();
        Layout layout = getLayout();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
                && text instanceof Spanned && layout != null) {
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int line = layout.getLineForVertical(y);
            if (x >= layout.getLineLeft(line) && x <= layout.getLineRight(line)) {
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
                if (spans.length > 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        spans[0].onClick(this);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
