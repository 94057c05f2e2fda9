/*
 * Shows a loading dialog with an optional message, created and shown through the static show
 * method, which returns null rather than throwing if showing fails. The cancelable choice is kept
 * in a field and reapplied in onCreate, and a back press also calls UIUtil.hideProgress.
 */
package st.quick.customer.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import st.quick.customer.R;

public class LoadingDialog extends AlertDialog {

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
	}

	TextView textview_msg;
	boolean mCancelable = true;
	String mMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_loading);
		textview_msg = (TextView) findViewById(R.id.textview_msg);
		if (mMessage != null)
			textview_msg.setText(mMessage);
		// This runs on the first show(), after show(...) has applied cancelable, so it keeps that value.
		setCancelable(mCancelable);
	}

	public void onBackPressed() {
			super.onBackPressed();
			UIUtil.hideProgress();
	}

	public static LoadingDialog show(Context context, String message,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		try {

			LoadingDialog dialog = new LoadingDialog(context);
			dialog.mCancelable = cancelable;
			dialog.mMessage = message;

			// In the platform Dialog, setCanceledOnTouchOutside(true) also makes the dialog
			// cancelable, so setCancelable must come after it for a false value to hold.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(cancelable);
			dialog.setOnCancelListener(cancelListener);

			dialog.show();
			return dialog;
		} catch (Exception e) {

		}
		return null;
	}
}
