/*
 * When a table in rendered HTML is tapped, posts the table's HTML as a sticky TableDataString
 * event and then starts the activity registered for the com.lantario.sxb.webview action. The event
 * is sticky, so a subscriber that only registers once that activity is up still receives the
 * table.
 */
package com.lantario.sxb.widget.htmlview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lantario.sxb.bean.eventbus.cwb.TableDataString;

import org.greenrobot.eventbus.EventBus;
import org.sufficientlysecure.htmltextview.ClickableTableSpan;

public class ClickableTableSpanImpl extends ClickableTableSpan {

    public static final String EXTRA_TABLE_HTML = "EXTRA_TABLE_HTML";

    @Override
    public ClickableTableSpan newInstance() {
        return new ClickableTableSpanImpl();
    }

    @Override
    public void onClick(View widget) {
        TableDataString tableData=new TableDataString();
        tableData.setData(getTableHtml());
        EventBus.getDefault().postSticky(tableData);

        Context context = widget.getContext();

        Intent intent = new Intent();
        intent.setAction("com.lantario.sxb.webview");
        context.startActivity(intent);
    }
}
