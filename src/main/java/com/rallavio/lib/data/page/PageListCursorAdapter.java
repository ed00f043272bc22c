/*
 * Serves a list of PageData objects to an Android list view through the BaseAdapter contract.
 * getCount and getItem treat a null list as empty and return null for an out-of-range position
 * instead of throwing. getItemId reports the position itself, so ids follow list order rather than
 * page identity.
 */
package com.rallavio.lib.data.page;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageListCursorAdapter extends BaseAdapter {

	private static final String TAG = "BookListCursorAdapter";
	private static final boolean DEBUG = false;
	
	@Override
	public int getCount() {
		if (pages == null)
			return 0;
		else
			return pages.size();
	}

	@Override
	public Object getItem(int position) {
		if (pages == null)
			return null;
		try {
			return pages.get(position);
		}
		catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Walks the pages in order and returns the index of the first one whose Idx equals
	 * page_data_idx, or -1 when none matches; for Idx values [7, 3, 9], asking for 3 gives 1.
	 */
	public int getPosition(int page_data_idx) {
		
		int position = 0;
		
		for(PageData page : pages) {
			
			if(page.Idx == page_data_idx) {
				Log.d(TAG, "[HOYYA] page.Idx: " + page.Idx + " page_data_idx: " + page_data_idx);
				return position;
			}
			position++;
		}
		return -1;
	}
	
	
	
	/**
	 * Member variables
	 */
	private List<PageData> pages;
	
	private static LayoutInflater inflater= null;
    private static Context context= null;
    
    private ArrayList<Integer> positions = null;

    /**
	 * Construction
	 */
	public PageListCursorAdapter(Context _context, List<PageData> _pages) {
		super();
		// Context and inflater are static, so building another adapter replaces them for every
		// existing instance.
		PageListCursorAdapter.context = _context;
		PageListCursorAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pages = _pages;
	}
	
	@Override
    public View getView(final int position, View viewItem, ViewGroup parent) {
		return null;
    }
    
}
