/*
 * Shows an order's details for confirmation in a dialog that the back key cannot close: start and
 * end names and addresses, car type and tonnage, repeat and payment types, amount and memo.
 * Callers fill the public m-prefixed strings and call setMsgType and setModify before showing it,
 * because onCreate reads them to fill the views and later changes do not reach the text already
 * shown. The mileage section appears only when Common reports the mileage type, and the checkbox
 * state reaches the OK listener through btn_ok2's tag. Every button calls its listener and then
 * dismisses the dialog.
 */
package st.quick.customer.page.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.main.MainActivity;

public class RegistConfirmDialog extends AlertDialog implements View.OnClickListener {
	
	public String TAG = RegistConfirmDialog.class.getSimpleName();
	Context mContext;
	
	TextView textview_start_name;
	TextView textview_start_addr;
	TextView textview_end_name;
	TextView textview_end_addr;
	TextView textview_car_type;
	
	TextView textview_repeat_type;
	TextView textview_money_type;
	TextView textview_car_ton;
	TextView textview_mulgun_type;
	TextView textview_money;
	TextView textview_memo;
	
	CheckBox checkbox_use_mileage;
	public FrameLayout mMileage;
	TextView textview_mileage;
		
	View.OnClickListener m_clickListenerOk = null;
	View.OnClickListener m_clickListenerCancel = null;	
	View.OnClickListener m_clickListenerModify = null;
	
	FrameLayout linearlayout_ok = null;
	LinearLayout linearlayout_okcancel = null;
	TextView textview_title = null;
	public TextView btn_modify ;
	
	TextView btn_ok = null;
	TextView btn_ok2 = null;
	TextView btn_cancel = null;
	
	public String mStartName;
	public String mStartAddr;
	public String mEndName;
	public String mEndAddr;
	public String mCarType;
	
	public String mRepeatType;
	public String mMoneyType;
	public String mCarTon;
	public String mMulgunType;
	public String mTotalMoney;
	public String mMemo;
	
	/**
	 * Defaults to the two-button layout; onCreate acts only on MB_OKCANCEL, and any other value
	 * leaves the layout's own visibility as it is.
	 */
	int m_nType = MB_OKCANCEL;
	
	public static int MB_OK = 0;
	public static int MB_OKCANCEL = 1;
	
	String m_sTitle = "";
	String m_sMsg = "";
	
	public boolean isModify = false;
	public FrameLayout frame_btn_modify;
	
	
	/**
	 * 생성자
	 * @param context
	 */
	public RegistConfirmDialog(Context context) {
		super(context, R.style.Dialog);
		mContext = context;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_regist_confirm);		
		
		// The back key does not cancel, so the dialog closes only through its buttons.
		this.setCancelable(false);
		
		linearlayout_ok = (FrameLayout)findViewById(R.id.linearlayout_ok);
		linearlayout_okcancel = (LinearLayout)findViewById(R.id.linearlayout_okcancel);

		textview_title = (TextView)findViewById(R.id.textview_title);
		if(m_sTitle.length() > 0) textview_title.setText(m_sTitle); // the layout's title unless one is set
							
		textview_start_name = (TextView)findViewById(R.id.textview_start_name);
		textview_start_addr = (TextView)findViewById(R.id.textview_start_addr);
		textview_end_name = (TextView)findViewById(R.id.textview_end_name);
		textview_end_addr = (TextView)findViewById(R.id.textview_end_addr);
		textview_car_type = (TextView)findViewById(R.id.textview_car_type);
				
		textview_repeat_type = (TextView)findViewById(R.id.textview_repeat_type);
		textview_money_type = (TextView)findViewById(R.id.textview_money_type);
		textview_car_ton = (TextView)findViewById(R.id.textview_car_ton);
		textview_mulgun_type = (TextView)findViewById(R.id.textview_mulgun_type);
		textview_money = (TextView)findViewById(R.id.textview_money);
		textview_memo = (TextView)findViewById(R.id.textview_memo);
		
		//마일리지 연동
		mMileage = (FrameLayout)findViewById(R.id.linear_use_mileage);
		textview_mileage = (TextView)findViewById(R.id.textview_mileage);
		checkbox_use_mileage = (CheckBox)findViewById(R.id.checkbox_use_mileage);
		
		//수정 버튼
		frame_btn_modify = (FrameLayout)findViewById(R.id.frame_btn_modify);
		btn_modify = (TextView)findViewById(R.id.btn_modify);
		// isModify must be set through setModify before the dialog is shown; it decides whether
		// the modify button frame appears.
		if(isModify ) {
			frame_btn_modify.setVisibility(View.VISIBLE);
		} else {
			frame_btn_modify.setVisibility(View.GONE);
		}
		
		btn_ok = (TextView)findViewById(R.id.btn_ok);
		btn_ok2 = (TextView)findViewById(R.id.btn_ok2);
		btn_cancel = (TextView)findViewById(R.id.btn_cancel);
		
		btn_ok.setOnClickListener(this);
		btn_ok2.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_modify.setOnClickListener(this);
			
		textview_start_name.setText(mStartName);
		
		// mStartAddr and mEndAddr must be non-null; an empty one is replaced by a fixed
		// placeholder message, and the field itself is overwritten.
		if(mStartAddr.length() <= 0) {
			mStartAddr = "상세 주소가 없습니다.";
		}
		textview_start_addr.setText(mStartAddr);
		textview_end_name.setText(mEndName);
		
		if(mEndAddr.length() <= 0) {
			mEndAddr = "상세 주소가 없습니다.";
		}
		textview_end_addr.setText(mEndAddr);

		textview_car_type.setText(mCarType);
		textview_repeat_type.setText(Common.addpatisyeon(mRepeatType));
		textview_money_type.setText(Common.addpatisyeon(mMoneyType));
		
		// A null or empty tonnage hides its view.
		if(mCarTon == null || mCarTon.length() <= 0) {
			textview_car_ton.setVisibility(View.GONE);
		}
		else {
			textview_car_ton.setText(mCarTon);		
		}
		
		// Without tonnage the goods type is shown as given; with tonnage it passes through
		// Common.addpatisyeon like the repeat and payment types.
		if(mCarTon == null || mCarTon.length() <= 0) {
			textview_mulgun_type.setText(mMulgunType);
		}
		else {
			textview_mulgun_type.setText(Common.addpatisyeon(mMulgunType));		
		}

		String totalMoney = mTotalMoney;
		// An amount of exactly "0원" gets a suffix appended; the log line runs only when
		// MainActivity.isDebug is set.
		if(TextUtils.equals(mTotalMoney, "0원")) {
			
			totalMoney += "(센터에서 연락 드리겠습니다.)";
			
			if(MainActivity.isDebug) Log.d(TAG, "mMoneyType : " + mMoneyType);
			
		}
		
		// This check runs second, so for the 신용 payment type its own text replaces the amount
		// entirely, including any suffix added above.
		if(TextUtils.equals("신용", mMoneyType)) {
			totalMoney = mMoneyType + "(후불)";
		}
		
		textview_money.setText(totalMoney);
		
		if(mMemo.length() <= 0 ) {
			mMemo = "--";
		}
		textview_memo.setText(mMemo);		
		
		// The balance from Common.getMileage is shown with thousands grouping, e.g. "15000" shows
		// as 15,000; an empty balance shows 0.
		if(Common.getMileageType().equals(Common.MileageType_Mileage)) {
			mMileage.setVisibility(View.VISIBLE);//마일리지가 발행되면
			
			
			//마일리지 금액
			DecimalFormat format = new DecimalFormat("###,###");
			
			if(!TextUtils.isEmpty(Common.getMileage())){
				textview_mileage.setText(format.format(Long.parseLong(Common.getMileage())));//문자를 숫자로 변환
			}
			else{
				textview_mileage.setText(format.format(Long.parseLong("0")));
			}
			
			String totalMileage = mTotalMoney;
			
			// Commas and the currency unit are stripped before parsing, e.g. "12,000원" becomes
			// 12000, so mTotalMoney must be digits plus only those characters.
			totalMileage = totalMileage.replace(",","");
			totalMileage = totalMileage.replace("원","");
			
			
			if(!TextUtils.isEmpty(totalMileage)){
				int tMoney = Integer.parseInt(totalMileage); //배차비용
				String minMileage = Common.getMileage();
				if(TextUtils.isEmpty(minMileage)) minMileage = "0";
				
				long myMileage = Long.parseLong(minMileage); //가지고 있는 마일리지 금액
				
				//현재 가지고 있는 마일리지가 발생한 배차비용보다 클경우에만 사용하게 한다.
				if(myMileage > tMoney){
					checkbox_use_mileage.setEnabled(true);
				}
				else{
					checkbox_use_mileage.setEnabled(false);
				}
			}
			
		} else{
			mMileage.setVisibility(View.GONE);
		}
		
		// For MB_OKCANCEL the single-button row is hidden and the two-button row shown.
		if(m_nType == MB_OKCANCEL) {
			linearlayout_ok.setVisibility(View.GONE);
			linearlayout_okcancel.setVisibility(View.VISIBLE);
		}
	}
		
	/**
	 *  메시지 설정
	 * @param sTitle
	 * @param sMsg
	 */
	public void setMsgType(String sTitle, String sMsg, int nType) {
		m_sTitle = sTitle;
		m_sMsg = sMsg;
		m_nType = nType;
	}
	
	public void setModify(boolean bModify) {
		isModify = bModify;
	}
	
	/**
	 *  OK 클릭 리스너 설정
	 * @param listenerClickOk
	 */
	public void setOkClickLinstener(View.OnClickListener listenerClickOk)
	{
		m_clickListenerOk = listenerClickOk;
	}
		
	/**
	 * 취소 클릭 리스너 설정
	 * @param listener
	 */
	public void setCancelClickLinstener(View.OnClickListener listener)
	{
		m_clickListenerCancel = listener;		
	}
	
	/**
	 * 수정버튼 클릭 
	 * @param listener
	 */
	public void setModifyClickListener(View.OnClickListener listener) {
		m_clickListenerModify = listener;     
	}

	@Override
	public void onClick(View v) {
	
		// Each button passes itself to its listener, so one OK listener can tell btn_ok from
		// btn_ok2 by the view it receives.
		if(v == btn_ok) {
			if(m_clickListenerOk != null) {
				m_clickListenerOk.onClick(btn_ok);			
			}		
			this.dismiss();
		}
		else if(v == btn_ok2) {
			
			boolean isChecked = checkbox_use_mileage.isChecked();
			// The Boolean tag carries the mileage checkbox state to the OK listener.
			btn_ok2.setTag(isChecked);
			
			if(m_clickListenerOk != null) {
				m_clickListenerOk.onClick(btn_ok2);			
			}		
			this.dismiss();
		}
		else if(v==btn_cancel) {
			if(m_clickListenerCancel != null) {
				m_clickListenerCancel.onClick(btn_cancel);
			}		
			this.dismiss();
		}
		else if(v == btn_modify) {


			if(m_clickListenerModify != null) {
				m_clickListenerModify.onClick(btn_modify);
			}		
			// The listener runs before dismiss, while the dialog is still showing.
			this.dismiss();
			
		}
	}
}
