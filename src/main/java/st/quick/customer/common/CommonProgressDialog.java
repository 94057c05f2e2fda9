/*
 * Shows a blocking progress spinner in a transparent dialog style, built and shown through the
 * static show methods, which return null instead of throwing if the dialog cannot be shown.
 * Dismissal swallows exceptions, and the stored cancelable flag decides whether the back button
 * closes the dialog.
 */
package st.quick.customer.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import st.quick.customer.R;

public class CommonProgressDialog extends Dialog {

	private static final String TAG = "CommonProgressDialog";

	public CommonProgressDialog(Context context) {
		super(context, R.style.TransparentDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_progress);
	}

	public static CommonProgressDialog show(Context context) {
		return show(context, null, true, null);
	}

	public void dismiss() {
		try {
			super.dismiss();
		} catch(Exception e) {
			
		}
	}
	
	public static CommonProgressDialog show(Context context, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		try {

			CommonProgressDialog dialog = new CommonProgressDialog(context);
			// Stored before show so onBackPressed can ignore the back button when the dialog was
			// created non-cancelable.
			dialog.mCancelable = cancelable;

			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(cancelable);
			dialog.setOnCancelListener(cancelListener);

			dialog.show();
			return dialog;
		} catch (Exception e) {
			
		} 
		return null;
	}

	/**
	 * Accepts null or any dialog and only dismisses one that is currently showing.
	 */
	public static void dismiss(Dialog dialog) {

		try {
			if (dialog != null) {
				if (dialog.isShowing() == true) {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {

		}

	}
	
	boolean mCancelable = true;
	
	@Override
	public void onBackPressed() {
		
		if(mCancelable)
			super.onBackPressed();
	}
}
