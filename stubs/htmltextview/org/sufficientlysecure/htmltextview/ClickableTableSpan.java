/*
 * Stand-in for the HtmlTextView library's ClickableTableSpan, written from this app's callers:
 * a clickable span that HtmlTextView lays over each table of its HTML; it carries that table's
 * HTML, and newInstance() gives the fresh span used for each table.
 */
package org.sufficientlysecure.htmltextview;

import android.text.style.ClickableSpan;

public abstract class ClickableTableSpan extends ClickableSpan {

    protected String tableHtml;

    public abstract ClickableTableSpan newInstance();

    public String getTableHtml() {
        return tableHtml;
    }

    public void setTableHtml(String tableHtml) {
        this.tableHtml = tableHtml;
    }
}
