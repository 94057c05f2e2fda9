/*
 * Shows one delivery order's details, looked up by the serial number passed in the launching
 * intent: progress steps, start and destination with small maps, costs, memo and rider contact.
 * onCreate wires the views and asks three map fragments for their maps. Each map-ready callback
 * stores its map, and whichever finds all three present first calls reqOrderDetail. That call
 * fetches the order from the server and fills every view. Dial and SMS actions read the rider
 * number from the parsed order, so they depend on that response having arrived.
 */
package st.quick.customer.page;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.common.WorkaroundMapFragment;
import st.quick.customer.data.OrderDetail;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.MainActivity;

public class OrderDetailActivity extends AppCompatActivity implements View.OnClickListener{
	/**
	 * Log tag; the debug logs below only write when MainActivity.isDebug is set.
	 */
	String TAG = OrderDetailActivity.class.getSimpleName();
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	final int CALL_PHONE = 1;
	/**
	 * Set at the start of reqOrderDetail so that only one of the three map callbacks issues the
	 * request.
	 */
	private boolean mReqOrderCalled = false;
	
	Toolbar mToolbar;
	ActionBar mActionBar;
	
	ScrollView scrollview_main;
	
	TextView textview_cancel_guide;
	LinearLayout linear_1d_status, linear_1d_status_cancel;
    TextView textview_jubsu_time, textview_baecha_time, textview_pickup_time;
	FrameLayout imageview_jubsu_state, imageview_baesong_state, imageview_pickup_state, imageview_compelete_state;
	TextView textview_start_name, textview_start_addr;
	LinearLayout linear_map_start;
	GoogleMap map_start;
	TextView textview_end_name, textview_end_addr;
	LinearLayout linear_map_dest;
	GoogleMap map_dest;
	TextView textview_money_basic;
	TextView textview_money_add, textview_money_discount, textview_money_taksong;
	TextView textview_car_type, textview_repeat_type, textview_money_type, textview_money, textview_memo;
	LinearLayout linear_1d_driver_info;
	TextView textview_driver_name, textview_driver_phone;
	FrameLayout btn_sms, btn_phone;
	LinearLayout linear_map;
	GoogleMap map;
	
	/**
	 * Taken from the "SerialNum" extra; sent as the "serial" parameter and also used as the
	 * PreferenceUtil key for stored coordinates.
	 */
	String mSerialNumber;
	/**
	 * Null until a successful response is parsed; the click and permission handlers read the rider
	 * number from it.
	 */
	OrderDetail mOrderDetail;
	
	
	/**
	 * Builds the screen, makes the centre phone number in the cancel guide a tappable dial link,
	 * and starts the three asynchronous map loads. No data is requested here; the map callbacks
	 * start that.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the activity is recreated from saved state it closes at once instead of rebuilding,
		// so no restored instance is left without loaded order data.
		if(savedInstanceState != null){
			finish();
			return;
		}
		
		setContentView(R.layout.activity_order_detail);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("오더상세");
		

		Intent i = getIntent();
		if(i != null){
			mSerialNumber = getIntent().getStringExtra("SerialNum");
		}
		
		scrollview_main = (ScrollView)this.findViewById(R.id.scrollview_main);
		
		SDKConfig config = SDKConfig.getInstance();
		// The guide text embeds the configured centre number, and the span range below is found by
		// searching for that same string.
		String text = String.format("오더 취소는 센터(%s)로 연락주세요.", config.getPhoneNumber());
		textview_cancel_guide = (TextView)findViewById(R.id.textview_cancel_guide);
		textview_cancel_guide.setText(text);
		
		// Setting LinkMovementMethod first makes the TextView keep its text as a Spannable, which
		// the cast on the next line relies on; it also lets the ClickableSpan receive taps.
		textview_cancel_guide.setMovementMethod(LinkMovementMethod.getInstance());
		Spannable spannable = (Spannable)textview_cancel_guide.getText();
		
		String allText = spannable.toString();
		final String phone = config.getPhoneNumber() ;
		// Because the number was just formatted into the text, indexOf finds it. For example, a
		// number of length 12 at index 10 gives a span of 10 to 22.
		int start = allText.indexOf(phone);
		int end = allText.indexOf(phone) + phone.length();
			
		ClickableSpan clickableSpan = new ClickableSpan() {
					
			@Override
			public void onClick(View widget) {
				TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);  
				// The dialer opens only when the SIM reports ready; otherwise the tap does
				// nothing.
				if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
					Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
					startActivity(i);
				}
				
			}
		};
		spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.accent_color1));
		// The colour span covers the same range as the click span, so the tappable part is the
		// highlighted part.
		spannable.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        linear_1d_status = (LinearLayout)findViewById(R.id.linear_1d_status);
        linear_1d_status_cancel = (LinearLayout)findViewById(R.id.linear_1d_status_cancel);
        
        imageview_jubsu_state = (FrameLayout) findViewById(R.id.imageview_jubsu_state);
        imageview_baesong_state = (FrameLayout) findViewById(R.id.imageview_baesong_state);
        imageview_pickup_state= (FrameLayout) findViewById(R.id.imageview_pickup_state);
        imageview_compelete_state = (FrameLayout) findViewById(R.id.imageview_compelete_state);
        
        textview_jubsu_time = (TextView)findViewById(R.id.textview_jubsu_time);
        textview_baecha_time = (TextView)findViewById(R.id.textview_baecha_time);
        textview_pickup_time = (TextView)findViewById(R.id.textview_pickup_time);
        
        textview_start_name = (TextView)findViewById(R.id.textview_start_name); 
		textview_start_addr = (TextView)findViewById(R.id.textview_start_addr); 
		
		linear_map_start = (LinearLayout)findViewById(R.id.linear_map_start);
		// Each map is received later through its callback, and the order is requested only after
		// all three have arrived.
		WorkaroundMapFragment mapFragmentStart = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_start);
		mapFragmentStart.getMapAsync(mOnMapStartReadyCallback);
		
		textview_end_name = (TextView)findViewById(R.id.textview_end_name) ; 
		textview_end_addr = (TextView)findViewById(R.id.textview_end_addr) ;
		
		linear_map_dest = (LinearLayout)findViewById(R.id.linear_map_dest);
		WorkaroundMapFragment mapFragmentDest = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_dest);
		mapFragmentDest.getMapAsync(mOnMapDestReadyCallback);
		
		textview_money_basic = (TextView)findViewById(R.id.textview_money_basic);
		textview_money_add = (TextView)findViewById(R.id.textview_money_add);
		textview_money_discount = (TextView)findViewById(R.id.textview_money_discount);
		textview_money_taksong = (TextView)findViewById(R.id.textview_money_taksong);
		
		textview_car_type = (TextView)findViewById(R.id.textview_car_type);
		textview_repeat_type = (TextView)findViewById(R.id.textview_repeat_type);
		textview_money_type = (TextView)findViewById(R.id.textview_money_type);
		textview_money = (TextView)findViewById(R.id.textview_money);
		textview_memo = (TextView)findViewById(R.id.textview_memo);
		
		linear_1d_driver_info = (LinearLayout)findViewById(R.id.linear_1d_driver_info);
		textview_driver_name = (TextView)findViewById(R.id.textview_driver_name);
		textview_driver_phone = (TextView)findViewById(R.id.textview_driver_phone);
		btn_sms = (FrameLayout)findViewById(R.id.btn_sms);
		btn_phone = (FrameLayout)findViewById(R.id.btn_phone);
		
		linear_map = (LinearLayout)findViewById(R.id.linear_map);
		WorkaroundMapFragment mapFrgment = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFrgment.getMapAsync(mOnMapReadyCallback);
		
		mapFrgment.setListener(new WorkaroundMapFragment.OnTouchListener() {
			@Override
			public void onTouch() {
				// Stops the enclosing ScrollView from taking over touch gestures while the user is
				// touching the main map.
				scrollview_main.requestDisallowInterceptTouchEvent(true);
			}
		});
		
		btn_sms.setOnClickListener(this);
		btn_phone.setOnClickListener(this);
	}
	
	
	/**
	 * Opens the SMS app or the dialer addressed to the rider number from mOrderDetail. The intents
	 * only prefill the app, so no call or message is sent here.
	 */
	@Override
	public void onClick(View v) {
		 // 중복 클릭이면 무시
		if(Common.isRepeat()) {
			return;
		}
		
		if(v == btn_sms) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+mOrderDetail.getRider_tel_number()));
			
			startActivity(intent);
		} else if(v == btn_phone) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mOrderDetail.getRider_tel_number()));
			startActivity(intent);
		}
	}
	
	/**
	 * Sets up the start-point map as a static preview: gestures are off and marker taps are
	 * consumed by returning true, so no info window opens.
	 */
	private OnMapReadyCallback mOnMapStartReadyCallback = new OnMapReadyCallback() {
		@Override
		public void onMapReady(GoogleMap googleMap) {
			
			map_start = googleMap;
			map_start.getUiSettings().setScrollGesturesEnabled(false);
			map_start.getUiSettings().setAllGesturesEnabled(false);
			
			map_start.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(Marker marker) {
					return true;
				}
			});
			
			// The start and destination maps both begin at these same fixed coordinates. They are
			// moved only if stored coordinates exist for this serial number.
			LatLng latLng = new LatLng(37.56, 126.97);
			
			map_start.addMarker(new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_flag))
						.title("출발지"));
			
			map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
			
			// The request goes out only when the other two maps are also ready. The response
			// handler calls clear on map_start and map_dest, so both must be set first.
			if(map_dest != null && map != null && !mReqOrderCalled) {
				reqOrderDetail(mSerialNumber);
			}

		}
	};
	
	/**
	 * Same static setup as the start map, using the destination flag icon and title.
	 */
	private OnMapReadyCallback mOnMapDestReadyCallback = new OnMapReadyCallback() {
		
		@Override
		public void onMapReady(GoogleMap googleMap) {
			map_dest = googleMap;
			map_dest.getUiSettings().setScrollGesturesEnabled(false);
			map_dest.getUiSettings().setAllGesturesEnabled(false);
			
			map_dest.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(Marker marker) {
					return true;
				}
			});
			
			LatLng latLng = new LatLng(37.56, 126.97);
			map_dest.addMarker(new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.dest_plag))
						.title("도착지"));
			
			map_dest.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
			
			// Same three-way readiness check as in the start callback; mReqOrderCalled keeps a
			// second ready callback from requesting again.
			if(map_start != null && map != null && !mReqOrderCalled) {
				reqOrderDetail(mSerialNumber);
			}
		}
	};
	
	/**
	 * The main map gets no markers or gesture limits here; it only takes part in the readiness
	 * check.
	 */
	private OnMapReadyCallback mOnMapReadyCallback = new OnMapReadyCallback() {
		@Override
		public void onMapReady(GoogleMap googleMap) {
			map = googleMap;
			
			// Whichever of the three callbacks runs last finds the other two maps set and sends
			// the single request.
			if(map_start != null && map_dest != null && !mReqOrderCalled) {
				reqOrderDetail(mSerialNumber);
			}
		}
	};
	
	/**
	 * Treats the toolbar's up arrow as a back press.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int nId = item.getItemId();
		if(nId == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Sends a GET request to the order-detail endpoint and fills the screen from the reply inside
	 * the response callback. Server code "1000" fills the views. "1001" and "1002" show specific
	 * alerts, and any other code, HTTP error or exception shows the generic API error alert.
	 */
	void reqOrderDetail(String strSerialNumber) {
		// Set before any network work, so even a failed request is never repeated by a later map
		// callback.
		mReqOrderCalled = true;
		
		final SDKConfig config = SDKConfig.getInstance();
		MyHttp httpManager = new MyHttp();
		final String url = MyHttp.host + MyHttp.order_detail;
		
		try {
			// Credentials come from SDKConfig and Common, and the serial number identifies the
			// order; "type" asks for a JSON reply.
			RequestParams params = new RequestParams();
			params.put("m_code", config.getMCode());
			params.put("cc_code", config.getCcode());
			params.put("user_id", Common.getId());
			params.put("token", Common.getToken());								
			params.put("serial", strSerialNumber);
			params.put("type", "JSON");
			
			if(MainActivity.isDebug) {
				Log.d(TAG, "order detail api url : " + url);
				Log.d(TAG, "send orderDetail serial : " + strSerialNumber);
			}
			
			httpManager.get(OrderDetailActivity.this, url, params, new MyHttpResponse() {
				@Override
				public void onResponse(int statusCode, String res) {
					// Only an HTTP_OK status is parsed; any other status goes to the generic error
					// alert in the else branch.
					if(statusCode == MyHttp.HTTP_OK) {
						try {
							if(MainActivity.isDebug) {
								android.util.Log.d(TAG, "reqOrderDetail result data : "+res);
							}
							
							// The reply is a JSON array whose first object carries the result
							// "code". The whole array is then handed to OrderDetail.
							JSONArray jdata = new JSONArray(res);
							JSONObject jObject = jdata.getJSONObject(0);
							// The "msg" value read on the next line is not kept.
							String result = Common.jsonString(jObject, "code");
							Common.jsonString(jObject, "msg");
								
							if(result.equals("1000")) {
								if(MainActivity.isDebug) {
									Log.d(TAG, "orderDetail jarray : " + jdata);
								}
									
								mOrderDetail = new OrderDetail(jdata);
								// A cancelled order ("취소") shows the cancel status row instead of
								// the step indicators. Other states highlight one or more steps
								// with bg_status_now.
								if(mOrderDetail.getState().equals("취소")){
									linear_1d_status.setVisibility(View.GONE);
									linear_1d_status_cancel.setVisibility(View.VISIBLE);
								}else{
									linear_1d_status.setVisibility(View.VISIBLE);
									linear_1d_status_cancel.setVisibility(View.GONE);

									//접수, 배송(픽업), 완료
									if(mOrderDetail.getState().equals("접수")){
										imageview_jubsu_state.setBackgroundResource(R.drawable.bg_status_now);
										imageview_baesong_state.setBackgroundResource(R.drawable.bg_status_past_or_next);
										imageview_pickup_state.setBackgroundResource(R.drawable.bg_status_past_or_next);
										imageview_compelete_state.setBackgroundResource(R.drawable.bg_status_past_or_next);
									}else if(mOrderDetail.getState().equals("배송")){
										imageview_jubsu_state.setBackgroundResource(R.drawable.bg_status_past_or_next);
										imageview_baesong_state.setBackgroundResource(R.drawable.bg_status_now);
										if(mOrderDetail.getPickup_time().length() > 0){
											imageview_pickup_state.setBackgroundResource(R.drawable.bg_status_now);
										}else{
											imageview_pickup_state.setBackgroundResource(R.drawable.bg_status_past_or_next);
										}
										imageview_compelete_state.setBackgroundResource(R.drawable.bg_status_past_or_next);
									}else if(mOrderDetail.getState().equals("완료")){
										imageview_jubsu_state.setBackgroundResource(R.drawable.bg_status_past_or_next);
										imageview_baesong_state.setBackgroundResource(R.drawable.bg_status_past_or_next);
										imageview_pickup_state.setBackgroundResource(R.drawable.bg_status_past_or_next);
										imageview_compelete_state.setBackgroundResource(R.drawable.bg_status_now);
									}
								}
								
								textview_jubsu_time.setText(mOrderDetail.getOrder_time());
								textview_baecha_time.setText(mOrderDetail.getAllocation_time());
								textview_pickup_time.setText(mOrderDetail.getPickup_time());
								
								// Each end is shown as "company(dong)" and the separate address
								// line is hidden. The marker snippets below reuse this text.
								textview_start_name.setText(mOrderDetail.getDeparture_company_name() + "(" + mOrderDetail.getDeparture_dong_name() + ")"); 
								textview_start_addr.setVisibility(View.GONE);
								
								textview_end_name.setText(mOrderDetail.getDestination_company_name() + "(" + mOrderDetail.getDestination_dong_name() + ")") ; 
								textview_end_addr.setVisibility(View.GONE);
								
								// For "신용" payments the fee text is replaced by a fixed label.
								// Both the basic-fee and total fields then show that label instead
								// of the cost.
								String pay = mOrderDetail.getPayment();
								String fee = mOrderDetail.getTotal_cost();
								
								if( !TextUtils.isEmpty(pay) && TextUtils.equals(pay, "신용")) {
									fee = "신용(후불)";
								}
								
								textview_money_basic.setText(fee);
								textview_money_add.setText(mOrderDetail.getAddition_cost());
								textview_money_discount.setText(mOrderDetail.getDiscount_cost());
								textview_money_taksong.setText(mOrderDetail.getDelivery_cost());
								
								textview_car_type.setText(mOrderDetail.getCar_type());
								textview_repeat_type.setVisibility(View.GONE);
								textview_money_type.setText(mOrderDetail.getPayment());
								textview_money.setText(fee);
								
								// An empty summary shows a fixed no-memo message in its place.
								if(mOrderDetail.getSummary().length() <= 0){
									textview_memo.setText("메모가 없습니다");
								}else{
									textview_memo.setText(mOrderDetail.getSummary());
								}
								textview_driver_name.setText(mOrderDetail.getRider_name());
								textview_driver_phone.setText(mOrderDetail.getRider_tel_number());
								
								
								//맵에 표시하기
								String latLng = PreferenceUtil.instance(OrderDetailActivity.this).get(mSerialNumber);
								// The stored value is read as comma-separated numbers, longitude
								// first for each point: "10,20,30,40" gives a start of (20,10) and
								// a destination of (40,30). When nothing is stored or fewer than
								// four parts exist, the maps keep their fixed position.
								if(latLng != null){
									String locs[] = latLng.split(",");
									if(locs.length >= 4){
										//출발지
										linear_map_start.setVisibility(View.VISIBLE);
										// The start and destination map rows are made visible
										// together with the start row on the line above.
										linear_map_dest.setVisibility(View.VISIBLE);
										
										map_start.clear();
										// parseDouble throws on a non-numeric part; the catch
										// below then shows the generic error, after the text views
										// above have already been filled.
										LatLng startLatLng = new LatLng(Double.parseDouble(locs[1]), Double.parseDouble(locs[0]));
										MarkerOptions startMakerOps = new MarkerOptions().position(startLatLng)
												.title("출발지")
												.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_flag))
												.snippet(textview_start_name.getText().toString());
										map_start.addMarker(startMakerOps);
										map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 17));
										
										//도착지
										map_dest.clear();
										// clear removes the fixed marker placed when the map
										// became ready, so only the order's real destination is
										// shown.
										LatLng destLatLng = new LatLng(Double.parseDouble(locs[3]), Double.parseDouble(locs[2]));
										MarkerOptions destMakerOps = new MarkerOptions().position(destLatLng)
												.title("도착지")
												.icon(BitmapDescriptorFactory.fromResource(R.drawable.dest_plag))
												.snippet(textview_end_name.getText().toString());
										map_dest.addMarker(destMakerOps);
										map_dest.moveCamera(CameraUpdateFactory.newLatLngZoom(destLatLng, 17));
										
									}
								}
									
								// Rider info stays hidden while the order is cancelled or only
								// received ("접수"). It is shown from "배송" on, and a completed order
								// also hides the main map row.
								if(mOrderDetail.getState().equals("취소") || mOrderDetail.getState().equals("접수")){
									linear_1d_driver_info.setVisibility(View.GONE);
								}else{
									linear_1d_driver_info.setVisibility(View.VISIBLE);
									
									if(mOrderDetail.getState().equals("완료")){
										linear_map.setVisibility(View.GONE);
									}
								}	
							} else if(result.equals("1001")) {
								// Code "1001" and code "1002" each get their own alert text; any
								// other code falls back to the generic API message.
								UIUtil.alert(OrderDetailActivity.this, "알림", "사용자 엑세스 인증토큰 조회 실패");
							} else if(result.equals("1002")) {
								UIUtil.alert(OrderDetailActivity.this, "알림", "OpenAPI 사용 중지");
							} else {
								UIUtil.alert(OrderDetailActivity.this, "알림", getString(R.string.api_err_msg));
							}
								
						} catch(Exception e) {
							// Covers JSON errors, a missing first element, parse failures and
							// anything thrown while filling views.
							if(MainActivity.isDebug) {
								android.util.Log.d(TAG, "reqOrderDetail error : "+ e.toString());
							}
							
							UIUtil.alert(OrderDetailActivity.this, "알림", getString(R.string.api_err_msg));
						}
					} else {
						// A non-OK HTTP status is reported with the same generic message as a
						// parse failure.
						if(MainActivity.isDebug) {
							android.util.Log.d(TAG, "reqOrderDetail http error !!!");
						}
						UIUtil.alert(OrderDetailActivity.this, "알림", getString(R.string.api_err_msg));
					}
				}
			});
		} catch(Exception e) {
			// This outer catch covers failures while building or sending the request, not errors
			// inside the response.
			if(MainActivity.isDebug) {
				android.util.Log.d(TAG, "reqOrderDetail error : "+ e.toString());
			}
			
			UIUtil.alert(OrderDetailActivity.this, "알림", getString(R.string.api_err_msg));
		}
	}
	
	
	
	
	/**
	 * On Android M and later, when CALL_PHONE is not yet granted, this starts the permission
	 * request and returns false; the result arrives in onRequestPermissionsResult. Below M, or
	 * when already granted, it returns true without asking.
	 */
	boolean checkPremission() {
		if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
				(PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE))) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE} , CALL_PHONE);
			return false;
		}
		return true;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case CALL_PHONE:
			// Only a single granted result opens the dialer with the rider number; a denial or any
			// other request code does nothing.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mOrderDetail.getRider_tel_number()));
				startActivity(intent);
			}
			break;
		}
	}

}
