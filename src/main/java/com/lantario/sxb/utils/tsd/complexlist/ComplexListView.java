/*
 * Row view for the complex list: inflates its layout into itself and shows the item's text in one
 * TextView. setItem rewrites that text when the adapter recycles the row.
 */
package com.lantario.sxb.utils.tsd.complexlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantario.sxb.R;

public class ComplexListView extends LinearLayout {
	ComplexListItem m_listItem;
	TextView m_tvItem01;
	TextView m_tvItem02;
	
	public ComplexListView(Context context, ComplexListItem listitem) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Attaching to this layout lets findViewById below find the inflated children.
		inflater.inflate(R.layout.complex_list_dlg_list_item, this, true);

		m_listItem = listitem;
		m_tvItem01 = (TextView) findViewById(R.id.tvComplexText01);
		
		m_tvItem01.setText(m_listItem.getItem01());
	}
	
	
	public void setItem(ComplexListItem listitem) {
		m_listItem = listitem;
		// a recycled view must show the new item's text
		m_tvItem01.setText(m_listItem.getItem01());
	}
}
