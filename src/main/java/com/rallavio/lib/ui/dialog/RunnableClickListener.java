/*
 * Adapts a Runnable into a dialog click listener: any button runs it, and a null runnable does
 * nothing.
 */
package com.rallavio.lib.ui.dialog;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {

	private final Runnable runnable;
	
	RunnableClickListener(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		if (runnable != null) {
			runnable.run();
		}
	}

}
