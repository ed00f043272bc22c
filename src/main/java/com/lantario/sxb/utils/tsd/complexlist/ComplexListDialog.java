/*
 * Shows a dialog with an optional title, a message line and a list of ComplexListItem rows, and
 * reports the tapped row's position to a registered IListDialogSelectListener. The constructor
 * builds the layout and wires the click handler once. setContents then fills the list through a
 * new ComplexListAdapter, and the listener may be set any time before a tap.
 */
package com.lantario.sxb.utils.tsd.complexlist;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantario.sxb.R;

import java.util.ArrayList;

public class ComplexListDialog extends Dialog {
	private static final boolean D = true;

	private Context m_context;
	private TextView m_texMessage;
	private ListView m_listView;

	private ArrayList<ComplexListItem> item;

	private IListDialogSelectListener itemClickListener = null;

	public ComplexListDialog(Context context, String title, String message) {
		super(context);
		m_context = context;

		// A null title hides the title bar, and requestWindowFeature has to run before
		// setContentView below.
		if(title == null) {	// title setting.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else {
			setTitle(title);
		}

		setContentView(R.layout.simple_list_dlg_list_view);
		m_texMessage = (TextView) findViewById(R.id.tvItemText);
		m_listView = (ListView)findViewById(R.id.lvListItemView);
		m_texMessage.setText(message);

		//////////////////////////////////////
		// add click listener.
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(itemClickListener != null) {
					itemClickListener.onSelectListItem(position);
				}
			}
		});
	}

	public void setOnItemClickListener(IListDialogSelectListener listener) {
		itemClickListener = listener;
	}

	public void setContents(ArrayList<ComplexListItem> strings) {
		item = strings;
		ComplexListAdapter adapter = new ComplexListAdapter(m_context, item);
		m_listView.setAdapter(adapter);
	}

}
