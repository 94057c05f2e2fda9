/*
 * Builds the side menu panel. It shows the company name, phone number, service hours and logo from
 * SDKConfig, and attaches one host-supplied listener to the menu buttons and the call button. The
 * host must call setClickListener before the view is created, because onCreateView attaches
 * whatever listener is stored at that moment. The button fields are public and are filled in
 * onCreateView, so the host can compare a clicked view against them.
 */
package st.quick.customer.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import st.quick.customer.R;
import st.quick.customer.data.SDKConfig;

public class SideMenuFragment extends Fragment {

    /**
     * Null until onCreateView runs.
     */
    public Button btn_side1;
    public Button btn_side2;
    public Button btn_side3;
    public Button btn_side4;
    public Button btn_side5;
    public Button btn_side6;
    public Button btn_side7;
    public Button btn_side9;
    public FrameLayout btn_call;

    private View mView;

    /**
     * A single listener shared by every button in the panel.
     */
    private OnClickListener mClickListener;

    public SideMenuFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        SDKConfig config = SDKConfig.getInstance();

		LayoutInflater layoutinflater = (LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mView = layoutinflater.inflate(R.layout.fragment_side_menu, null);

        TextView titleName = (TextView)mView.findViewById(R.id.prof_name);
        TextView titleTel = (TextView)mView.findViewById(R.id.prof_tel);
        TextView titleUseTime = (TextView)mView.findViewById(R.id.prof_use_time);
        ImageView titleImg = (ImageView)mView.findViewById(R.id.prof_img);

		titleName.setText(config.getCompanyName());
		titleTel.setText(config.getPhoneNumber());
		titleUseTime.setText("서비스이용시간 " + config.getServiceAvailableTime());
		// getCompanyLogo must return a drawable resource id, because its value goes straight to
		// setImageResource.
		titleImg.setImageResource(config.getCompanyLogo());

		btn_side1 = (Button) mView.findViewById(R.id.btn_side1);
		btn_side2 = (Button) mView.findViewById(R.id.btn_side2);
		btn_side3 = (Button) mView.findViewById(R.id.btn_side3);
		btn_side4 = (Button) mView.findViewById(R.id.btn_side4);
		btn_side5 = (Button) mView.findViewById(R.id.btn_side5);
		btn_side6 = (Button) mView.findViewById(R.id.btn_side6);
		btn_side9 = (Button) mView.findViewById(R.id.btn_side9);

		// If setClickListener has not run yet, mClickListener is null and these buttons get no
		// listener.
		btn_side1.setOnClickListener(mClickListener);
		btn_side2.setOnClickListener(mClickListener);
		btn_side3.setOnClickListener(mClickListener);
		btn_side4.setOnClickListener(mClickListener);
		btn_side5.setOnClickListener(mClickListener);
		btn_side6.setOnClickListener(mClickListener);
		btn_side9.setOnClickListener(mClickListener);

        btn_call = (FrameLayout)mView.findViewById(R.id.btn_call);
        btn_call.setOnClickListener(mClickListener);

        // With no phone number (null or empty), the call button is hidden but still keeps its
        // space in the layout.
        if(TextUtils.isEmpty(config.getPhoneNumber()))
            btn_call.setVisibility(View.INVISIBLE);

        return mView;
    }

	/**
	 * Only stores the listener. It reaches the buttons at the next onCreateView, not the views
	 * that already exist.
	 */
	public void setClickListener(OnClickListener click) {
		mClickListener = click;
	}
}
