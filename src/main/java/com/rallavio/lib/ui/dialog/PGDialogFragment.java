/*
 * Builds one of four dialogs, picked by the type string in the fragment's arguments: a bare
 * spinner, a spinner with a message, an OK/Cancel confirmation, or an OK-only alert. The
 * newInstance factories store the type, title and message in a Bundle, and onCreateDialog reads
 * them back to choose its branch. Button listeners come from the five-argument factory.
 */
package com.rallavio.lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lantario.sxb.R;

/**
 * Listeners are static, so every instance uses the listeners from the latest
 * newInstance call, not the ones it was created with.
 */
public class PGDialogFragment extends DialogFragment
{
	/**
	 * onCreateDialog compares the stored type against these with equals; any other value makes it
	 * return null.
	 */
	public static final String DLG_ALERT = "DLG_ALERT";
	public static final String DLG_CONFIRM = "DLG_CONFIRM";
	public static final String DLG_PROGRESS_NOTEXT = "DLG_PROGRESS_NOTEXT";
	public static final String DLG_PROGRESS_TEXT = "DLG_PROGRESS_TEXT";
	
	private static final String TITLE_KEY = "title";
	private static final String MESSAGE_KEY = "message";
	private static final String CANCELABLE_KEY = "cancelable";
	private static final String TYPE_KEY = "dialogType";
	
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	/**
	 * Kept per instance, so a second onCreateDialog on the same fragment reuses this spinner
	 * dialog instead of building another.
	 */
	private Dialog progressDialog_noText = null;
	
	private static DialogInterface.OnClickListener positiveListener = null;
	private static DialogInterface.OnClickListener negativeListener = null;
	private static DialogInterface.OnClickListener neutralListener = null;	
	
	/**
	 * Leaves the static listeners as they are, so a confirm or alert created here gets whatever
	 * listeners the last five-argument call stored.
	 */
	public static PGDialogFragment newInstance(String dlgType, String title, String message)
	{
		PGDialogFragment pgDlgFragment = new PGDialogFragment();
		
		Bundle dlg_args = new Bundle();
		dlg_args.putString(PGDialogFragment.TYPE_KEY, dlgType);
		// A null title or message is left out of the bundle, so getString returns null for it
		// later and the alert branches skip setTitle.
		if( title != null)
		{
			dlg_args.putString(PGDialogFragment.TITLE_KEY, title);
		}
		
		if( message != null)
		{
			dlg_args.putString(PGDialogFragment.MESSAGE_KEY, message);
		}
		
		pgDlgFragment.setArguments(dlg_args);
		
		return pgDlgFragment;
	}
	
	public static PGDialogFragment newInstance(String dlgType, String title, String message,  DialogInterface.OnClickListener posiListener, DialogInterface.OnClickListener nagiListener)
	{
		// Overwrites the shared listeners before the instance exists; passing null clears that
		// button's listener for every later dialog.
		PGDialogFragment.positiveListener = posiListener;
		PGDialogFragment.negativeListener = nagiListener;
		
		PGDialogFragment pgDlgFragment = new PGDialogFragment();
		
		Bundle dlg_args = new Bundle();
		dlg_args.putString(PGDialogFragment.TYPE_KEY, dlgType);
		if( title != null)
		{
			dlg_args.putString(PGDialogFragment.TITLE_KEY, title);
		}
		
		if( message != null)
		{
			dlg_args.putString(PGDialogFragment.MESSAGE_KEY, message);
		}
		
		pgDlgFragment.setArguments(dlg_args);

		return pgDlgFragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Expects arguments set by newInstance, which always stores the type key.
		String title = getArguments().getString(PGDialogFragment.TITLE_KEY);
		String message = getArguments().getString(PGDialogFragment.MESSAGE_KEY);
		String dialogType = getArguments().getString(PGDialogFragment.TYPE_KEY);

		if( dialogType.equals(DLG_PROGRESS_NOTEXT) )
		{
			if(progressDialog_noText == null)
			{
				progressDialog_noText = new Dialog(getActivity(), android.R.style.Theme_Dialog);
				ProgressBar progressView = new ProgressBar(getActivity());
				
				final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				
				progressDialog_noText.addContentView(progressView, lp);
				progressDialog_noText.setCancelable(false);
			}
			
			progressDialog_noText.show();
			
			return progressDialog_noText;
		}
		else if( dialogType.equals(DLG_PROGRESS_TEXT) )
		{
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(message);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);  
			progressDialog.setCancelable(true);	// cancel by touching screen
			
			setCancelable(true);	// cancel by pressing back.
			// Retaining the instance keeps this fragment, and its progressDialog field, across
			// configuration changes.
			setRetainInstance(true);
			return progressDialog;
		}
		else if( dialogType.equals(DLG_CONFIRM) )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			if(title != null)
			{
				builder.setTitle(title);
			}
			
			builder.setMessage(message);
			
			// set listeners from client.
			builder.setPositiveButton(android.R.string.ok, positiveListener);
			// A null negativeListener still shows the Cancel button; clicking it just dismisses
			// the dialog.
			builder.setNegativeButton(android.R.string.cancel, negativeListener);
			alertDialog = builder.create();
			
			return alertDialog;
		}
		else if( dialogType.equals(DLG_ALERT) )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			if(title != null)
			{
				builder.setTitle(title);
			}
			
			builder.setMessage(message);
			
			// set listeners from client.
			builder.setPositiveButton(android.R.string.ok, positiveListener);
			
			alertDialog = builder.create();
			
			return alertDialog;
		}
		
		// Unknown type strings end here with no dialog.
		return null;
	}
}
