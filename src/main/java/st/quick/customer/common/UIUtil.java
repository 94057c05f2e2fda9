/*
 * Static helpers that show MsgDialog alerts and a single shared loading dialog. The alert
 * overloads that take no title supply a fixed default title and forward to the titled forms. With
 * one click listener they build an OK dialog, with two an OK/cancel dialog, and with three a
 * join-choice dialog.
 */
package st.quick.customer.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class UIUtil 
{
	/**
	 * Holds at most one progress dialog. showProgress does nothing while it is set, so a single
	 * hideProgress ends any number of show calls.
	 */
	public static LoadingDialog mProgressDialog;
	public static AlertDialog mAlertDialog;

	public static void alert(Activity context, String msg){
		alert(context, "확인", msg, null);
	}

	public static void alert(Activity context, String title, String msg){
		alert(context, title, msg, null);
	}

	public static void alert(Activity context, String msg, View.OnClickListener alertListener)
	{
		alert(context, "확인", msg, alertListener);
	}

	public static void alert(Activity context, String msg, View.OnClickListener alertListener, DialogInterface.OnDismissListener dismissListener)
	{
		alert(context, "확인", msg, alertListener, dismissListener);
	}

	public static void alert(Activity context, String title, String msg, View.OnClickListener alertListener)
	{
		// Returns without showing when the activity is finishing, so no window is attached to a
		// closing screen. The listener is then never called.
		if(context.isFinishing())return;
		final MsgDialog dlg = new MsgDialog(context);
		dlg.setMsgType(title, msg, MsgDialog.MB_OK);
		dlg.setOkClickLinstener(alertListener);
		dlg.show();
	}

	public static void alert(Activity context, String title, String msg, View.OnClickListener alertListener, DialogInterface.OnDismissListener dismissListener)
	{
		if(context.isFinishing())return;
		final MsgDialog dlg = new MsgDialog(context);
		dlg.setMsgType(title, msg, MsgDialog.MB_OK);
		dlg.setOkClickLinstener(alertListener);
		// The dismiss listener fires after any button's dismiss, and so after that button's click
		// listener, and also on Back.
		dlg.setOnDismissListener(dismissListener);
		dlg.show();
	}

	public static void alert(Activity context, String msg, View.OnClickListener alertListener, View.OnClickListener alertCancelListener)
	{
		alert(context, "확인", msg, alertListener, alertCancelListener);
	}

	public static void alert(Activity context, String title, String msg, View.OnClickListener alertListener, View.OnClickListener alertCancelListener)
	{
		if(context.isFinishing())return;
		final MsgDialog dlg = new MsgDialog(context);
		dlg.setMsgType(title, msg, MsgDialog.MB_OKCANCEL);
		dlg.setOkClickLinstener(alertListener);
		dlg.setCancelClickLinstener(alertCancelListener);
		dlg.show();
	}

	/**
	 * Join-choice dialog: alertListener handles the OK button, alertJoinPassListener the pass
	 * button, and alertCancelListener the cancel button.
	 */
	public static void alert(Activity context, String title, String msg, View.OnClickListener alertListener,
							 View.OnClickListener alertJoinPassListener, View.OnClickListener alertCancelListener,
							 DialogInterface.OnDismissListener dismissListener)
	{
		if(context.isFinishing())return;
		final MsgDialog dlg = new MsgDialog(context);
		dlg.setMsgType(title, msg, MsgDialog.MB_JOIN_CHOICE);
		dlg.setOkClickLinstener(alertListener);
		dlg.setJoinPassClickListener(alertJoinPassListener);
		dlg.setCancelClickLinstener(alertCancelListener);
		dlg.setOnDismissListener(dismissListener);
		dlg.show();
	}

	public static void showProgress(Context context){
		if(mProgressDialog == null) {
			mProgressDialog = LoadingDialog.show(context, null, true, null);
		}
	}

	public static void hideProgress(){
		if(mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

}
