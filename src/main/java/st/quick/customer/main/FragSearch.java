/*
 * Shows the customer's orders for a chosen date range, fetched from the server and listed under a
 * header row with the order count and summed cost. onCreateView wires the views, fills in a
 * default range and makes the first reqOrderList call. The two date rows open a Caldroid dialog
 * through calendarShow, which writes the picked day back into textview_start_date or
 * textview_end_date. Those two text views are the only place the range is kept: the picker limits
 * and the request parameters both read it back from them. reqOrderList rebuilds the adapter from
 * the JSON reply, and tapping a row opens that order's detail screen.
 */
package st.quick.customer.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DateUtil;
import st.quick.customer.common.NaviUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.Order;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.adapter.QuickListAdapter;

/**
 * The fragment is its own click listener, so onClick tells the three tappable rows apart by
 * comparing the view it receives with the stored fields.
 */
public class FragSearch extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    String TAG = FragSearch.class.getSimpleName();

    TextView textview_info;
    LinearLayout linear_start_date;
    /**
     * Holds the start day as yyyy.MM.dd text. calendarShow parses this text and reqOrderList
     * strips its dots, so any other format breaks both.
     */
    TextView textview_start_date;
    LinearLayout linear_end_date;
    TextView textview_end_date;
    FrameLayout linear_search;

    ListView listview;
    LinearLayout linear_no_result;
    /**
     * The header is added to the list, which shifts every row position by one; onItemClick
     * corrects for this.
     */
    LinearLayout mHeaderLayout;
    TextView textview_total_count;
    TextView textview_total_money;
    
    QuickListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LayoutInflater layoutinflater = (LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutinflater.inflate(R.layout.fragment_search, null);

        textview_info = (TextView)view.findViewById(R.id.textview_info);
        linear_start_date = (LinearLayout)view.findViewById(R.id.linear_start_date);
        textview_start_date = (TextView)view.findViewById(R.id.textview_start_date);
        linear_end_date = (LinearLayout)view.findViewById(R.id.linear_end_date);
        textview_end_date = (TextView)view.findViewById(R.id.textview_end_date);
        linear_search = (FrameLayout)view.findViewById(R.id.linear_search);

        listview = (ListView)view.findViewById(R.id.listview);
        linear_no_result = (LinearLayout)view.findViewById(R.id.linear_no_result);

        linear_start_date.setOnClickListener(this);
        linear_end_date.setOnClickListener(this);
        linear_search.setOnClickListener(this);

        // list header
        mHeaderLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_search_list_header, null, false);

        textview_total_count = (TextView)mHeaderLayout.findViewById(R.id.textview_total_count);
        textview_total_money = (TextView)mHeaderLayout.findViewById(R.id.textview_total_money);

        listview.addHeaderView(mHeaderLayout);

        mAdapter = new QuickListAdapter(getActivity());
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        // The 90 days named in this text match the 90-day lower bound that calendarShow sets on
        // the picker.
        String day = " 90";
        String text = "검색 시작일은 금일 기준 최대"+day+"일까지 조회 하실 수 있습니다.";
        textview_info.setText(Html.fromHtml(text));
        // End defaults to today and start to DateUtil.curDayStart. Both are later parsed with the
        // pattern yyyy.MM.dd, so DateUtil must return text in that form.
        textview_end_date.setText(DateUtil.curDay(getActivity()));
        textview_start_date.setText(DateUtil.curDayStart(getActivity()));

        // The first load runs as soon as the view is built, using the default range.
        reqOrderList(true);
        
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the progress indicator that onItemClick shows before it opens the detail screen,
        // so the indicator is gone when the user comes back.
        UIUtil.hideProgress();
    }

    @Override
    public void onClick(View v) {
        // Any tap is ignored while Common.isRepeat() returns true.
        if(Common.isRepeat()) return;
        if(v == linear_start_date) {
            // false opens the picker for the start day and true opens the picker for the end day.
            calendarShow(false);
        }else if(v == linear_end_date) {
            calendarShow(true);
        }else if(v == linear_search) {
            reqOrderList(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so tapping it gives -1 and the method returns. A tap at list
        // position 3 maps to adapter item 2.
        int pos = position - 1; // 헤더 -1
        if(pos < 0) return;
        UIUtil.showProgress(getActivity());

        final Order order = mAdapter.getItem(pos);
        NaviUtil.gotoOrderDetail(getActivity(), order.getSerial_number());
    }

    /**
     * Kept in a field so the listener can dismiss the same dialog after a pick. Each calendarShow
     * call replaces it with a new instance.
     */
    CaldroidFragment dialogCaldroidFragment;
    void calendarShow(final boolean isEnd) {
        dialogCaldroidFragment = new CaldroidFragment();

        CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                // Calendar.MONTH counts from 0, so January (0) becomes 1 and is printed as "01".
                month += 1;
                int year = cal.get(Calendar.YEAR);
                String selected = String.format("%04d.%02d.%02d", year, month, day);

                if(!isEnd) { // 검색 시작일
                    textview_start_date.setText(selected);
                }else {
                    textview_end_date.setText(selected);

                    // After a new end day is set, both texts are parsed back. If start now falls
                    // after end, start is set to the same day, so the range is never inverted. A
                    // parse failure is ignored and leaves the start text as it was.
                    Calendar calE = Calendar.getInstance();
                    Calendar calS = Calendar.getInstance();
                    String day1 = textview_start_date.getText().toString();
                    String day2 = textview_end_date.getText().toString();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
                    try {
                        calS.setTime(df.parse(day1));
                        calE.setTime(df.parse(day2));
                        long diffE = calE.getTimeInMillis();
                        long diffS = calS.getTimeInMillis();
                        if(diffS > diffE)
                            textview_start_date.setText(selected);
                    } catch (Exception e) {}
                }

                dialogCaldroidFragment.dismiss();
            }
        };
        dialogCaldroidFragment.setCaldroidListener(listener);
        dialogCaldroidFragment.restoreDialogStatesFromKey(
                getActivity().getSupportFragmentManager(), null,
                "DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");

        if(isEnd) { // 검색 종료일
            // max : 현재, min : 90일 전
            Calendar calMax = Calendar.getInstance();
            dialogCaldroidFragment.setMaxDate(calMax.getTime());

            // getTime() returned its own Date, so moving calMax back 90 days here does not change
            // the maximum already set.
            calMax.add(Calendar.DATE, -90);
            dialogCaldroidFragment.setMinDate(calMax.getTime());
        }else{ // 검색 시작일
            // For the start picker the upper bound is the current end day, so start cannot pass
            // end. If the end text fails to parse, calMax stays at now. The lower bound is counted
            // 90 days back from today, not from the end day.
            Calendar calMax = Calendar.getInstance();
            String day2 = textview_end_date.getText().toString();
            SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
            try {
                calMax.setTime(df.parse(day2));
            } catch (Exception e) {}
            dialogCaldroidFragment.setMaxDate(calMax.getTime());

            Calendar calMin = Calendar.getInstance();
            calMin.add(Calendar.DATE, -90);
            dialogCaldroidFragment.setMinDate(calMin.getTime());
        }

        // A new CaldroidFragment may have no arguments yet; in that case an empty bundle is
        // attached before the dialog is shown.
        if (dialogCaldroidFragment.getArguments() == null) {
            Bundle bundle = new Bundle();
            dialogCaldroidFragment.setArguments(bundle);
        }

        dialogCaldroidFragment.show(getActivity().getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
    }


    /**
     * Sends the range shown on screen as request parameters and rebuilds the list from the reply.
     * dialog is passed to MyHttp.get unchanged.
     */
    void reqOrderList(boolean dialog) {
        SDKConfig config = SDKConfig.getInstance();

        MyHttp http = new MyHttp();
        String url = MyHttp.host+ MyHttp.order_list_include_cancel;

        try{
            String token = Common.getToken();
            RequestParams params = new RequestParams();
            params.put("m_code", config.getMCode());
            params.put("cc_code", config.getCcode());
            params.put("user_id", Common.getId());
            params.put("token", token);
            // The page number comes from MainActivity, so this fragment must be hosted by
            // MainActivity. Otherwise the cast throws, and the outer catch shows the generic
            // alert.
            params.put("page", ((MainActivity)getActivity()).getOrderPage()+"");
            params.put("limit", "10000");
            // Removing the dots turns the yyyy.MM.dd text into eight digits, yyyyMMdd.
            params.put("from_date", textview_start_date.getText().toString().replace(".", ""));
            params.put("to_date", textview_end_date.getText().toString().replace(".", ""));
            params.put("type", "JSON");

            if(MainActivity.isDebug) {
                Log.d(TAG, "reqOrderList url : "+url);
                // token is masked in the log
                String paramsLog = params.toString();
                if(token != null && token.length() > 0)
                    paramsLog = paramsLog.replace(token, "***");
                Log.d(TAG, "reqOrderList params : "+paramsLog);
            }

            http.get(getActivity(), url, params, dialog, new MyHttpResponse() {
                @Override
                public void onResponse(int code, String responseString) {
                    if(code == MyHttp.HTTP_OK) {
                        try{
                            // The reply is an array: element 0 carries code and msg, element 1 is
                            // the paging header, and the orders start at element 2. An empty array
                            // makes getJSONObject(0) throw, which is caught below.
                            JSONArray jsonArr = new JSONArray(responseString);
                            JSONObject jso = jsonArr.getJSONObject(0);
                            String jCode = Common.jsonString(jso, "code");
                            String jMsg = Common.jsonString(jso, "msg");

                            // The list is cleared before the code is checked. Any reply, error
                            // codes included, therefore leaves it empty unless code 1000 fills it
                            // again.
                            mAdapter.clearData();
                            
                            // A reply of only one element shows no alert; it just leads to the
                            // empty-result view.
                            if(jsonArr.length() > 1) {
                                jso = jsonArr.getJSONObject(1); // header
                                String jFromDate = Common.jsonString(jso, "from_date");
                                String jToDate = Common.jsonString(jso, "to_date");
                                String jTotalRecord = Common.jsonString(jso, "total_record");
                                String jTotalPage = Common.jsonString(jso, "total_page");
                                String jCurrentPage = Common.jsonString(jso, "current_page");
                                String jDisplayArticle = Common.jsonString(jso, "display_article");
                                String jCurrentDisplayArticle = Common.jsonString(jso, "current_display_article");


                                if (jCode.equals("1000")) { // good
                                    ArrayList<Order> list = new ArrayList<Order>();
                                    // Adds up the won amounts as an int. For example, "1,500원" and
                                    // "2,000원" become 1500 + 2000 = 3500, shown as "3,500". An
                                    // empty cost adds nothing; a non-numeric cost throws and ends
                                    // in the generic alert.
                                    int sum = 0;
                                    for (int i = 2; i < jsonArr.length(); i++) { // data = 2, add list
                                        Order order = new Order(jsonArr.getJSONObject(i));
                                        list.add(order);
                                        
                                        String total_cost = order.getTotal_cost().replace(",", "").replace("원",""); // 100,200원  ---> 100200
                                        if(total_cost.length() > 0)
                                            sum += Integer.parseInt(total_cost);
                                    }
                                    // The count is the number of rows in this reply, not the
                                    // header's total_record.
                                    textview_total_count.setText((list.size())+"");
                                    textview_total_money.setText(String.format("%,d", sum));
                                    
                                    mAdapter.setData(list);
                                    mAdapter.notifyDataSetChanged();

                                } else if (jCode.equals("1001")) { //fail
                                    UIUtil.alert(getActivity(), "알림", "사용자 엑세스 인증토큰 조회 실패");
                                } else if (jCode.equals("1002")) { //fail
                                    UIUtil.alert(getActivity(), "알림", "OpenAPI 사용 중지");
                                } else {
                                    UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                                }
                            }

                            // Runs on every parsed reply, so the empty-result view appears
                            // whenever the adapter ended up with no rows.
                            if(mAdapter.getCount() > 0) {
                                listview.setVisibility(View.VISIBLE);
                                linear_no_result.setVisibility(View.GONE);
                            }else{
                                listview.setVisibility(View.GONE);
                                linear_no_result.setVisibility(View.VISIBLE);
                            }

                        }catch (Exception e) {
                            if(MainActivity.isDebug) Log.d(TAG, "reqOrderList error : "+e.toString());
                            UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                        }
                    }else{
                        // Any HTTP status other than OK skips parsing, and the list keeps its
                        // previous contents.
                        if(MainActivity.isDebug) Log.d(TAG, "reqOrderList http error !!!");
                        UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        }catch(Exception e) {
            // Failures while building or sending the request end in the same generic alert as
            // parse errors.
            if(MainActivity.isDebug) Log.d(TAG, "reqOrderList error : "+e.toString());
            UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
        }
    }
}
