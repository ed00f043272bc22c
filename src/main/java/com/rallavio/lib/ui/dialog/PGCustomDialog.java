package com.rallavio.lib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lantario.sxb.R;

public class PGCustomDialog {

	/**
	 * One loading dialog is shared by the whole process. It is kept until dismissProgressDialog
	 * clears it, or until its activity is finishing or destroyed, so the next showLoading builds it
	 * again with its own context.
	 */
	private static Dialog loadingDialog;

	private static Context loadingContext;

	
	public static void ShowDialogAlert(Context context, int messageResId, Runnable yesAction) {
		ShowDialogAlert(context, context.getString(messageResId), yesAction);
	}
	
	
	public static void ShowDialogAlert(Context context,
			Handler uiHandler, final int messageResId,
			final DialogInterface.OnClickListener yesListener) {
		// Posted with zero delay so the dialog is built later on the handler's thread, not inside
		// this call.
		uiHandler.postDelayed(new AlertRunnable(context, messageResId, yesListener), 0l);
				
	}
	
	public static void ShowDialogAlert(Context context, String title, final Runnable fyesAction) {
		
		AlertDialog.Builder build = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Dialog));
		
		// A null or empty title leaves the dialog without a title.
		if (title != null && title.length() > 0) build.setTitle(title);

		build.setPositiveButton(android.R.string.ok, 
				new RunnableClickListener(fyesAction))
		.create()
		.show();
	}
	
	
	public static void dismissProgressDialog() {
		
		if (loadingDialog != null) {
			
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	public static void showLoading(Context context) {
		
		// An existing dialog is shown again as is, unless the activity it was built with is finishing
		// or destroyed.
		if (loadingDialog != null && loadingContext instanceof Activity
				&& (((Activity) loadingContext).isFinishing() || ((Activity) loadingContext).isDestroyed())) {
			loadingDialog = null;
		}
		if (loadingDialog == null) {
			
			loadingContext = context;
			loadingDialog = new Dialog(context, android.R.style.Theme_Dialog);
			ProgressBar loadingView = new ProgressBar(context);
			final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
													ViewGroup.LayoutParams.WRAP_CONTENT,
													ViewGroup.LayoutParams.WRAP_CONTENT);
			loadingDialog.addContentView(loadingView, lp);
			// Back and outside touches do not close it. dismissProgressDialog does.
			loadingDialog.setCancelable(false);
		}
		
		loadingDialog.show();
	}

}
