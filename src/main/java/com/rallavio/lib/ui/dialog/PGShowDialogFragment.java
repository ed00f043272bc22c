/*
 * Static helpers that show and dismiss PGDialogFragment dialogs in a FragmentActivity's support
 * fragment manager. Progress, alert and confirm dialogs each use a fixed tag, so a later call can
 * find them. Each show method opens a transaction, removes any existing fragment under the same
 * tag, lets DialogFragment.show add the new one, and then commits. Every method casts its Context
 * to FragmentActivity, so other contexts fail.
 */
package com.rallavio.lib.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class PGShowDialogFragment {
	
	private static Context context = null;
	private static final String TAG_PROGRESS_KEY = "TAG_DIALOG_PROGRESS";
	private static final String TAG_ALERT_KEY = "TAG_DIALOG_ALERT";
	private static final String TAG_CONFIRM_KEY = "TAG_DIALOG_CONFIRM";
	
	private static Thread progressThread;

	public PGShowDialogFragment(Context context)
	{
		PGShowDialogFragment.context = context;
	}


	/**
	 * Does nothing when no fragment with the alert tag is present.
	 */
	public static void dismissAlertDialog(Context context) {
		
		FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
		
		if (fm != null) {
			DialogFragment df = (DialogFragment)fm.findFragmentByTag(TAG_ALERT_KEY);
		
			if (df != null) 
				df.dismiss();
		}
	}
	
	public static void dismissProgressDialog(Context context) {
		
		FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
		
		if (fm != null) {
			DialogFragment df = (DialogFragment)fm.findFragmentByTag(TAG_PROGRESS_KEY);
		
			if (df != null) {
				df.dismiss();
			}
		}
	}
	
	public static void showAlertDlg(Context context, String title, String msg, final DialogInterface.OnClickListener onAgreement) {
		
		// show() commits its own transaction that adds the new fragment; ft, committed afterwards,
		// carries only the removal of the previous alert.
		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(TAG_ALERT_KEY);
        if (prev != null) {
            ft.remove(prev);
        }
		
		// Passing null here also clears PGDialogFragment's static negative listener.
		PGDialogFragment pgDlg = PGDialogFragment.newInstance(PGDialogFragment.DLG_ALERT, title, msg, onAgreement, null);
		pgDlg.show(((FragmentActivity) context).getSupportFragmentManager(), 
        			TAG_ALERT_KEY);
		ft.commit();
	}
	
	public static void showConfirmDlg(Context context, String title, String msg, final DialogInterface.OnClickListener onAgreement, final DialogInterface.OnClickListener onCancel) {
		
		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

		PGDialogFragment pgDlg = PGDialogFragment.newInstance(PGDialogFragment.DLG_CONFIRM, title, msg, onAgreement, onCancel);
		// The confirm dialog has its own tag, so dismissing or showing progress leaves it open.
		pgDlg.show(((FragmentActivity) context).getSupportFragmentManager(), 
        			TAG_CONFIRM_KEY);
		ft.commit();
	}
	

	public static void showProgressDialog(Context context, String msg) {
		
		// Only the progress methods and the constructor update this static context.
		PGShowDialogFragment.context = context;
	
		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_KEY);
        if (prev != null) {
            ft.remove(prev);
        }

        // The DLG_PROGRESS_NOTEXT branch builds a bare ProgressBar, so msg is not displayed.
        PGDialogFragment pgDlg = PGDialogFragment.newInstance(PGDialogFragment.DLG_PROGRESS_NOTEXT, null, msg);
        pgDlg.show(((FragmentActivity) context).getSupportFragmentManager(), 
        			TAG_PROGRESS_KEY);
         
        ft.commit();	
	}


	public static void showProgressDialog(Context context, String message, Runnable reloadRunnable) {
		
		PGShowDialogFragment.context = context;
	
		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_KEY);
        if (prev != null) {
            ft.remove(prev);
        }

        PGDialogFragment pgDlg = PGDialogFragment.newInstance(PGDialogFragment.DLG_PROGRESS_NOTEXT, null, message);
        pgDlg.show(((FragmentActivity) context).getSupportFragmentManager(), TAG_PROGRESS_KEY);
         
        ft.commit();
        
        // The runnable runs on a new thread, off the UI thread, right after the dialog is queued.
        // progressThread holds the latest such thread, replacing any earlier reference without
        // stopping it.
        if (reloadRunnable != null) {
        	
        	progressThread = new Thread(reloadRunnable);
        	progressThread.start();
        }
        
	}

}
