/*
 * Shows today's in-progress delivery orders in a pull-to-refresh list, with a header of up to four
 * shortcut cells built from locally stored recent and favorite orders. reqOrderList fetches a page
 * of orders into MainActivity, points the adapter at MainActivity's list, then on the UI thread
 * switches between the list and the no-result view and rebuilds the header through setHeaderCell.
 * Tapping a favorite cell runs showRegistConfirmDialog. That method turns the stored order's
 * strings back into option enums, starts the reverse-geocoding and car-ton lookups, and shows a
 * confirm dialog. Confirming calls reqRegist, which polls every 500 ms until those lookups set
 * mReqStartDong, mReqEndDong and mReqTruckTon, or until one sets mReqFail, before it sends the
 * registration. mReqSeq numbers each dialog's lookups so replies from an earlier dialog are
 * dropped.
 */
package st.quick.customer.main;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DBManager;
import st.quick.customer.common.DateUtil;
import st.quick.customer.common.MsgDialog;
import st.quick.customer.common.NaviUtil;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.AddrDetailDaum;
import st.quick.customer.data.CarTon;
import st.quick.customer.data.Order;
import st.quick.customer.data.OrderRecent;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.adapter.QuickListAdapter;
import st.quick.customer.page.dialog.RegistConfirmDialog;

/**
 * The fragment is its own click listener for the eight header cells and its own item listener for
 * the order rows. The option fields below describe the order being re-registered:
 * showRegistConfirmDialog sets them, and the get* methods at the bottom turn them into the request
 * codes that reqRegist sends.
 */
public class FragIng extends Fragment implements OnClickListener, OnItemClickListener {

    String TAG = FragIng.class.getSimpleName();

    /**
     * Each header set has four cells, numbered 1, 2, 4 and 5. The _2 fields are the copy inside
     * the no-result view, and setHeaderCell updates both copies the same way, so the shortcuts
     * look alike whether or not the list has rows.
     */
    FrameLayout frame_header1, frame_header2, frame_header4, frame_header5;
    FrameLayout frame_header1_2, frame_header2_2, frame_header4_2, frame_header5_2;
    LinearLayout linear_line1, linear_line2, linear_line1_2, linear_line2_2;
    LinearLayout mLinearHeader, mLinearHeader_2;
    TextView textview_startend_title1, textview_startend_title2;

    /**
     * Rebuilt from the local database on every setHeaderCell call and then sorted. Entry i fills
     * header cell i, in the order 1, 2, 4, 5.
     */
    ArrayList<OrderRecent> mOrderRecentlist = null;

    /**
     * These all start as NONE and are overwritten by showRegistConfirmDialog before reqRegist
     * reads them. For NONE, the get* converters fall through to an empty string.
     */
    Common.CAR_TYPE mCarType = Common.CAR_TYPE.CAR_TYPE_NONE;
    /**
     * This is an index into mListCarTon, not a ton amount: getCarTon sends
     * mListCarTon.get(mCarTon).getCode_no(). It is reset to 0 for each dialog, so when no code
     * name matches, the first entry's code is sent.
     */
    int mCarTon = 0;
    Common.MONEY_TYPE mMoneyType = Common.MONEY_TYPE.MONEY_TYPE_NONE;
    Common.REPEAT_TYPE mRepeatType = Common.REPEAT_TYPE.REPEAT_TYPE_NONE;
    Common.SELECT_TYPE mSelectType = Common.SELECT_TYPE.SELECT_TYPE_NONE;
    Common.MULGUN_TYPE mMulgunType = Common.MULGUN_TYPE.MULGUN_TYPE_NONE;
    /**
     * Kept across dialogs once loaded. showRegistConfirmDialog calls reqCarTon only while this
     * list is null or empty, and otherwise matches against the cached entries at once.
     */
    ArrayList<CarTon> mListCarTon;

    /**
     * Holds the views of one header cell. frame_startend shows the start and end texts of a
     * favorite, and frame_startend_plus shows the add button. setHeaderCell makes one of the two
     * visible and sets the other to GONE.
     */
    public class StartEndHeader {
        public FrameLayout frame_startend;
        public FrameLayout frame_startend_plus;
        public TextView textview_start;
        public TextView textview_start_name;
        public TextView textview_end;
        public TextView textview_end_name;

        public StartEndHeader(View view) {
            frame_startend = (FrameLayout) view.findViewById(R.id.frame_startend);
            textview_start = (TextView) view.findViewById(R.id.textview_start);
            textview_start_name = (TextView) view.findViewById(R.id.textview_start_name);
            textview_end = (TextView) view.findViewById(R.id.textview_end);
            textview_end_name = (TextView) view.findViewById(R.id.textview_end_name);
            frame_startend_plus = (FrameLayout) view.findViewById(R.id.frame_startend_plus);
        }
    }

    /**
     * Six slots are allocated, but only indices 0 to 3 are filled. The setHeaderCell loop stops at
     * i < 4, so slots 4 and 5 are never read.
     */
    StartEndHeader[] mStartEndHeaderCell, mStartEndHeaderCell_2;


    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup group, Bundle save) {

        // The layout is inflated through the activity's inflater with a null root. The container
        // passed in is not used, and root layout attributes that need a parent are not applied.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_ing, null);

        textview_info = (TextView) view.findViewById(R.id.textview_info);
        pullrefresh_listview = (PullRefreshLayout) view.findViewById(R.id.pullrefresh_listview);
        listview = (ListView) view.findViewById(R.id.listview);
        linear_no_result = (FrameLayout) view.findViewById(R.id.linear_no_result);
        linear_no_result_header = (LinearLayout) view.findViewById(R.id.linear_no_result_header);

        // This header is inflated on its own and added to the ListView further down, so it scrolls
        // with the rows and is counted by getHeaderViewsCount, which onItemClick subtracts.
        mLinearHeader = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_startend_list_header, null, false);
        linear_line1 = (LinearLayout) mLinearHeader.findViewById(R.id.linear_line1);
        linear_line2 = (LinearLayout) mLinearHeader.findViewById(R.id.linear_line2);
        frame_header1 = (FrameLayout) mLinearHeader.findViewById(R.id.frame_header1);
        frame_header2 = (FrameLayout) mLinearHeader.findViewById(R.id.frame_header2);
        frame_header4 = (FrameLayout) mLinearHeader.findViewById(R.id.frame_header4);
        frame_header5 = (FrameLayout) mLinearHeader.findViewById(R.id.frame_header5);
        // Array indices 0, 1, 2 and 3 map to frames 1, 2, 4 and 5. setHeaderCell relies on this
        // when it writes cell i for list entry i.
        mStartEndHeaderCell = new StartEndHeader[6];
        mStartEndHeaderCell[0] = new StartEndHeader(frame_header1);
        mStartEndHeaderCell[1] = new StartEndHeader(frame_header2);
        mStartEndHeaderCell[2] = new StartEndHeader(frame_header4);
        mStartEndHeaderCell[3] = new StartEndHeader(frame_header5);


        // This second header is part of the fragment's own layout, inside the no-result area. It
        // keeps the shortcut cells reachable while the list and its header view are hidden.
        mLinearHeader_2 = (LinearLayout) view.findViewById(R.id.linear_no_result_header);
        linear_line1_2 = (LinearLayout) mLinearHeader_2.findViewById(R.id.linear_line1);
        linear_line2_2 = (LinearLayout) mLinearHeader_2.findViewById(R.id.linear_line2);
        frame_header1_2 = (FrameLayout) mLinearHeader_2.findViewById(R.id.frame_header1);
        frame_header2_2 = (FrameLayout) mLinearHeader_2.findViewById(R.id.frame_header2);
        frame_header4_2 = (FrameLayout) mLinearHeader_2.findViewById(R.id.frame_header4);
        frame_header5_2 = (FrameLayout) mLinearHeader_2.findViewById(R.id.frame_header5);
        textview_startend_title1 = (TextView) mLinearHeader_2.findViewById(R.id.textview_startend_title1);
        textview_startend_title2 = (TextView) mLinearHeader_2.findViewById(R.id.textview_startend_title2);

        mStartEndHeaderCell_2 = new StartEndHeader[6];
        mStartEndHeaderCell_2[0] = new StartEndHeader(frame_header1_2);
        mStartEndHeaderCell_2[1] = new StartEndHeader(frame_header2_2);
        mStartEndHeaderCell_2[2] = new StartEndHeader(frame_header4_2);
        mStartEndHeaderCell_2[3] = new StartEndHeader(frame_header5_2);

        // Only the no-result copy hides its two title views. The list header's titles keep
        // whatever visibility the layout gives them.
        textview_startend_title1.setVisibility(View.GONE);
        textview_startend_title2.setVisibility(View.GONE);

        // The header is added before setAdapter below. On older platform versions a ListView
        // accepts header views only before its adapter is set.
        listview.addHeaderView(mLinearHeader);

        // All eight frames share one listener. onClick tells them apart by identity and by the
        // OrderRecent tag that setHeaderCell stores on each of them.
        frame_header1.setOnClickListener(this);
        frame_header2.setOnClickListener(this);
        frame_header4.setOnClickListener(this);
        frame_header5.setOnClickListener(this);
        frame_header1_2.setOnClickListener(this);
        frame_header2_2.setOnClickListener(this);
        frame_header4_2.setOnClickListener(this);
        frame_header5_2.setOnClickListener(this);


        listview.setOnItemClickListener(this);

        // The adapter starts empty. reqOrderList and refresh fill it from MainActivity's stored
        // order list rather than from a list of their own.
        mAdapter = new QuickListAdapter(getActivity());

        listview.setAdapter(mAdapter);

        // A pull resets the page to 1 and requests without the progress dialog, since the pull
        // indicator already shows activity. The response callback calls setRefreshing(false) to
        // stop that indicator.
        pullrefresh_listview.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((MainActivity)getActivity()).setOrderPage(1);
                reqOrderList(false);
            }
        });

        // The line carries today's date from DateUtil.curDay and is rendered through
        // Html.fromHtml, so any markup in the formatted string is interpreted rather than shown.
        String info = String.format("오늘(%s)의 배송중인 목록입니다.", DateUtil.curDay(getActivity()));
        textview_info.setText(Html.fromHtml(info));

        ((MainActivity)getActivity()).setOrderPage(1);
        // The page is reset to 1 first, so this first response replaces MainActivity's order list
        // instead of appending to it. This overload shows a progress dialog.
        reqOrderList();



        return view;
    }

    TextView textview_info;
    PullRefreshLayout pullrefresh_listview;
    LinearLayout linear_no_result_header;
    FrameLayout linear_no_result;
    ListView listview;
    QuickListAdapter mAdapter;


    @Override
    public void onResume() {
        super.onResume();

        // The header is rebuilt on every resume, so recent or favorite orders added on other
        // screens appear when the fragment returns. hideProgress clears the spinner that
        // onItemClick shows before it opens an order detail.
        setHeaderCell();
        UIUtil.hideProgress();
    }

    @Override
    public void onClick(View v) {

        // Whenever Common.isRepeat() returns true, the tap is dropped before any navigation or
        // dialog.
        if (Common.isRepeat()) return;

        // A null tag means setHeaderCell stored no order on that cell in its last pass. In that
        // case only cell 1 of either header opens the recent-order editor, and null-tag taps on
        // the other cells do nothing.
        OrderRecent orderRecent = (OrderRecent)v.getTag();
        if (orderRecent == null) {
            if (v == frame_header1 || v == frame_header1_2) {
                NaviUtil.gotoRecentSelect(getActivity(), "edit");
            }
        } else {
            // Tagged favorite cells open the confirm-and-register dialog, except cell 5, which
            // opens the editor to match the add button that setHeaderCell always shows there. A
            // tagged non-favorite cell shows the plus button and also opens the editor.
            if(orderRecent.getFavorite().equals("true")) {
                if (v == frame_header5 || v == frame_header5_2) {
                    NaviUtil.gotoRecentSelect(getActivity(), "edit");
                } else {
                    showRegistConfirmDialog(orderRecent);
                }
            } else {
                NaviUtil.gotoRecentSelect(getActivity(), "edit");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int pos, long l) {

        // The positions passed in count the header view as row 0. Subtracting the header count
        // gives the adapter index. Example: with one header, a tap on list position 3 reads
        // adapter item 2, and a tap on the header gives -1 and is ignored.
        pos =  pos - listview.getHeaderViewsCount();
        if(pos < 0) return;

        // The spinner stays up while the detail screen opens. It is hidden again in onResume when
        // this fragment comes back.
        UIUtil.showProgress(getActivity());

        Order order = mAdapter.getItem(pos);

        NaviUtil.gotoOrderDetail(getActivity(), order.getSerial_number());

    }

    /**
     * Shorthand for the usual load with the progress dialog. Only the pull-to-refresh path passes
     * false.
     */
    void reqOrderList() {
        reqOrderList(true);
    }

    void reqOrderList(boolean progress) {
        SDKConfig sdkConfig = SDKConfig.getInstance();
        MyHttp myHttp = new MyHttp();
        String url = MyHttp.host + MyHttp.order_list_include_cancel;

        try {
            RequestParams params = new RequestParams();
            params.put("m_code", sdkConfig.getMCode());
            params.put("cc_code", sdkConfig.getCcode());
            params.put("user_id", Common.getId());
            params.put("token", Common.getToken());
            // The page number lives in MainActivity and is shared with it. Every caller here sets
            // it to 1 before requesting, and a page holds up to 1000 orders.
            params.put("page", "" + ((MainActivity)getActivity()).getOrderPage());
            params.put("limit", "1000");
            params.put("type", "JSON");

            if (MainActivity.isDebug) {
                Log.d(TAG, "reqOrderList url : " + url);
                Log.d(TAG, "reqOrderList params : " + params.toString());
            }

            // The progress flag is passed to MyHttp.get. Everything below runs in the response
            // callback, and whatever the outcome, it ends in the runOnUiThread block that updates
            // the views.
            myHttp.get(getActivity(), url, params, progress, new MyHttpResponse() {
                @Override
                public void onResponse(int code, String data) {
                    if (code == MyHttp.HTTP_OK) {
                        try {

                            // The adapter is emptied before parsing. If parsing throws, or the
                            // result code is not 1000, it stays empty, and the UI block below then
                            // shows the no-result view.
                            mAdapter.clearData();

                            if (MainActivity.isDebug) {
                                Log.d(TAG, "reqOrderList result data : " + data);
                            }
                            // The reply is a JSON array: element 0 carries code and msg, element 1
                            // carries paging fields, and orders start at index 2. Example: an
                            // array of length 5 yields three orders, taken from indices 2, 3 and
                            // 4. An array of length 1 ends parsing with no alert, whatever its
                            // code.
                            JSONArray jsonArray = new JSONArray(data);

                            JSONObject obj1 = jsonArray.getJSONObject(0);
                            String resultCode = Common.jsonString(obj1, "code");
                            Common.jsonString(obj1, "msg");

                            if (jsonArray.length() > 1) {

                                JSONObject obj2 = jsonArray.getJSONObject(1);

                                if (MainActivity.isDebug) {
                                    Log.d(TAG, "obj2 : " + obj2.toString());
                                }

                                Common.jsonString(obj2, "from_date");
                                Common.jsonString(obj2, "to_date");
                                Common.jsonString(obj2, "total_record");
                                Common.jsonString(obj2, "total_page");
                                Common.jsonString(obj2, "current_page");
                                Common.jsonString(obj2, "display_article");
                                Common.jsonString(obj2, "current_display_article");


                                // Only code 1000 builds the order list. Codes 1001 and 1002 get
                                // their own alert texts, and any other code gets the generic API
                                // error string.
                                if (resultCode.equals("1000")) {

                                    ArrayList<Order> orderList = new ArrayList<Order>();

                                    // Each element from index 2 on becomes an Order through its
                                    // JSON constructor. An element that is not an object throws,
                                    // and the catch below then shows the generic alert.
                                    for (int i = 2; i < jsonArray.length(); i++) {

                                        if (MainActivity.isDebug) {
                                            Log.d(TAG, "jsonObject : " + jsonArray.getJSONObject(i));
                                        }

                                        Order order = new Order(jsonArray.getJSONObject(i));

                                        if (MainActivity.isDebug) {
                                            Log.d(TAG, "order info : " + order.toString());
                                        }
                                        orderList.add(order);
                                    }

                                    // Page 1 replaces MainActivity's list and later pages are
                                    // appended. The adapter then takes getIngOrderList from
                                    // MainActivity rather than orderList itself, so it shows
                                    // whatever list the activity holds.
                                    if(((MainActivity)getActivity()).getOrderPage() == 1) {
                                        ((MainActivity)getActivity()).setOrderList(orderList);
                                    } else {
                                        ((MainActivity)getActivity()).addOrderList(orderList);
                                    }

                                    mAdapter.setData(((MainActivity)getActivity()).getIngOrderList());


                                    mAdapter.notifyDataSetChanged();

                                } else if (resultCode.equals("1001")) {
                                    UIUtil.alert(getActivity(), "알림", "사용자 엑세스 인증토큰 조회 실패");
                                } else if (resultCode.equals("1002")) {
                                    UIUtil.alert(getActivity(), "알림", "OpenAPI 사용 중지");
                                } else {
                                    UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                                }

                            }

                        } catch (Exception e) {
                            if (MainActivity.isDebug) {
                                Log.d(TAG, "reqOrderList error : " + e.toString());
                            }

                            UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if (MainActivity.isDebug) {
                            Log.d(TAG, "reqOrderList http error !!!");
                        }
                        UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                    }

                    // This block runs after every outcome, including failures, so the pull
                    // indicator always stops and the list or no-result view always matches the
                    // adapter's row count.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullrefresh_listview.setRefreshing(false);
                            if(mAdapter.getCount() > 0) {
                                pullrefresh_listview.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.VISIBLE);
                                linear_no_result.setVisibility(View.GONE);
                            } else {
                                pullrefresh_listview.setVisibility(View.GONE);
                                listview.setVisibility(View.GONE);
                                linear_no_result.setVisibility(View.VISIBLE);
                            }

                            // The header is rebuilt after the adapter is updated, because
                            // setHeaderCell's no-favorite branch checks mAdapter.getCount() to
                            // decide whether the first header row is shown. refreshEndList then
                            // tells MainActivity that the load has finished.
                            setHeaderCell();
                            ((MainActivity) getActivity()).refreshEndList();
                        }
                    });
                }
            });

        } catch (Exception e) {
            if (MainActivity.isDebug) {
                Log.d(TAG, "reqOrderList error : " + e.toString());
            }
            UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
        }
    }


    /**
     * Redisplays MainActivity's current order list without a network call and switches between the
     * list and the no-result view by row count. Unlike the reqOrderList callback, it does not
     * rebuild the header.
     */
    public void refresh() {
        mAdapter.setData(((MainActivity)getActivity()).getIngOrderList());
        mAdapter.notifyDataSetChanged();

        if(mAdapter.getCount() > 0) {
            pullrefresh_listview.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
            linear_no_result.setVisibility(View.GONE);
        } else {
            pullrefresh_listview.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
            linear_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads from the first page with the progress dialog. The alert shown after a successful
     * registration calls this when the user dismisses it.
     */
    public void refreshData() {
        ((MainActivity)getActivity()).setOrderPage(1);
        reqOrderList();
    }

    /**
     * Rebuilds both header copies from the local recent-order table. With no favorites, only cell
     * 1 shows its plus button. Otherwise up to four cells are filled from the sorted list, where a
     * favorite shows its start and end names and a non-favorite shows the plus button.
     */
    public void setHeaderCell() {

        // Every tag is cleared first, so a cell that this pass does not fill carries no stale
        // order. onClick treats a null tag as an empty cell.
        frame_header1.setTag(null);
        frame_header2.setTag(null);
        frame_header4.setTag(null);
        frame_header5.setTag(null);
        frame_header1_2.setTag(null);
        frame_header2_2.setTag(null);
        frame_header4_2.setTag(null);
        frame_header5_2.setTag(null);

        mOrderRecentlist = new ArrayList<OrderRecent>();

        // The cursor is read to the end and then closed. Each row becomes an OrderRecent and is
        // counted as favorite when getFavorite() is "true", and as recent otherwise.
        Cursor recent = DBManager.instance(getActivity()).getOrderList();

        int favorCnt = 0;
        int recentCnt = 0;
        while (recent.moveToNext()) {

            OrderRecent order = new OrderRecent(recent);
            mOrderRecentlist.add(order);

            if(order.getFavorite().equals("true")) {
                favorCnt += 1;
            } else {
                recentCnt += 1;
            }
        }
        recent.close();

        // Sorting comes after counting and before the fill loop. The loop takes entries by
        // position, so this order decides which stored orders land in cells 1, 2, 4 and 5.
        DBManager.instance(getActivity()).sortOrderList(mOrderRecentlist);

        // With no favorites, only cell 1 is offered, showing the add button. INVISIBLE keeps the
        // cells' space in the row, while GONE on the second row removes it.
        if (favorCnt <= 0) {

            // Example: an empty table and an empty order list hide the first row and cell 1, so an
            // empty screen shows no header shortcut at all. If either one has entries, the row and
            // cell 1 are shown.
            if(mOrderRecentlist.size() <= 0 && mAdapter.getCount() <= 0) {
                linear_line1.setVisibility(View.INVISIBLE);
                frame_header1.setVisibility(View.INVISIBLE);
                linear_line1_2.setVisibility(View.INVISIBLE);
                frame_header2_2.setVisibility(View.INVISIBLE);

            } else {
                linear_line1.setVisibility(View.VISIBLE);
                frame_header1.setVisibility(View.VISIBLE);
                linear_line1_2.setVisibility(View.VISIBLE);
                frame_header2_2.setVisibility(View.INVISIBLE);

            }

            linear_line2.setVisibility(View.GONE);
            frame_header2.setVisibility(View.INVISIBLE);
            frame_header4.setVisibility(View.INVISIBLE);
            frame_header5.setVisibility(View.INVISIBLE);

            linear_line2_2.setVisibility(View.GONE);
            frame_header1_2.setVisibility(View.VISIBLE);
            frame_header4_2.setVisibility(View.INVISIBLE);
            frame_header5_2.setVisibility(View.INVISIBLE);

            // Cell 1 shows the plus button instead of route texts. onClick opens the editor for
            // it, because its tag was cleared above.
            mStartEndHeaderCell[0].frame_startend.setVisibility(View.GONE);
            mStartEndHeaderCell[0].frame_startend_plus.setVisibility(View.VISIBLE);
            mStartEndHeaderCell_2[0].frame_startend.setVisibility(View.GONE);
            mStartEndHeaderCell_2[0].frame_startend_plus.setVisibility(View.VISIBLE);

        } else {


            // cnt counts every favorite plus one slot when any non-favorite exists. Example: 2
            // favorites and 3 recent orders give cnt 3, so the second row opens and cells 1, 2 and
            // 4 are filled. Since cnt never exceeds the list size, get(i) below stays in range.
            int cnt = 0;
            if(favorCnt > 0) {
                cnt += favorCnt;
            }
            if(recentCnt > 0) {
                cnt += 1;
            }

            // Two or fewer entries fit in the first row, so the second row is removed with GONE.
            // Three or more need both rows.
            if (cnt <= 2) {
                linear_line1.setVisibility(View.VISIBLE);
                linear_line2.setVisibility(View.GONE);
                linear_line1_2.setVisibility(View.VISIBLE);
                linear_line2_2.setVisibility(View.GONE);
            } else {

                linear_line1.setVisibility(View.VISIBLE);
                linear_line2.setVisibility(View.VISIBLE);
                linear_line1_2.setVisibility(View.VISIBLE);
                linear_line2_2.setVisibility(View.VISIBLE);
            }

            // All cells are hidden first, and the loop below reveals only the ones it fills. The
            // loop stops at four, so 5 favorites still fill only cells 1, 2, 4 and 5.
            frame_header1.setVisibility(View.INVISIBLE);
            frame_header2.setVisibility(View.INVISIBLE);
            frame_header4.setVisibility(View.INVISIBLE);
            frame_header5.setVisibility(View.INVISIBLE);
            frame_header1_2.setVisibility(View.INVISIBLE);
            frame_header2_2.setVisibility(View.INVISIBLE);
            frame_header4_2.setVisibility(View.INVISIBLE);
            frame_header5_2.setVisibility(View.INVISIBLE);


            for (int i = 0; i < cnt && i< 4; i++) {

                OrderRecent order = mOrderRecentlist.get(i);

                // The last space-separated word of each address is shown as the place name.
                // Example: "A B C" gives "C". An empty address splits into one empty word, so the
                // text is empty.
                String siS = order.getStartAddr();
                String[] addrPart = siS.split(" ");
                String dongS = addrPart[addrPart.length - 1];
                String startCarterName = order.getStartName();

                String siE = order.getEndAddr();
                addrPart = siE.split(" ");
                String dongE = addrPart[addrPart.length - 1];
                String endCarterName = order.getEndName();

                // List position i maps to the frame pair 1, 2, 4 or 5, which is the same mapping
                // as the StartEndHeader arrays. Both copies get the same order as their tag for
                // onClick.
                if (i == 0) {
                    frame_header1.setVisibility(View.VISIBLE);
                    frame_header1.setTag(order);
                    frame_header1_2.setVisibility(View.VISIBLE);
                    frame_header1_2.setTag(order);
                } else if (i == 1) {
                    frame_header2.setVisibility(View.VISIBLE);
                    frame_header2.setTag(order);
                    frame_header2_2.setVisibility(View.VISIBLE);
                    frame_header2_2.setTag(order);
                } else if (i == 2) {
                    frame_header4.setVisibility(View.VISIBLE);
                    frame_header4.setTag(order);
                    frame_header4_2.setVisibility(View.VISIBLE);
                    frame_header4_2.setTag(order);
                } else if (i == 3) {
                    frame_header5.setVisibility(View.VISIBLE);
                    frame_header5.setTag(order);
                    frame_header5_2.setVisibility(View.VISIBLE);
                    frame_header5_2.setTag(order);
                }

                // Only favorites show their route texts. Non-favorites in the filled range show
                // the add button, and onClick sends taps on them to the editor.
                if(order.getFavorite().equals("true")) {
                    mStartEndHeaderCell[i].frame_startend.setVisibility(View.VISIBLE);
                    mStartEndHeaderCell[i].frame_startend_plus.setVisibility(View.GONE);
                    mStartEndHeaderCell[i].textview_start.setText(dongS);
                    mStartEndHeaderCell[i].textview_start_name.setText(startCarterName);
                    mStartEndHeaderCell[i].textview_end.setText(dongE);
                    mStartEndHeaderCell[i].textview_end_name.setText(endCarterName);
                    mStartEndHeaderCell_2[i].frame_startend.setVisibility(View.VISIBLE);
                    mStartEndHeaderCell_2[i].frame_startend_plus.setVisibility(View.GONE);
                    mStartEndHeaderCell_2[i].textview_start.setText(dongS);
                    mStartEndHeaderCell_2[i].textview_start_name.setText(startCarterName);
                    mStartEndHeaderCell_2[i].textview_end.setText(dongE);
                    mStartEndHeaderCell_2[i].textview_end_name.setText(endCarterName);
                } else {
                    mStartEndHeaderCell[i].frame_startend.setVisibility(View.GONE);
                    mStartEndHeaderCell[i].frame_startend_plus.setVisibility(View.VISIBLE);
                    mStartEndHeaderCell_2[i].frame_startend.setVisibility(View.GONE);
                    mStartEndHeaderCell_2[i].frame_startend_plus.setVisibility(View.VISIBLE);
                }

                // the fourth cell always shows the "add" button
                if(i == 3) {
                    mStartEndHeaderCell[i].frame_startend.setVisibility(View.GONE);
                    mStartEndHeaderCell[i].frame_startend_plus.setVisibility(View.VISIBLE);
                    mStartEndHeaderCell_2[i].frame_startend.setVisibility(View.GONE);
                    mStartEndHeaderCell_2[i].frame_startend_plus.setVisibility(View.VISIBLE);
                }
            }


        }


    }





    /**
     * Prepares a one-tap re-order from a stored OrderRecent. It converts the stored display
     * strings into the option enums, starts the asynchronous lookups that reqRegist waits for, and
     * shows RegistConfirmDialog filled with the stored values.
     */
    void showRegistConfirmDialog(OrderRecent recent) {

        // Each ...StrRvrs method falls back to a default for unknown text. Example: an unmatched
        // car type string becomes CAR_TYPE_AUTO, which getCarType sends as "1".
        mCarType = getCarTypeStrRvrs(recent.getCarTypeStr());
        mCarTon = 0;
        mMoneyType = getMoneyTypeStrRvrs(recent.getMoneyTypeStr());
        mRepeatType = getRepeatTypeStrRvrs(recent.getRepeatTypeStr());
        mSelectType = getSelectTypeStrRvrs(recent.getSelectTypeStr());
        mMulgunType = getMulgunTypeStrRvrs(recent.getMulgunTypeStr());

        // The flags are cleared and the lookup number moves on before the lookups start, so
        // reqRegist proceeds only on results for this order and never on those left from an
        // earlier dialog.
        mReqTruckTon = false;
        mReqEndDong = false;
        mReqStartDong = false;
        mReqFail = false;
        mReqSeq++;

        // parseDouble throws on a null or non-numeric coordinate. Nothing here catches that, so
        // the dialog is not shown in that case.
        mLatStart = Double.parseDouble(recent.getStartLat());
        mLonStart = Double.parseDouble(recent.getStartLon());
        // The lookup runs asynchronously and its result lands in mAddrDetailStart or
        // mAddrDetailEnd. The dialog is shown meanwhile, and reqRegist later waits for the
        // matching flag.
        setAddrOfCoord(mLatStart, mLonStart, true);

        mLatEnd = Double.parseDouble(recent.getDestLat());
        mLonEnd = Double.parseDouble(recent.getDestLon());
        setAddrOfCoord(mLatEnd, mLonEnd, false);

        // Only the truck type needs a ton code. A cached list is matched at once and the flag is
        // set here. Otherwise reqCarTon fetches the codes, and the flag waits for its reply. Every
        // other type marks the ton step done immediately.
        if (mCarType == Common.CAR_TYPE.CAR_TYPE_TRUK) {
            if (mListCarTon == null || mListCarTon.size() <= 0) {
                reqCarTon(recent.getCarTonStr());
            } else {
                // Matches by code name and stores the index through setCarTon. When nothing
                // matches, mCarTon keeps the 0 set above.
                for (int i = 0; i < mListCarTon.size(); i++) {
                    if (mListCarTon.get(i).getCode_name().equals(recent.getCarTonStr())) {
                        setCarTon(i);
                        break;
                    }
                }
                mReqTruckTon = true;
            }
        } else {
            mReqTruckTon = true;
        }


        // setModify(true) and setModifyClickListener give the dialog a path back to the full
        // registration screen. The public fields are filled directly from the stored order.
        RegistConfirmDialog dialog = new RegistConfirmDialog(getActivity());
        dialog.setModify(true);
        dialog.mStartName = recent.getStartName();
        // An empty or null start name is replaced by the fixed customer label, so the dialog never
        // shows a blank sender.
        if (dialog.mStartName == null || dialog.mStartName.length() <= 0)
            dialog.mStartName = "앱고객";
        // The main and detail addresses are joined with a space, and every "(동)" marker is removed
        // from the combined text.
        dialog.mStartAddr = (recent.getStartAddr() + " " + recent.getStartAddr2()).replace("(동)", "");
        dialog.mEndName = recent.getEndName();
        dialog.mEndAddr = (recent.getEndAddr() + " " + recent.getEndAddr2()).replace("(동)", "");

        // Shown as the car type with the select type in parentheses. The same string is rebuilt
        // inside the ok listener for the confirmation message.
        dialog.mCarType = recent.getCarTypeStr() + "(" + recent.getSelectTypeStr() + ")";

        dialog.mRepeatType = recent.getRepeatTypeStr();
        dialog.mMoneyType = recent.getMoneyTypeStr();
        // The ton text is only set when the car type string is the one that getCarTypeStrRvrs maps
        // to CAR_TYPE_TRUK.
        if(recent.getCarTypeStr().equals("화물")) {
            dialog.mCarTon = recent.getCarTonStr();
        }

        dialog.mMulgunType = recent.getMulgunTypeStr();
        dialog.mTotalMoney = recent.getMoney();

        dialog.mMemo = recent.getMemo();


        // Ok does not register directly. It first opens a MsgDialog summarising the vehicle and
        // item type, and only that dialog's ok reaches reqRegist.
        dialog.setOkClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String carType = recent.getCarTypeStr() + "(" + recent.getSelectTypeStr() + ")";

                // The document-type line is added only when the car type string equals "문서실". For
                // all other types, the summary has just the vehicle and item lines.
                String infoMsg =
                        "배송수단 : " + carType
                                + (TextUtils.equals(recent.getCarTypeStr(), "문서실") ? "\n문서타입 : " + recent.getCarTonStr() : "")
                                + "\n물품 종류 : " + recent.getMulgunTypeStr();


                MsgDialog dialog = new MsgDialog(getActivity());
                dialog.setMsgType("알림", infoMsg, "입력하신 내용이 상이할 경우 주문자님의 책임입니다. 다시한번 확인해 주세요.", MsgDialog.MB_CONFIRM);
                dialog.setOkClickLinstener(new OnClickListener() {
                    @Override
                    public void onClick(View v2) {

                        // the confirm dialog's ok button carries the mileage flag as its tag
                        boolean mileage = (boolean)v.getTag();
                        if (MainActivity.isDebug) {
                            Log.d(TAG, "inner mileage : " + mileage);
                        }

                        // This can run before the lookups started above have answered. In that
                        // case reqRegist reposts itself until the flags are set or mReqFail is.
                        reqRegist(recent, mileage);
                    }
                });
                dialog.setCancelClickLinstener(new OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                    }
                });
                dialog.show();

            }
        });
        // Modify opens the full registration screen prefilled with this stored order, leaving any
        // lookups already started unused.
        dialog.setModifyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviUtil.gotoOrderRegist(getActivity(), recent);
            }
        });
        dialog.show();
    }

    /**
     * Sends the registration once all three lookups are done. The start and end old-address names
     * are split into province, district and dong words, and the request is built from those parts,
     * the stored order and the option fields.
     */
    void reqRegist(OrderRecent orderRegist, boolean mileageApi) {

        SDKConfig sdkConfig = SDKConfig.getInstance();

        if (mReqStartDong && mReqEndDong && mReqTruckTon) {

            MyHttp myHttp = new MyHttp();
            String url;
            // The mileage endpoint gets the same parameters, except pay_gbn and sfast, which are
            // only added for the normal endpoint further down.
            if(!mileageApi) {
                url = MyHttp.host + MyHttp.order_regist;
            } else {
                url = MyHttp.host + MyHttp.order_regist_mileage;
            }


            try {
                String start_sido = "";
                String start_gugun = "";
                String start_dong = "";

                String dest_sido = "";
                String dest_gugun = "";
                String dest_dong = "";

                // addr1OfOldAddr strips the lot number from each old-address name before
                // splitting, so the last word is a place name rather than "12-3".
                String StartAddr = addr1OfOldAddr(mAddrDetailStart.getOldAddr());
                String EndAddr = addr1OfOldAddr(mAddrDetailEnd.getOldAddr());
                String[] addrPart = StartAddr.split(" ");
                String[] addrPart2 = EndAddr.split(" ");

                String addObject[] = {"읍", "면", "동"};
                String buf = "";
                int nCount = 0;

                // With more than three words, word 0 is the province, the dong is the last word
                // ending in one of the three suffixes (later matches win), and the words between
                // them are joined with no separator. Example: [S, G1, G2, D동, X] gives S, "G1G2"
                // and "D동". If no word matches, dong and district stay empty.
                if (addrPart.length > 3) {
                    start_sido = addrPart[0];
                    // the last part ending in 읍/면/동 is taken as the dong
                    for (int i = 0; i < addrPart.length; i++) {
                        // Takes each word's last character. A word that is empty, as happens
                        // between two spaces in a row, makes substring throw, and the outer catch
                        // shows the generic alert.
                        buf = addrPart[i].substring(addrPart[i].length() - 1);
                        for (int j = 0; j < 3; j++) {
                            if (buf.contains(addObject[j])) {
                                start_dong = addrPart[i];
                                nCount = i;
                            }
                        }
                    }

                    int last_index = nCount;

                    for (int i = 1; i < last_index; i++) {
                        start_gugun += addrPart[i];
                    }
                    if (MainActivity.isDebug) {
                        Log.d(TAG, "주소 4가지의 형태로 분할");
                        Log.d(TAG, "siS : " + start_sido);
                        Log.d(TAG, "guS : " + start_gugun);
                        Log.d(TAG, "dongS : " + start_dong);
                    }
                } else {
                    // With three words or fewer, the first word is the province, the last is the
                    // dong, and any middle words are joined as the district. Example: "S G D"
                    // gives S, G and D. A single word gives the same word as both province and
                    // dong.
                    start_sido = addrPart[0];
                    for (int i = 1; i < addrPart.length - 1; i++) {
                        start_gugun += addrPart[i];
                    }
                    start_dong = addrPart[addrPart.length - 1];

                    if (MainActivity.isDebug) {
                        Log.d(TAG, "주소 3가지의 형태로 분할");
                        Log.d(TAG, "siS : " + start_sido);
                        Log.d(TAG, "guS : " + start_gugun);
                        Log.d(TAG, "dongS : " + start_dong);
                    }
                }

                if (MainActivity.isDebug) {
                    Log.d(TAG, "EndAddr : " + EndAddr);
                    for (int k = 0; k < addrPart2.length; k++) {
                        Log.d(TAG, "endAddrParse[" + k + "] : " + addrPart2[k]);
                    }
                }

                // The destination is split the same way. nCount is reset first, because it still
                // holds the start address's dong index.
                if (addrPart2.length > 3) {
                    dest_sido = addrPart2[0];
                    nCount = 0;
                    for (int i = 0; i < addrPart2.length; i++) {
                        buf = addrPart2[i].substring(addrPart2[i].length() - 1);
                        for (int j = 0; j < 3; j++) {
                            if (buf.contains(addObject[j])) {
                                dest_dong = addrPart2[i];
                                nCount = i;
                            }
                        }
                    }

                    int last_index = nCount;

                    for (int i = 1; i < last_index; i++) {
                        dest_gugun += addrPart2[i];
                    }
                    if (MainActivity.isDebug) {
                        Log.d(TAG, "주소 4가지의 형태로 분할");
                        Log.d(TAG, "siE : " + dest_sido);
                        Log.d(TAG, "guE : " + dest_gugun);
                        Log.d(TAG, "dongE : " + dest_dong);
                    }
                } else {
                    dest_sido = addrPart2[0];
                    for (int i = 1; i < addrPart2.length - 1; i++) {
                        dest_gugun += addrPart2[i];
                    }
                    dest_dong = addrPart2[addrPart2.length - 1];

                    if (MainActivity.isDebug) {
                        Log.d(TAG, "주소 3가지의 형태로 분할");
                        Log.d(TAG, "siE : " + dest_sido);
                        Log.d(TAG, "guE : " + dest_gugun);
                        Log.d(TAG, "dongE : " + dest_dong);
                    }
                }


                // Dashes are removed from the phone numbers. The start phone is reused for
                // c_mobile, start_telno and sms_telno below.
                String start_telno = orderRegist.getStartPhone().replace("-", "");
                String start_location = orderRegist.getStartName();



                String start_dong_detail = "";
                // When the stored start is flagged "true" for IsDong, its own detail address is
                // used. Otherwise the detail is the lot number from the reverse-geocoded old
                // address, for example "12-3".
                if(TextUtils.equals(orderRegist.getStartIsDong(), "true")) {
                    start_dong_detail = orderRegist.getStartAddr2();
                } else {
                    start_dong_detail = addr2OfOldAddr(mAddrDetailStart.getOldAddr());
                }

                int nSido1Count = 2;

                // This always works out to nSido1Count, that is 2. Example: with 5 words, words 3
                // and 4 are joined and put in front of the detail, so "W3W4" plus "12-3" gives
                // "W3W412-3".
                int last_index = addrPart.length - (addrPart.length - nSido1Count);

                if (addrPart.length > 3) {
                    String siA_Append = "";
                    for (int i = last_index + 1; i < addrPart.length; i++) {
                        siA_Append += addrPart[i];
                    }
                    start_dong_detail = siA_Append + start_dong_detail;
                    if (MainActivity.isDebug)
                        Log.d(TAG, "startAddr2 : " + start_dong_detail);
                }

                // Spaces become underscores in the detail text, which is sent inside start_dong
                // and, when no start location is stored, as start_location.
                if(!TextUtils.isEmpty(start_dong_detail)) {
                    start_dong_detail = start_dong_detail.replace(" ", "_").trim();
                }

                String dest_telno = orderRegist.getEndPhone().replace("-", "");

                String dest_dong_detail = "";
                if(TextUtils.equals(orderRegist.getDestIsDong(), "true")) {
                    dest_dong_detail = orderRegist.getEndAddr2();
                } else {
                    dest_dong_detail = addr2OfOldAddr(mAddrDetailEnd.getOldAddr());
                }
                last_index = addrPart2.length - (addrPart2.length - nSido1Count);

                if (addrPart2.length > 3) {
                    String siA_Append = "";
                    for (int i = last_index + 1; i < addrPart2.length; i++) {
                        siA_Append += addrPart2[i];
                    }
                    dest_dong_detail = siA_Append + dest_dong_detail;
                    if (MainActivity.isDebug)
                        Log.d(TAG, "endAddr2 : " + dest_dong_detail);
                }

                if(!TextUtils.isEmpty(dest_dong_detail)) {
                    dest_dong_detail = dest_dong_detail.replace(" ", "_").trim();
                }

                // Spaces are removed from the contact name entirely, and a null or empty name is
                // sent as an empty string.
                String charge_name = orderRegist.getStartChargeName();
                String c_dept_name = orderRegist.getDestDeptName();
                String start_location_detail = orderRegist.getStartLocation();

                if(!TextUtils.isEmpty(charge_name)) {
                    charge_name = charge_name.replace(" ", "").trim();
                }

                if(charge_name != null && charge_name.length() > 0) {
                } else {
                    charge_name = "";
                }

                // The customer name comes from preferences with its spaces removed. When empty,
                // the fixed customer label is sent instead.
                String c_name = PreferenceUtil.instance(getActivity()).get(PreferenceUtil.CUST_NAME);
                if(!TextUtils.isEmpty(c_name)) {
                    c_name = c_name.replace(" ", "").trim();
                }

                if(c_name != null && c_name.length() > 0) {
                } else {
                    c_name = "고객";
                }


                if (c_dept_name != null && c_dept_name.length() > 0) {
                } else {
                    c_dept_name = "";
                }

                // A stored start location takes priority, with its spaces turned into underscores.
                // Otherwise the start detail built above is sent.
                String start_location_value = start_dong_detail;
                if(!TextUtils.isEmpty(start_location_detail)) {
                    start_location_value = start_location_detail.replace(" ", "_").trim();
                }

                RequestParams params = new RequestParams();
                params.put("m_code", sdkConfig.getMCode());
                params.put("cc_code", sdkConfig.getCcode());
                params.put("user_id", Common.getId());
                params.put("token", Common.getToken());

                params.put("c_name", c_name);
                params.put("charge_name", charge_name);
                params.put("c_dept_name", c_dept_name);
                // The destination's department name is sent under both c_dept_name and dept_name,
                // and again as dest_dept further down.
                params.put("dept_name", c_dept_name);
                params.put("c_mobile", start_telno);
                params.put("s_start", start_location);
                params.put("start_telno", start_telno);
                params.put("start_sido", start_sido);
                params.put("start_gugun", start_gugun);
                // The dong word and the detail are joined with no separator. Example: "D동" and
                // "12-3" give "D동12-3".
                if (orderRegist != null) {
                    params.put("start_dong", start_dong + start_dong_detail);
                } else {
                    params.put("start_dong", start_dong);
                }
                params.put("start_location", start_location_value);
                // coordinates are sent in 1/360000 degree units
                params.put("start_lon", "" + (int) (mLonStart * 360000));
                // Example: latitude 37.5 times 360000 gives 13500000. The int cast drops any
                // fraction and rounds toward zero.
                params.put("start_lat", "" + (int) (mLatStart * 360000));

                params.put("s_dest", orderRegist.getEndName());

                String dest_charge = orderRegist.getDestChargeName();
                if(!TextUtils.isEmpty(dest_charge)) {
                    dest_charge = dest_charge.replace(" ", "").trim();
                }

                String dest_dept = orderRegist.getDestDeptName();
                if (dest_dept == null || dest_dept.length() <= 0) {
                    dest_dept = "";
                }

                String end_location = orderRegist.getDestLocation();
                if(!TextUtils.isEmpty(end_location)) {
                    end_location = end_location.replace(" ", "_").trim();
                }

                params.put("dest_charge", dest_charge);
                params.put("dest_dept", dest_dept);
                params.put("dest_telno", dest_telno);
                params.put("dest_sido", dest_sido);
                params.put("dest_gugun", dest_gugun);
                if (orderRegist != null) {
                    params.put("dest_dong", dest_dong + dest_dong_detail);
                } else {
                    params.put("dest_dong", dest_dong);
                }
                // dest_location is only sent when the destination detail is non-empty.
                if(dest_dong_detail.length() > 0) {
                    params.put("dest_location", end_location);
                }
                params.put("dest_lon", "" + (int) (mLonEnd * 360000));
                params.put("dest_lat", "" + (int) (mLatEnd * 360000));
                // The enum fields set by showRegistConfirmDialog are sent as numeric code strings
                // through the get* converters. kind_etc is only added for trucks.
                params.put("kind", getCarType());
                if (mCarType == Common.CAR_TYPE.CAR_TYPE_TRUK) {
                    params.put("kind_etc", getCarTon());
                }
                if(!mileageApi) {
                    params.put("pay_gbn", getMoneyType());
                    params.put("sfast", getSelectType());
                }
                params.put("doc", getRepeatType());
                params.put("item_type", getMulgunType());

                String memo = orderRegist.getMemo();
                // All spaces are removed from the memo, not just the outer ones, so "a b" is sent
                // as "ab". A null memo throws and the outer catch shows the generic alert.
                memo = memo.replace(" ", "").trim();

                params.put("memo", memo);

                params.put("sms_telno", start_telno);

                params.put("type", "JSON");

                if (MainActivity.isDebug) {
                    Log.d(TAG, "reqReg url : " + url);
                    Log.d(TAG, "reqReg params : " + params);
                }

                // Same reply layout as the order list: element 0 holds code and msg. On code 1000,
                // element 1 holds the new order's serial number.
                myHttp.get(getActivity(), url, params, new MyHttpResponse() {
                    @Override
                    public void onResponse(int code, String data) {
                        if (code == MyHttp.HTTP_OK) {
                            try {
                                if (MainActivity.isDebug) {
                                    Log.d(TAG, "reqReg result data : " + data);
                                }

                                JSONArray jsonArray = new JSONArray(data);

                                JSONObject obj = jsonArray.getJSONObject(0);
                                String resultCode = Common.jsonString(obj, "code");
                                Common.jsonString(obj, "msg");

                                if (resultCode.equals("1000")) {
                                    JSONObject obj2 = jsonArray.getJSONObject(1);
                                    String serial_number = Common.jsonString(obj2, "serial_number");

                                    // The coordinates are stored in preferences under the serial
                                    // number, in the order start lon, start lat, end lon, end lat.
                                    // Example: "127.0,37.5,127.1,37.6".
                                    PreferenceUtil.instance(getActivity()).set(serial_number, mLonStart + "," + mLatStart + "," + mLonEnd + "," + mLatEnd);

                                    // The list is reloaded only after the user dismisses the
                                    // success alert, through refreshData, from page 1.
                                    UIUtil.alert(getActivity(), "알림", "오더가 등록되었습니다.", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            refreshData();
                                        }
                                    });
                                } else if (resultCode.equals("1001")) {
                                    UIUtil.alert(getActivity(), "알림", "사용자 엑세스 인증토큰 조회 실패");
                                } else if (resultCode.equals("1002")) {
                                    UIUtil.alert(getActivity(), "알림", "OpenAPI 사용 중지");
                                } else if (resultCode.equals("1003")) {
                                    UIUtil.alert(getActivity(), "알림", "회원 정보 조회 실패");
                                } else if (resultCode.equals("1004")) {
                                    UIUtil.alert(getActivity(), "알림", "오더 등록 이용시간 제한");
                                } else if (resultCode.equals("1005")) {
                                    UIUtil.alert(getActivity(), "알림", "전체 한도 금액 제한");
                                } else if(resultCode.equals("9000")) {

                                    // For code 9000, a request that went to this fixed mileage URL
                                    // only shows the alert. Any other URL also sends an error log
                                    // that holds the package name and the raw response.
                                    if(url.equals("http://api.quick.example:8080/api/order_regist/mileage")) {
                                        UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                                    } else {
                                        MyHttp.sendErrorLog(getContext(), "예제앱", "9000 error", Common.getIdentyPackageName(getActivity()) + " : " + data);
                                        UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                                    }


                                } else {
                                    UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                                }
                            } catch (Exception err) {
                                if (MainActivity.isDebug) {
                                    Log.d(TAG, "reqReg error : " + err.toString());
                                }
                                UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                            }
                        } else {
                            if (MainActivity.isDebug) {
                                Log.d(TAG, "reqReg http err !!!");
                            }
                            UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                        }
                    }
                });

            } catch (Exception e) {
                if (MainActivity.isDebug) {
                    Log.d(TAG, "reqReg error : " + e.toString());
                }
                UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
            }
        } else {
            // address and car ton lookups are still pending; retry shortly
            final Handler handler = new Handler();
            // No retry count is kept. reqRegist reposts itself every 500 ms until mReqStartDong,
            // mReqEndDong and mReqTruckTon are all true. A lookup that fails, or that returns no
            // documents, sets mReqFail instead, and the loop then stops.
            if (mReqFail) {
                // The spinner shown by earlier polls is hidden, and the loop ends. Each lookup has
                // already shown its own alert.
                UIUtil.hideProgress();
                return;
            }
            // The retry passes the same order and mileage flag, so every attempt sends the request
            // the user confirmed.
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    reqRegist(orderRegist, mileageApi);
                }
            }, 500);

            // Progress is shown on each pending pass and stays up until the request's own handling
            // or the failure branch above takes over.
            UIUtil.showProgress(getActivity());
        }

    }

    /**
     * Coordinates in degrees, set by showRegistConfirmDialog from the stored order. reqRegist
     * sends them scaled, and stores them in preferences after a successful registration.
     */
    double mLatStart, mLonStart, mLatEnd, mLonEnd;
    /**
     * Reverse-geocoding results. A value is only meaningful once its mReqStartDong or mReqEndDong
     * flag is true for the current mReqSeq.
     */
    AddrDetailDaum mAddrDetailStart, mAddrDetailEnd;
    boolean mReqStartDong = false, mReqEndDong = false;
    /** Set when a lookup of the current order fails; mReqSeq numbers the current order's lookups. */
    boolean mReqFail = false;
    int mReqSeq = 0;

    /**
     * Reverse-geocodes one point through the coord2address endpoint. It stores the first result as
     * an AddrDetailDaum for the start or end, sets the matching flag, and sets mReqFail when that
     * flag did not end up true.
     */
    public void setAddrOfCoord(double lat, double lon, boolean start) {
        SDKConfig sdkConfig = SDKConfig.getInstance();

        MyHttp myHttp = new MyHttp();
        String url = "https://dapi.kakao.com/v2/local/geo/coord2address.json";
        try {

            RequestParams params = new RequestParams();
            // The endpoint takes longitude as x and latitude as y, both in WGS84 degrees.
            params.put("x", "" + lon);
            params.put("y", "" + lat);
            params.put("input_coord", "WGS84");

            // The current order number is captured, so a reply that arrives after a newer dialog
            // has started is ignored by the check below.
            final int seq = mReqSeq;

            // This MyHttp.get overload also takes the key from sdkConfig.getDaumAPI(), unlike the
            // calls to the order server.
            myHttp.get(getActivity(), url, sdkConfig.getDaumAPI(), params, new MyHttpResponse() {
                @Override
                public void onResponse(int code, String data) {
                    if (seq != mReqSeq)
                        return; // a reply for an earlier dialog's order
                    if (code == MyHttp.HTTP_OK) {
                        try {

                            JsonObject jsonObject = (new JsonParser()).parse(data).getAsJsonObject();
                            if (jsonObject.has("documents")) {
                                JsonArray jsonArray = jsonObject.get("documents").getAsJsonArray();
                                // Only the first document is used. An empty array throws, the
                                // catch shows the alert, the flag stays false, and mReqFail is
                                // then set below.
                                JsonObject addrDetail = jsonArray.get(0).getAsJsonObject();

                                // Every "road_address" in the JSON text is renamed to "newAddr" so
                                // Gson fills AddrDetailDaum's field of that name. The replace
                                // works on the whole text, so values containing that word change
                                // too.
                                addrDetail = (new JsonParser()).parse(addrDetail.toString().replace("road_address", "newAddr")).getAsJsonObject();

                                if (start) {
                                    mAddrDetailStart = new Gson().fromJson(addrDetail, AddrDetailDaum.class);
                                    mReqStartDong = true;
                                } else {
                                    mAddrDetailEnd = new Gson().fromJson(addrDetail, AddrDetailDaum.class);
                                    mReqEndDong = true;
                                }
                            }
                        } catch (Exception e) {
                            UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                    }
                    // Runs after every reply of the current order. Success leaves mReqFail as it
                    // was, and any path that left this point's flag false sets it.
                    mReqFail |= !(start ? mReqStartDong : mReqEndDong);
                }
            });

        } catch (Exception e) {
            // A failure before the request is sent also ends reqRegist's waiting, since no reply
            // will come to set the flag.
            mReqFail = true;
            UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * True once the truck ton code is known, or immediately for other car types. It is cleared by
     * showRegistConfirmDialog for each order.
     */
    boolean mReqTruckTon = false;

    /**
     * Fetches the code list that holds the truck ton codes, caches it in mListCarTon, and selects
     * the entry whose name equals strCarTon.
     */
    void reqCarTon(String strCarTon) {
        final int seq = mReqSeq;

        SDKConfig sdkConfig = SDKConfig.getInstance();
        MyHttp myHttp = new MyHttp();
        String url = MyHttp.host + MyHttp.etc_code;

        try {

            RequestParams params = new RequestParams();
            params.put("m_code", sdkConfig.getMCode());
            params.put("cc_code", sdkConfig.getCcode());
            params.put("user_id", Common.getId());
            params.put("token", Common.getToken());
            params.put("type", "JSON");

            if (MainActivity.isDebug) {
                Log.d(TAG, "reqCarTon url : " + url);
                Log.d(TAG, "reqCarTon params : " + params.toString());
            }

            myHttp.get(getActivity(), url, params, new MyHttpResponse() {
                @Override
                public void onResponse(int code, String data) {
                    if (seq != mReqSeq)
                        return; // a reply for an earlier dialog's order
                    if (code == MyHttp.HTTP_OK) {
                        try {

                            if (MainActivity.isDebug) {
                                Log.d(TAG, "reqCarTon result data : " + data);
                            }
                            JSONArray jsonArray = new JSONArray(data);

                            JSONObject obj = jsonArray.getJSONObject(0);
                            String resultCode = Common.jsonString(obj, "code");
                            Common.jsonString(obj, "msg");

                            if (resultCode.equals("1000")) {

                                // The cached list is reused and refilled. Codes start at array
                                // index 1, after the code-and-msg element.
                                if (mListCarTon == null) {
                                    mListCarTon = new ArrayList<CarTon>();
                                } else {
                                    mListCarTon.clear();
                                }

                                for (int i = 1; i < jsonArray.length(); i++) {
                                    CarTon carTon = new CarTon(jsonArray.getJSONObject(i));
                                    mListCarTon.add(carTon);
                                }

                                // When nothing matches, mCarTon keeps its 0 from
                                // showRegistConfirmDialog, so the first code is sent.
                                for (int i = 0; i < mListCarTon.size(); i++) {
                                    if (mListCarTon.get(i).getCode_name().equals(strCarTon)) {
                                        setCarTon(i);
                                        break;
                                    }
                                }

                                // The flag is set only on code 1000. On any failure mReqFail is
                                // set, and reqRegist stops waiting.
                                mReqTruckTon = true;
                            } else if (resultCode.equals("1001")) {
                                UIUtil.alert(getActivity(), "알림", "사용자 엑세스 인증토큰 조회 실패");
                            } else if (resultCode.equals("1002")) {
                                UIUtil.alert(getActivity(), "알림", "OpenAPI 사용 중지");
                            } else {
                                UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                            }
                        } catch (Exception e) {
                            if (MainActivity.isDebug) {
                                Log.d(TAG, "reqCarTon error : " + e.toString());
                            }
                            UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if (MainActivity.isDebug) {
                            Log.d(TAG, "reqCarTon http error!!!");
                        }
                        UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                    }
                    // Any reply that did not reach code 1000 leaves mReqTruckTon false and sets
                    // mReqFail here.
                    mReqFail |= !mReqTruckTon;
                }
            });

        } catch (Exception e) {
            // A failure while building or handing off the request also ends reqRegist's waiting.
            mReqFail = true;
            if (MainActivity.isDebug) {
                Log.d(TAG, "reqCarTon error : " + e.toString());
            }
            UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Removes the lot number from the end of the old-address name. Example: name "A B C 12-3" with bunji "12"
     * and ho "3" gives "A B C". An empty ho leaves just the bunji to remove.
     */
    String addr1OfOldAddr(AddrDetailDaum.OldAddr oldAddr) {

        // An empty bunji with an empty ho removes nothing, since every name ends with the empty
        // string, and only the trim applies.
        String siSId1 = oldAddr.getName();
        String dong = oldAddr.getBunji();

        if (oldAddr.getHo().length() > 0) {
            dong = dong + "-" + oldAddr.getHo();
        }

        return (siSId1.endsWith(dong) ? siSId1.substring(0, siSId1.length() - dong.length()) : siSId1).trim();
    }

    /**
     * Returns just the lot number that addr1OfOldAddr strips. Example: bunji "12" and ho "3" give
     * "12-3", and an empty ho gives "12".
     */
    String addr2OfOldAddr(AddrDetailDaum.OldAddr oldAddr) {

        String dong = oldAddr.getBunji();

        if (oldAddr.getHo().length() > 0) {
            dong = dong + "-" + oldAddr.getHo();
        }

        return dong;
    }

    /**
     * Stores a list index, not a ton value. getCarTon reads the code at this index from
     * mListCarTon.
     */
    void setCarTon(int n) {
        mCarTon = n;
    }

    /**
     * Maps a stored display string back to its enum. Unknown text falls back to CAR_TYPE_AUTO, and
     * a null string throws on equals.
     */
    Common.CAR_TYPE getCarTypeStrRvrs(String str) {

        if (str.equals("오토바이")) {
            return Common.CAR_TYPE.CAR_TYPE_AUTO;
        } else if (str.equals("다마스")) {
            return Common.CAR_TYPE.CAR_TYPE_DAMAS;
        } else if (str.equals("화물")) {
            return Common.CAR_TYPE.CAR_TYPE_TRUK;
        } else if (str.equals("밴")) {
            return Common.CAR_TYPE.CAR_TYPE_BAN;
        } else if (str.equals("라보")) {
            return Common.CAR_TYPE.CAR_TYPE_RABO;
        } else if (str.equals("지하철")) {
            return Common.CAR_TYPE.CAR_TYPE_SUBWAY;
        }

        return Common.CAR_TYPE.CAR_TYPE_AUTO;

    }

    /**
     * Unknown text falls back to REPEAT_TYPE_PYUNDO, which getRepeatType sends as "1".
     */
    Common.REPEAT_TYPE getRepeatTypeStrRvrs(String str) {

        if (str.equals("편도")) {
            return Common.REPEAT_TYPE.REPEAT_TYPE_PYUNDO;
        } else if (str.equals("경유")) {
            return Common.REPEAT_TYPE.REPEAT_TYPE_GYUNGYU;
        } else if (str.equals("왕복")) {
            return Common.REPEAT_TYPE.REPEAT_TYPE_WANGBOK;
        }

        return Common.REPEAT_TYPE.REPEAT_TYPE_PYUNDO;
    }

    /**
     * Unknown text falls back to MONEY_TYPE_SUNBUL, which getMoneyType sends as "1".
     */
    Common.MONEY_TYPE getMoneyTypeStrRvrs(String str) {

        if (str.equals("선불")) {
            return Common.MONEY_TYPE.MONEY_TYPE_SUNBUL;
        } else if (str.equals("착불")) {
            return Common.MONEY_TYPE.MONEY_TYPE_CHAKBUL;
        } else if (str.equals("신용")) {
            return Common.MONEY_TYPE.MONEY_TYPE_SINYONG;
        } else if (str.equals("송금")) {
            return Common.MONEY_TYPE.MONEY_TYPE_SONGGUM;
        } else if (str.equals("수금")) {
            return Common.MONEY_TYPE.MONEY_TYPE_SUGUM;
        }


        return Common.MONEY_TYPE.MONEY_TYPE_SUNBUL;
    }

    /**
     * Unknown text falls back to SELECT_TYPE_NORMAL, which getSelectType sends as "1".
     */
    Common.SELECT_TYPE getSelectTypeStrRvrs(String str) {

        if (str.equals("일반")) {
            return Common.SELECT_TYPE.SELECT_TYPE_NORMAL;
        } else if (str.equals("급송")) {
            return Common.SELECT_TYPE.SELECT_TYPE_FAST;
        } else if (str.equals("조조")) {
            return Common.SELECT_TYPE.SELECT_TYPE_ZOZO;
        } else if (str.equals("야간")) {
            return Common.SELECT_TYPE.SELECT_TYPE_NIGHT;
        }

        return Common.SELECT_TYPE.SELECT_TYPE_NORMAL;
    }

    /**
     * Unknown text falls back to MULGUN_TYPE_BONGTU, which getMulgunType sends as "1".
     */
    Common.MULGUN_TYPE getMulgunTypeStrRvrs(String str) {

        if (str.equals("서류봉투")) {
            return Common.MULGUN_TYPE.MULGUN_TYPE_BONGTU;
        } else if (str.equals("소박스")) {
            return Common.MULGUN_TYPE.MULGUN_TYPE_SMALLBOX;
        } else if (str.equals("중박스")) {
            return Common.MULGUN_TYPE.MULGUN_TYPE_MIDDLEBOX;
        } else if (str.equals("대박스")) {
            return Common.MULGUN_TYPE.MULGUN_TYPE_BIGBOX;
        }

        return Common.MULGUN_TYPE.MULGUN_TYPE_BONGTU;

    }


    /**
     * Car type codes run from "1" to "6" in enum order. CAR_TYPE_NONE gives an empty string.
     */
    String getCarType() {

        if (mCarType == Common.CAR_TYPE.CAR_TYPE_AUTO) {
            return "1";
        } else if (mCarType == Common.CAR_TYPE.CAR_TYPE_DAMAS) {
            return "2";
        } else if (mCarType == Common.CAR_TYPE.CAR_TYPE_TRUK) {
            return "3";
        } else if (mCarType == Common.CAR_TYPE.CAR_TYPE_BAN) {
            return "4";
        } else if (mCarType == Common.CAR_TYPE.CAR_TYPE_RABO) {
            return "5";
        } else if (mCarType == Common.CAR_TYPE.CAR_TYPE_SUBWAY) {
            return "6";
        }

        return "";
    }

    /**
     * Needs mCarTon to be a valid index into the list. reqRegist only calls this for trucks, and
     * by then mReqTruckTon has been set through a cached or fetched list.
     */
    String getCarTon() {

        if (mListCarTon != null) {
            return mListCarTon.get(mCarTon).getCode_no();
        }

        return "";
    }

    /**
     * The repeat codes are odd numbers: "1", "3" and "5". NONE gives an empty string.
     */
    String getRepeatType() {
        if (mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_PYUNDO) {
            return "1";
        } else if (mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_WANGBOK) {
            return "3";
        } else if (mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_GYUNGYU) {
            return "5";
        }

        return "";
    }

    /**
     * Payment codes run from "1" to "5". This is sent as pay_gbn only when the normal endpoint is
     * used.
     */
    String getMoneyType() {
        if (mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SUNBUL) {
            return "1";
        } else if (mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_CHAKBUL) {
            return "2";
        } else if (mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SINYONG) {
            return "3";
        } else if (mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SONGGUM) {
            return "4";
        } else if (mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SUGUM) {
            return "5";
        }

        return "";
    }

    /**
     * Speed codes are "1", "3", "5" and "7". This is sent as sfast only when the normal endpoint
     * is used.
     */
    String getSelectType() {
        if (mSelectType == Common.SELECT_TYPE.SELECT_TYPE_NORMAL) {
            return "1";
        } else if (mSelectType == Common.SELECT_TYPE.SELECT_TYPE_FAST) {
            return "3";
        } else if (mSelectType == Common.SELECT_TYPE.SELECT_TYPE_ZOZO) {
            return "5";
        } else if (mSelectType == Common.SELECT_TYPE.SELECT_TYPE_NIGHT) {
            return "7";
        }

        return "";
    }

    /**
     * Item size codes run from "1" to "4", from envelope to big box. NONE gives an empty string.
     */
    String getMulgunType() {

        if (mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_BONGTU) {
            return "1";
        } else if (mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_SMALLBOX) {
            return "2";
        } else if (mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_MIDDLEBOX) {
            return "3";
        } else if (mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_BIGBOX) {
            return "4";
        }

        return "";
    }

}
