/*
 * Shows the user's mileage balance and a list of mileage history entries for a date range the user
 * picks. On creation it shows the balance cached in Common and loads history for a default range.
 * The two date rows open a Caldroid calendar dialog that allows only roughly the last 90 days. The
 * search row sends one request that refreshes the balance and another that reloads the history.
 * The two date TextViews are the shared state: the calendar writes their "yyyy.MM.dd" text, and
 * the history request reads it and sends it without the dots.
 */
package st.quick.customer.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DateUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.MileageHistory;
import st.quick.customer.data.SDKConfig;

public class FragMileage extends Fragment implements View.OnClickListener
{
	String TAG = FragMileage.class.getSimpleName();

	TextView textview_mileage;
	LinearLayout linear_start_date;
	TextView textview_start_date;
	LinearLayout linear_end_date;
	TextView textview_end_date;
	FrameLayout linear_search;
	ListView listview;
	LinearLayout linear_no_result;

	/**
	 * Created once in onCreateView; every history response that parses clears it and, on success,
	 * refills it.
	 */
	MileageListAdapter mAdapter;

	/**
	 * Replaced on every calendarShow call; the selection listener dismisses whichever dialog this
	 * field holds at that moment.
	 */
	CaldroidFragment dialogCaldroidFragment;
	
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Inflating with a null parent means layout params on the root of fragment_mileage are not
		// resolved against the container.
		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate( R.layout.fragment_mileage, null );

		textview_mileage = (TextView) v.findViewById(R.id.textview_mileage);
		linear_start_date = (LinearLayout) v.findViewById(R.id.linear_start_date);
		textview_start_date = (TextView) v.findViewById(R.id.textview_start_date);
		linear_end_date = (LinearLayout) v.findViewById(R.id.linear_end_date);
		textview_end_date = (TextView) v.findViewById(R.id.textview_end_date);
		linear_search = (FrameLayout) v.findViewById(R.id.linear_search);
		listview = (ListView) v.findViewById(R.id.listview);
		linear_no_result = (LinearLayout) v.findViewById(R.id.linear_no_result);

		linear_start_date.setOnClickListener(this);
		linear_end_date.setOnClickListener(this);
		linear_search.setOnClickListener(this);

		mAdapter = new MileageListAdapter( getActivity() );
		listview.setAdapter( mAdapter );

		// The default range must be set before the first request, because reqMileageList reads
		// these two texts as from_date and to_date.
		textview_end_date.setText( DateUtil.curDay( getActivity() ) );
		textview_start_date.setText( DateUtil.curDayStart( getActivity() ) );

		// "###,###" groups thousands, so a cached value of 1234567 is shown as 1,234,567; an empty
		// cached value is shown as 0.
		DecimalFormat formatter = new DecimalFormat("###,###");
		if( !TextUtils.isEmpty( Common.getMileage() ) )
			textview_mileage.setText( formatter.format(Long.parseLong(Common.getMileage())) );
		else
			textview_mileage.setText( formatter.format(Long.parseLong("0")) );

		// The first load passes false for isIndicate, while the search button passes true.
		reqMileageList( false );

		return v;
	}
	
	@Override
	public void onClick( View view )
	{
		if( Common.isRepeat() ) return;

		if( view == linear_start_date )
		{
			calendarShow( false );
		}
		else if( view == linear_end_date )
		{
			calendarShow( true );
		}
		else if( view == linear_search )
		{
			// The two requests run independently. reqMileageList first writes the cached balance,
			// so the fresh balance appears only when reqMileage's response stores it through
			// Common.setMileage.
			reqMileage();
			reqMileageList( true );
		}
	}

	/**
	 * isEnd selects which date text the chosen day is written to and which date range the calendar
	 * allows.
	 */
	void calendarShow( final boolean isEnd )
	{
		dialogCaldroidFragment = new CaldroidFragment();

		// add listener
		final CaldroidListener listener = new CaldroidListener()
		{
			@Override
			public void onSelectDate(Date date, View view)
			{
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);

				int day = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH);
				int year = cal.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so January comes back as 0 and is written as 01.
				// This keeps the text parseable by the "yyyy.MM.dd" format used below.
				String dateString = String.format("%04d.%02d.%02d", year, month + 1, day );
				if( !isEnd )
				{
					textview_start_date.setText( dateString );
				}
				else
				{
					textview_end_date.setText( dateString );

					// After the end date changes, both texts are parsed again so that a start date
					// later than the new end can be detected.
					Calendar sDate = Calendar.getInstance();
					Calendar eDate = Calendar.getInstance();
					String sDateText = textview_start_date.getText().toString();
					String eDateText = textview_end_date.getText().toString();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
					try
					{
						sDate.setTime( sdf.parse( sDateText ) );
						eDate.setTime( sdf.parse( eDateText ) );
						// When start is later than end, start is moved onto the new end date,
						// giving a one-day range instead of an inverted one. If either text fails
						// to parse, the start date is left as it was.
						if( sDate.getTimeInMillis() > eDate.getTimeInMillis() )
						{
							textview_start_date.setText( dateString );
						}
					}
					catch( Exception e ) {}
				}

				// Dismissing here closes the dialog only after a selection has been applied to the
				// texts.
				dialogCaldroidFragment.dismiss();
			}
		};

		dialogCaldroidFragment.setCaldroidListener(listener);
		final String dialogTag = "CALDROID_DIALOG_FRAGMENT";
		dialogCaldroidFragment.restoreDialogStatesFromKey( getActivity().getSupportFragmentManager(), null, "DIALOG_CALDROID_SAVED_STATE", dialogTag);

		if( isEnd )
		{
			// 조회종료일
			// 현재 날짜 부터 90일전까지
			Calendar sDate = Calendar.getInstance();
			// The end picker allows from 90 days before now up to now.
			dialogCaldroidFragment.setMaxDate( sDate.getTime() );
			sDate.add( Calendar.DATE, -90 );
			dialogCaldroidFragment.setMinDate( sDate.getTime() );
		}
		else
		{
			// 조회시작일
			// 조회 종료일까지, 현재 날짜 부터 90일전까지
			Calendar sDate = Calendar.getInstance();
			Calendar eDate = Calendar.getInstance();
			String eDateText = textview_end_date.getText().toString();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			try
			{
				eDate.setTime( sdf.parse( eDateText ) );

			}
			catch( Exception e ) {}
			// The start picker cannot go past the current end date. If the end text fails to
			// parse, eDate keeps the current time, so the upper limit falls back to now. The lower
			// limit is always 90 days before now, not 90 days before the end date.
			dialogCaldroidFragment.setMaxDate( eDate.getTime() );
			sDate.add( Calendar.DATE, -90 );
			dialogCaldroidFragment.setMinDate( sDate.getTime() );
		}

		// Setup arguments
		if (dialogCaldroidFragment.getArguments() == null) {
			Bundle bundle = new Bundle();
			dialogCaldroidFragment.setArguments(bundle);
		}

		// Show dialog
		dialogCaldroidFragment.show( getActivity().getSupportFragmentManager(), dialogTag);
	}

	/**
	 * Refreshes the balance text from the cache, then requests history for the shown date range
	 * and rebuilds the list from the response.
	 */
	void reqMileageList( boolean isIndicate )
	{
		DecimalFormat formatter = new DecimalFormat("###,###");
		if( !TextUtils.isEmpty( Common.getMileage() ) )
			textview_mileage.setText( formatter.format(Long.parseLong(Common.getMileage())) );
		else
			textview_mileage.setText( formatter.format(Long.parseLong("0")) );

		SDKConfig con = SDKConfig.getInstance();
		MyHttp http = new MyHttp();
		String url = MyHttp.host + MyHttp.mileage_history;
		try
		{
			RequestParams params = new RequestParams();
			params.put( "m_code", con.getMCode() );
			params.put( "cc_code", con.getCcode() );
			params.put( "user_id", Common.getId() );
			params.put( "token", Common.getToken() );
			// The shown text "yyyy.MM.dd" is sent as "yyyyMMdd" by removing every dot.
			params.put( "from_date", textview_start_date.getText().toString().replace( ".", "" ) );
			params.put( "to_date", textview_end_date.getText().toString().replace( ".", "" ) );
			params.put( "type", "JSON" );

			if( MainActivity.isDebug )
			{
				Log.d( TAG, "reqMileageList url : " + url );
				Log.d( TAG, "reqMileageList params : " + params.toString() );
			}

			http.get( getActivity(), url, params, isIndicate, new MyHttpResponse()
			{
				@Override
				public void onResponse(int statusCode, String content)
				{
					if( statusCode == MyHttp.HTTP_OK )
					{
						try
						{
							if( MainActivity.isDebug )
								Log.d(TAG, "reqMileageList result data : " + content );

							// 먼저 메시지 코드 확인하고
							// 성공 일때만 결과 화면에 반영
							JSONArray jArray = new JSONArray(content);
							// Element 0 always carries code and msg. An empty array throws here
							// and falls into the catch below, which shows the generic error alert.
							JSONObject jobj = jArray.getJSONObject(0);
							String result_code = Common.jsonString( jobj, "code" );
							String result_msg = Common.jsonString( jobj, "msg" );

							// The list is cleared before the code is checked, so any response that
							// parses empties the old list, even when it carries an error code.
							mAdapter.clearData();

							// Element 1 holds the range and count. A response that contains only
							// the status element raises no alert and leaves the list empty, so the
							// no-result view is shown.
							if( jArray.length() > 1 )
							{
								JSONObject jobj2 = jArray.getJSONObject(1);
								String from_date = Common.jsonString( jobj2, "from_date" );		// 조회 시작 일자
								String to_date = Common.jsonString( jobj2, "to_date" );			// 조회 마지막 일자
								String total_record = Common.jsonString( jobj2, "total_record" );	// 조회된 개수

								if( result_code.equals( "1000" ) )
								{
									// 정상적으로 업무 추가 처리 완료
									ArrayList<MileageHistory> items = new ArrayList<MileageHistory>();
									// History entries start at index 2, after the status element
									// and the range element.
									for( int i = 2; i < jArray.length(); i++ )
									{
										JSONObject jItem = jArray.getJSONObject(i);
										MileageHistory item = new MileageHistory( jItem );
										items.add( item );
									}
									// setData keeps this ArrayList by reference, so the next
									// response's clearData empties it in place.
									mAdapter.setData( items );
									mAdapter.notifyDataSetChanged();
								}
								else
								{
									if( result_code.equals( "1001" ) )
									{
										// 사용자 엑세스 인증토큰 조회 실패
										UIUtil.alert( getActivity(), "알림", "사용자 엑세스 인증토큰 조회 실패" );
									}
									else if( result_code.equals( "1002" ) )
									{
										// OpenAPI 사용 중지
										UIUtil.alert( getActivity(), "알림", "OpenAPI 사용 중지" );
									}
									else
									{
										// 에러
										UIUtil.alert( getActivity(), "알림", getString(R.string.api_err_msg) );
									}
								}
							}

							// This visibility switch runs for every parsed response, including
							// error codes, so an error response also shows the no-result view.
							if( mAdapter.getCount() > 0 )
							{
								listview.setVisibility( View.VISIBLE );
								linear_no_result.setVisibility( View.GONE );
							}
							else
							{
								listview.setVisibility( View.GONE );
								linear_no_result.setVisibility( View.VISIBLE );
							}
						} catch (Exception e)
						{
							if( MainActivity.isDebug )
								Log.d(TAG, "reqMileageList error : " + e.toString());

							// 에러
							UIUtil.alert( getActivity(), "알림", getString(R.string.api_err_msg) );
						}
					}
					else
					{
						if( MainActivity.isDebug )
							Log.d( TAG, "reqMileageList http error !!!" );

						// 에러
						UIUtil.alert( getActivity(), "알림", getString(R.string.api_err_msg) );
					}
				}
			});
		} catch( Exception e )
		{
			if( MainActivity.isDebug )
				Log.d(TAG, "reqMileageList error : " + e.toString());

			// 에러
			UIUtil.alert( getActivity(), "알림", getString(R.string.api_err_msg) );
		}
	}

	/**
	 * Fetches the current balance without date parameters, stores it in Common and redraws the
	 * balance text. It uses the http.get overload that takes no isIndicate flag.
	 */
	void reqMileage()
	{
		SDKConfig con = SDKConfig.getInstance();
		MyHttp http = new MyHttp();
		String url = MyHttp.host + MyHttp.mileage;

		RequestParams params = new RequestParams();
		params.put( "m_code", con.getMCode() );
		params.put( "cc_code", con.getCcode() );
		params.put( "token", Common.getToken() );
		params.put( "user_id", Common.getId() );
		params.put( "type", "JSON" );

		if( MainActivity.isDebug )
		{
			Log.d( TAG, "reqMileage url : " + url );
			Log.d( TAG, "reqMileage params : " + params.toString() );
		}

		http.get( getActivity(), url, params, new MyHttpResponse()
		{
			@Override
			public void onResponse( int statusCode, String content )
			{
				if( statusCode == MyHttp.HTTP_OK )
				{
					try
					{
						if( MainActivity.isDebug )
							Log.d( TAG, "reqMileage result data : " + content);

						JSONArray jArray = new JSONArray( content );

						// An empty array is ignored: no alert is shown and the balance is not
						// changed.
						if( jArray.length() > 0 )
						{
							JSONObject jobj = jArray.getJSONObject(0);
							String result_code = Common.jsonString( jobj, "code" );
							String result_msg = Common.jsonString( jobj, "msg" );

							if( result_code.equals( "1000" ) )
							{
								String item_mileage = Common.jsonString( jobj, "mileage" );
								String item_mileage_type = Common.jsonString( jobj, "mileage_type" );

								// Storing the balance in Common makes later reqMileageList calls
								// and new views show this value instead of the older cached one.
								Common.setMileage( item_mileage );

								DecimalFormat formatter = new DecimalFormat("###,###");
								if( !TextUtils.isEmpty( Common.getMileage() ) )
									textview_mileage.setText( formatter.format(Long.parseLong(Common.getMileage())) );
								else
									textview_mileage.setText( formatter.format(Long.parseLong("0")) );
							}
							else if( result_code.equals( "1001" ) )
							{
								// 사용자 엑세스 인증토큰 조회 실패
								UIUtil.alert( getActivity(), "알림", "사용자 엑세스 인증토큰 조회 실패" );
							}
							else if( result_code.equals( "1002" ) )
							{
								// OpenAPI 사용 중지
								UIUtil.alert( getActivity(), "알림", "OpenAPI 사용 중지" );
							}
							else if( result_code.equals( "1003" ) )
							{
								// 등록된 아이디가 없습니다.
								UIUtil.alert( getActivity(), "알림", "등록된 아이디가 없습니다." );
							}
							else
							{
								// 에러
								UIUtil.alert( getActivity(), "알림", getString(R.string.api_err_msg) );
							}
						}
					}
					catch ( Exception e )
					{
						if( MainActivity.isDebug )
							Log.d( TAG, "reqMileage error : " + e.toString() );

						// 에러
						UIUtil.alert( getActivity(), "알림", getString(R.string.api_err_msg) );
					}
				}
				else
				{
					if( MainActivity.isDebug )
						Log.d( TAG, "reqMileage http error !!!" );

					// 에러
					UIUtil.alert( getActivity(), "알림", getString(R.string.api_err_msg) );
				}
			}
		});
	}

	/**
	 * Backs the history ListView with a list that stays null until data is first set or added;
	 * every accessor treats null as an empty list.
	 */
	public class MileageListAdapter extends BaseAdapter
	{
		Context mContext;
		List<MileageHistory> mMileageHistoryList;

		public MileageListAdapter( Context context )
		{
			mContext = context;
		}

		@Override
		public int getCount()
		{
			if( mMileageHistoryList == null ) return 0;
			return mMileageHistoryList.size();
		}

		@Override
		public MileageHistory getItem( int position )
		{
			// Returns null for a position past the end instead of throwing.
			if( mMileageHistoryList == null || position >= mMileageHistoryList.size() ) return null;
			return mMileageHistoryList.get( position );
		}

		@Override
		public long getItemId( int position )
		{
			// Every row reports the same id, 0.
			return 0;
		}

		@Override
		public boolean isEmpty()
		{
			return super.isEmpty();
		}

		public void setData( List<MileageHistory> mHistoryList )
		{
			this.mMileageHistoryList = mHistoryList;
		}

		/**
		 * Appends rather than replaces, creating the list on first use. It does not notify the
		 * view, so the caller must call notifyDataSetChanged.
		 */
		public void addData( List<MileageHistory> mHistoryList )
		{
			if( mMileageHistoryList == null )
				mMileageHistoryList = new ArrayList<MileageHistory>();
			this.mMileageHistoryList.addAll( mHistoryList );
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			// A new row view is inflated only when no recycled view is passed in; the ViewHolder
			// stored as its tag saves the view lookups on reuse.
			if( convertView == null )
			{
				LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.listview_row_mileage_history, parent, false);
				ViewHolder holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();

			MileageHistory item = getItem( position );

			holder.textview_time.setText( DateUtil.getElapsedTime2( item.getUse_date() ) );

			DecimalFormat formatter = new DecimalFormat("###,###");
			String use_mileage = item.getUse_mileage();
			// The sign of use_mileage selects the wording and color. A positive value such as 1500
			// is shown as "1,500" with the first suffix in accent_color2. A negative value such as
			// -1500 has its minus sign removed and is shown as "1,500" with the second suffix in
			// accent_color1. Zero is shown as "0" in accent_color2.
			if( Long.parseLong( use_mileage ) > 0 )
			{
				holder.textview_money.setText( formatter.format(Long.parseLong(use_mileage)) + "원 사용" );
				holder.textview_money.setTextColor( getResources().getColor(R.color.accent_color2) );
			}
			else if( Long.parseLong( use_mileage ) < 0 )
			{
				use_mileage = use_mileage.replace( "-", "" );
				holder.textview_money.setText( formatter.format(Long.parseLong(use_mileage)) + "원 적립" );
				holder.textview_money.setTextColor( getResources().getColor(R.color.accent_color1) );
			}
			else
			{
				holder.textview_money.setText( formatter.format(Long.parseLong(use_mileage)) + "원" );
				holder.textview_money.setTextColor( getResources().getColor(R.color.accent_color2) );
			}

			// The summary is always set, even to an empty string, so a recycled row never keeps
			// the previous entry's text.
			if( item.getSummary() != null && item.getSummary().length() > 0 )
				holder.textview_summary.setText( item.getSummary() );
			else
				holder.textview_summary.setText( "" );

			return convertView;
		}

		public class ViewHolder
		{
			TextView textview_time;
			TextView textview_money;
			TextView textview_summary;

			public ViewHolder(View base)
			{
				textview_time = (TextView) base.findViewById(R.id.textview_time);
				textview_money = (TextView) base.findViewById(R.id.textview_money);
				textview_summary = (TextView) base.findViewById(R.id.textview_summary);
			}
		}

		/**
		 * Empties the list in place and notifies the view, but only when a list exists. With no
		 * list, there is nothing to redraw.
		 */
		public void clearData()
		{
			if( mMileageHistoryList != null )
			{
				mMileageHistoryList.clear();
				notifyDataSetChanged();
			}
		}
	}
}
