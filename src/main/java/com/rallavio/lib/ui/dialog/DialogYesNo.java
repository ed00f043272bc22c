/*
 * Builds a Yes/No alert from the arguments bundle, falling back to empty strings for a missing
 * "title" or "message" key. The buttons get a YesListener and a NoListener, each built with this
 * fragment.
 */
package com.rallavio.lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DialogYesNo extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		String title = bundle.getString("title", "");
		String message = bundle.getString("message", "");
		
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, 
						new YesListener(this))
				.setNegativeButton(android.R.string.no, 
						new NoListener(this))
			.create();
	}
}
