/*
 * Shows a calendar and a select button in a styled dialog; pressing the button calls the listener
 * given to setOnDismissListener and then dismisses the dialog. The button is bound in onCreate, so
 * clicks only work once the dialog has been shown.
 */
package st.quick.customer.page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;

import st.quick.customer.R;

public class CalendarDialog extends Dialog implements View.OnClickListener {
	
	CalendarView calendar = null;
	Button button_select;
	
	DialogInterface.OnDismissListener m_listenerDismiss;
	
	String m_sUserName;
	String m_sPhoneNumber;
	
	/**
	 * 생성자
	 * @param context
	 */
	public CalendarDialog(Context context) {
		super(context, R.style.Dialog);
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_calendar);		
		
		calendar = (CalendarView)findViewById(R.id.calendar);
		button_select = (Button)findViewById(R.id.button_select);		
		button_select.setOnClickListener(this);
	}
		
	/**
	 * 선택 리스너
	 * @param listener
	 */
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener)
	{
		// Only stores the listener, so it is invoked from onClick on the select button rather than
		// through Dialog's own dismiss handling.
		m_listenerDismiss = listener;	
	}
	
	@Override
	public void onClick(View v) {
	
		if(v == button_select) {
			m_listenerDismiss.onDismiss(this);
			this.dismiss();
		}
	}
	
	/**
	 *  사용자 이름 
	 * @return
	 */
	public String getUserName()
	{
		return m_sUserName;
	}
	
	/**
	 *  전화번호
	 */
	public String getPhoneNumber()	{
		
		return m_sPhoneNumber;
	}
	
	
}
