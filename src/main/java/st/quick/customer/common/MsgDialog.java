/*
 * Shows one modal dialog whose layout and visible button row depend on a type code, and reports
 * each button press to a caller-supplied listener. A caller must set the text and type through
 * setMsgType before show(), because onCreate reads them once to choose the layout, fill the text
 * views and toggle the button rows. The listener setters only store callbacks. onClick matches the
 * clicked view to a stored callback, calls it, then dismisses. For the registration-choice type,
 * the message text is rebuilt from values saved in PreferenceUtil instead of the caller's text.
 */
package st.quick.customer.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import st.quick.customer.R;

public class MsgDialog extends AlertDialog implements View.OnClickListener {
	/**
	 * Type codes passed to setMsgType. onCreate uses the stored code to pick the layout and decide
	 * which button row is visible.
	 */
	public static int MB_OK = 0;
	public static int MB_OKCANCEL = 1;
	public static int MB_POSRESENT = 2;
	public static int MB_CONFIRM = 3;
	public static int MB_REG_CHOICE = 4;
	public static int MB_JOIN_CHOICE = 5;

	/**
	 * Each callback runs in onClick before dismiss, and any of them may stay null, in which case
	 * the button only closes the dialog. The OK callback serves btn_ok, btn_ok2 and btn_join_ok.
	 * The cancel callback serves btn_cancel, btn_posCancel and btn_join_cancel.
	 */
	View.OnClickListener m_clickListenerOk;
	View.OnClickListener m_clickListenerCancel;
	View.OnClickListener m_clickListenerStartPos;
	View.OnClickListener m_clickListenerEndPos;
	View.OnClickListener m_clickListenerBasic;
	View.OnClickListener m_clickListenerFind;
	View.OnClickListener m_clickListenerOther;
	View.OnClickListener m_clickListenerJoinPass;

	LinearLayout linearlayout_ok = null;
	LinearLayout linearlayout_okcancel = null;

	TextView textview_title = null;
	TextView textview_msg = null;
	TextView textview_msg2 = null;
	Button btn_ok = null;
	Button btn_ok2 = null;
	Button btn_cancel = null;
	
	LinearLayout linearlayout_startPos = null;
	Button btn_startPos = null;
	Button btn_endPos = null;
	Button btn_posCancel = null;
	
	LinearLayout linearlayout_regType = null;
	Button btn_basic = null;
	Button btn_find = null;
	Button btn_other = null;
	Button btn_regCancel = null;

	LinearLayout linearLayout_join_choice = null;
	Button btn_join_ok = null;
	Button btn_join_pass = null;
	Button btn_join_cancel = null;
	
	/**
	 * onCreate reads this state once, so it must be set before show(). Changes made after the
	 * dialog has been created never reach the views.
	 */
	int m_nType = MB_OK;
	String m_sTitle = "";
	String m_sMsg = "";
	String m_sMsg2 = "";
	
	/**
	 * Construct the dialog 
	 * @param context
	 */
	public MsgDialog(Context context) {
		// Only the window style is applied here. The views are looked up later, in onCreate.
		super(context, R.style.Dialog);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MB_CONFIRM alone uses the confirm layout with a second message view, so textview_msg2
		// stays null for every other type.
		if (m_nType == MB_CONFIRM) {
			setContentView(R.layout.dialog_reg_confirm);
			textview_msg2 = (TextView) findViewById(R.id.textview_msg2);
		}
		else
			setContentView(R.layout.dialog_msg);
		// The dialog is non-cancelable, so touching outside does not close it, and Back goes
		// through onBackPressed.
		setCancelable(false);

		// Every id below is looked up and given a listener without a null check, so both layouts
		// must contain all of them or onCreate throws.
		linearlayout_ok = (LinearLayout) findViewById(R.id.linearlayout_ok);
		linearlayout_okcancel = (LinearLayout) findViewById(R.id.linearlayout_okcancel);

		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_msg = (TextView) findViewById(R.id.textview_msg);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok2 = (Button) findViewById(R.id.btn_ok2);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		btn_ok.setOnClickListener(this);
		btn_ok2.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		
		linearlayout_startPos = (LinearLayout) findViewById(R.id.linearlayout_startPos);
		btn_startPos = (Button) findViewById(R.id.btn_startPos);
		btn_endPos = (Button) findViewById(R.id.btn_endPos);
		btn_posCancel = (Button) findViewById(R.id.btn_posCancel);

		btn_startPos.setOnClickListener(this);
		btn_endPos.setOnClickListener(this);
		btn_posCancel.setOnClickListener(this);
		
		linearlayout_regType = (LinearLayout) findViewById(R.id.linearlayout_regChoiceType);
		btn_basic = (Button) findViewById(R.id.btn_basic);
		btn_find = (Button) findViewById(R.id.btn_find);
		btn_other = (Button) findViewById(R.id.btn_other);
		btn_regCancel = (Button) findViewById(R.id.btn_regCancel);

		btn_basic.setOnClickListener(this);
		btn_find.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		btn_regCancel.setOnClickListener(this);

		linearLayout_join_choice = (LinearLayout) findViewById(R.id.linearlayout_join_choice);
		btn_join_ok = (Button) findViewById(R.id.btn_join_ok);
		btn_join_pass = (Button) findViewById(R.id.btn_join_pass);
		btn_join_cancel = (Button) findViewById(R.id.btn_join_cancel);

		btn_join_ok.setOnClickListener(this);
		btn_join_pass.setOnClickListener(this);
		btn_join_cancel.setOnClickListener(this);

		// m_sTitle must not be null because length() is called on it. An empty title hides the
		// title view instead of leaving a blank row.
		if (m_sTitle.length() > 0)
			textview_title.setText(m_sTitle);
		else
			textview_title.setVisibility(View.GONE);

		textview_msg.setText(m_sMsg);
		
		// MB_OK, and any code not listed here, falls through every branch and keeps the
		// visibilities defined in the layout XML.
		if (m_nType == MB_OKCANCEL || m_nType == MB_CONFIRM) {
			linearlayout_ok.setVisibility(View.GONE);
			linearlayout_okcancel.setVisibility(View.VISIBLE);

			if (m_nType == MB_CONFIRM) {
				textview_msg2.setText(m_sMsg2);
			}
		}
		else if (m_nType == MB_POSRESENT) {
			linearlayout_ok.setVisibility(View.GONE);
			linearlayout_okcancel.setVisibility(View.GONE);
			
			linearlayout_startPos.setVisibility(View.VISIBLE);			
		}
		else if (m_nType == MB_REG_CHOICE) {
			linearlayout_ok.setVisibility(View.GONE);
			linearlayout_okcancel.setVisibility(View.GONE);
			
			linearlayout_startPos.setVisibility(View.GONE);
			linearlayout_regType.setVisibility(View.VISIBLE);
		}
		else if (m_nType == MB_JOIN_CHOICE) {
			linearlayout_ok.setVisibility(View.GONE);
			linearlayout_okcancel.setVisibility(View.GONE);

			linearlayout_startPos.setVisibility(View.GONE);
			linearlayout_regType.setVisibility(View.GONE);
			linearLayout_join_choice.setVisibility(View.VISIBLE);

			// When the identity package name equals this fixed value, the join-pass button row is
			// hidden, leaving OK and cancel.
			if(Common.getIdentyPackageName(getContext()).equals("stnaaa")) {
				findViewById(R.id.linear_btn_join_pass).setVisibility(View.GONE);
			}else {
				findViewById(R.id.linear_btn_join_pass).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Stores title, text and type for onCreate. For MB_REG_CHOICE, the passed sMsg is replaced by
	 * five labelled lines built from saved preferences: phone, company, DEPARTMENT, CHARGE_NAME
	 * and LOCATION, each passed through Common.getEmptyString. The company line uses UPCHEA_NAME
	 * and falls back to CUST_NAME when that is empty.
	 */
	public void setMsgType(String sTitle, String sMsg, int nType) {
		m_sTitle = sTitle;
		m_sMsg = sMsg;
		m_nType = nType;

		if(nType == MB_REG_CHOICE) {
			String str_phone_number = Common.getEmptyString(PreferenceUtil.instance(getContext()).get(PreferenceUtil.USER_PHONE));
			String upchea = Common.getEmptyString(PreferenceUtil.instance(getContext()).get(PreferenceUtil.UPCHEA_NAME));

			if(TextUtils.isEmpty(upchea)) {
				upchea = Common.getEmptyString(PreferenceUtil.instance(getContext()).get(PreferenceUtil.CUST_NAME));
			}

			m_sMsg = "전화번호 : " + str_phone_number + "\n"
					+ "업체명 : " + upchea + "\n"
					+ "부서명 : " + Common.getEmptyString(PreferenceUtil.instance(getContext()).get(PreferenceUtil.DEPARTMENT)) + "\n"
					+ "고객명 : " + Common.getEmptyString(PreferenceUtil.instance(getContext()).get(PreferenceUtil.CHARGE_NAME)) + "\n"
					+ "주소 : " + Common.getEmptyString(PreferenceUtil.instance(getContext()).get(PreferenceUtil.LOCATION));
		}
	}

	/**
	 * This overload is for MB_CONFIRM, the only type whose layout shows m_sMsg2. No preference
	 * lookup happens here.
	 */
	public void setMsgType(String sTitle, String sMsg, String sMsg2, int nType /*MB_CONFIRM*/) {
		m_sTitle = sTitle;
		m_sMsg = sMsg;
		m_sMsg2 = sMsg2;
		m_nType = nType;
	}

	/**
	 * The setters only store the listener. onClick reads the fields at click time, so they may be
	 * called before or after show().
	 */
	public void setOkClickLinstener(View.OnClickListener clickLinstener) {
		m_clickListenerOk = clickLinstener;
	}

	public void setCancelClickLinstener(View.OnClickListener clickLinstener) {
		m_clickListenerCancel = clickLinstener;
	}

	public void setStartPosClickListener(View.OnClickListener clickLinstener) {
		m_clickListenerStartPos = clickLinstener;
	}

	public void setEndPosClickListener(View.OnClickListener clickLinstener) {
		m_clickListenerEndPos = clickLinstener;
	}

	public void setBasicClickListener(View.OnClickListener clickLinstener) {
		m_clickListenerBasic = clickLinstener;
	}

	public void setFindClickListener(View.OnClickListener clickLinstener) {
		m_clickListenerFind = clickLinstener;
	}

	public void setOtherClickListener(View.OnClickListener clickLinstener) {
		m_clickListenerOther = clickLinstener;
	}

	public void setJoinPassClickListener(View.OnClickListener clickLinstener) {m_clickListenerJoinPass = clickLinstener;}

	/**
	 * Each matched button calls its stored listener, if any, passing the clicked button so a
	 * shared listener can tell the buttons apart. It then dismisses, so the listener runs while
	 * the dialog is still showing. btn_regCancel only dismisses.
	 */
	@Override
	public void onClick(View view) {
		if (view == btn_ok) {
			if (m_clickListenerOk != null)
				m_clickListenerOk.onClick(btn_ok);
			this.dismiss();
		}
		else if (view == btn_ok2) {
			if (m_clickListenerOk != null)
				m_clickListenerOk.onClick(btn_ok2);
			this.dismiss();
		}
		else if (view == btn_cancel) {
			if (m_clickListenerCancel != null)
				m_clickListenerCancel.onClick(btn_cancel);
			this.dismiss();
		}
		else if (view == btn_startPos) {
			if (m_clickListenerStartPos != null)
				m_clickListenerStartPos.onClick(btn_startPos);
			this.dismiss();
		}
		else if (view == btn_endPos) {
			if (m_clickListenerEndPos != null)
				m_clickListenerEndPos.onClick(btn_endPos);
			this.dismiss();
		}
		else if (view == btn_posCancel) {
			if (m_clickListenerCancel != null)
				m_clickListenerCancel.onClick(btn_posCancel);
			this.dismiss();
		}
		else if (view == btn_basic) {
			if (m_clickListenerBasic != null)
				m_clickListenerBasic.onClick(btn_basic);
			this.dismiss();
		}
		else if (view == btn_find) {
			if (m_clickListenerFind != null)
				m_clickListenerFind.onClick(btn_find);
			this.dismiss();
		}
		else if (view == btn_other) {
			if (m_clickListenerOther != null)
				m_clickListenerOther.onClick(btn_other);
			this.dismiss();
		}
		else if (view == btn_regCancel) {
			this.dismiss();
		}
		else if (view == btn_join_ok) {
			if (m_clickListenerOk != null)
				m_clickListenerOk.onClick(btn_join_ok);
			this.dismiss();
		}
		else if (view == btn_join_pass) {
			if (m_clickListenerJoinPass != null)
				m_clickListenerJoinPass.onClick(btn_join_pass);
			this.dismiss();
		}
		else if (view == btn_join_cancel) {
			if (m_clickListenerCancel != null)
				m_clickListenerCancel.onClick(btn_join_cancel);
			this.dismiss();
		}
	}	
	
	/**
	 * Because the dialog is non-cancelable, the base handler does not cancel it, so this dismiss
	 * is what closes the dialog on Back. No button listener runs in that case.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}
}
