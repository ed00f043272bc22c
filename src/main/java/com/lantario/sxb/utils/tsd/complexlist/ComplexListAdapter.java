/*
 * Feeds a list of ComplexListItem entries to a ListView, building a ComplexListView for each row
 * or rebinding a recycled one. The list can be given at construction, filled item by item or
 * replaced whole.
 */
package com.lantario.sxb.utils.tsd.complexlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ComplexListAdapter extends BaseAdapter {
	private Context m_context;
	
    private ArrayList<ComplexListItem> m_items = new ArrayList<ComplexListItem>();

    public ComplexListAdapter(Context context) {
        m_context = context;
    }

    public ComplexListAdapter(Context context, ArrayList<ComplexListItem> items) {
        m_context = context;
        // The caller's list object itself is kept, so later changes the caller makes to it show up
        // in the adapter.
        m_items = items;
    }

    @Override
    public int getCount() {
        return m_items.size();
    }

    @Override
    public Object getItem(int position) {
        return m_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void addItem(ComplexListItem item) {
    	m_items.add(item);
    }

    public void setItemList(ArrayList<ComplexListItem> itemlist) {
    	m_items = itemlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComplexListView itemView;
        // A recycled row is cast to ComplexListView, so only views made here may come back; such a
        // row just gets the new item instead of re-inflating.
        if (convertView == null) {
        	itemView = new ComplexListView(m_context, m_items.get(position));
        } else {
        	itemView = (ComplexListView) convertView;
        	itemView.setItem(m_items.get(position));
        }

        return itemView;
    }
}
