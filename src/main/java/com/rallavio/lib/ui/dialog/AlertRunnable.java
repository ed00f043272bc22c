/*
 * When run, builds and shows a warning dialog that the user cannot cancel, with the message taken
 * from a string resource, so callers can post it to a handler. Yes calls the caller's listener,
 * and No goes to an AlertNoListener built with this runnable.
 */
package com.rallavio.lib.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.lantario.sxb.R;

final class AlertRunnable implements Runnable {

	private final Context context;

	private final int messageResId;

	private final DialogInterface.OnClickListener listener;

	AlertRunnable(Context context,
			int messageResId,
			DialogInterface.OnClickListener listener) {
		this.context = context;
		this.messageResId = messageResId;
		this.listener = listener;
	}

	@Override
	public final void run() {

		// The context is wrapped with Theme_Dialog so that the dialog uses that theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Dialog));

		builder.setTitle("Warning");
	    
		builder.setMessage(messageResId)
	       .setCancelable(false)
	       .setPositiveButton("Yes", listener)
	       .setNegativeButton("No", new AlertNoListener(this));
		
		builder.create().show();
	}

}
