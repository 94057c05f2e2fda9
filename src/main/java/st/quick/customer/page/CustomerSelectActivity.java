/*
 * Shows the signed-in user's customer list, fetched from the app's server, and returns one chosen
 * customer to the calling screen as a pickup or drop-off point. The list request starts in
 * onCreate, and its callback fills both the adapter and the `list` field. The search box narrows
 * the adapter to matches from `list`. A row tap stores its index in `postion` and opens a dialog
 * whose start and end buttons turn that row into a `PosRecent`. If the row has no coordinates, a
 * Kakao address search fills them in first. Either way the activity then sets an OK result and
 * finishes.
 */
package st.quick.customer.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import st.quick.customer.common.MsgDialog;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.CoordAddrKakao;
import st.quick.customer.data.Customer;
import st.quick.customer.data.CustomerInfo;
import st.quick.customer.data.PosRecent;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.MainActivity;
import st.quick.customer.page.adapter.CustomerListAdapter;

/**
 * Handles row taps itself through OnItemClickListener. The View.OnClickListener callback only runs
 * the repeat-click guard.
 */
public class CustomerSelectActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Log tag. Every Log.d call here runs only when `MainActivity.isDebug` is true.
     */
    String TAG = CustomerSelectActivity.class.getSimpleName();
    Toolbar mToolbar;
    ActionBar mActionBar;
    SearchView mSearchView;
    LinearLayout linear_no_result;
    ListView listview;
    CustomerListAdapter mAdapter;
    String mStartEnd;
    String mMode;

    /**
     * Full unfiltered list from the last server reply. The search filter always reads from it and
     * restores it when the query is cleared, so the adapter may hold a filtered subset while this
     * stays complete.
     */
    ArrayList<Customer> list;
    /**
     * Adapter index of the last tapped row, -1 before any tap. Both start/end dialog listeners
     * read it later, so it must be set before the dialog shows.
     */
    int postion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation after process death or a configuration change, the activity finishes
        // instead of rebuilding. No setResult runs on this path, so the caller receives Android's
        // default RESULT_CANCELED.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_recent_select);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("주거래처 목록");

        listview = (ListView) findViewById(R.id.listview);
        linear_no_result = (LinearLayout) findViewById(R.id.linear_no_result);
        // The adapter is attached empty. reqCustomerList's callback later hands it the parsed
        // list.
        mAdapter = new CustomerListAdapter(this);
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(this);

        // Runs asynchronously, so the screen appears before any rows arrive.
        reqCustomerList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MainActivity.isDebug) Log.d(TAG, "onItemClick!!");

        // Saved in a field because the dialog's button listeners run later, outside this call, and
        // have no other way to learn which row was chosen.
        postion = position;


        if (postion >= 0) {

            MsgDialog msg = new MsgDialog(this);
            msg.setMsgType(mActionBar.getTitle().toString(),
                    "출발지/도착지를 선택해 주세요.",
                    MsgDialog.MB_POSRESENT);
            // The same dialog offers both choices. The button pressed decides whether the row
            // becomes the start or the end point.
            msg.setStartPosClickListener(mStartPosClickListener);
            msg.setEndPosClickListener(mEndPosClickListener);
            // Cancelling only dismisses the dialog. The activity stays open, so another row can be
            // picked.
            msg.setCancelClickLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            msg.show();
        }
    }

    /**
     * Copies the tapped customer into a `PosRecent` and returns it tagged "start". `postion`
     * indexes the adapter's current data, which may be a filtered subset, so it matches what the
     * user saw.
     */
    View.OnClickListener mStartPosClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Customer c = mAdapter.getItem(postion);
            PosRecent recent = new PosRecent(0, c.getIdServer(), "", c.getName(), c.getPhone(), c.getAddr(), c.getAddr2(), c.getLon(), c.getLat(), c.getIsDong(), c.getName(), c.getDepartment_name(), c.getAddr2());

            if (MainActivity.isDebug) {
                Log.d(TAG, "lon : " + recent.getLon());
                Log.d(TAG, "lat : " + recent.getLat());
            }

            // TextUtils.isEmpty is true for both null and "". A customer missing either coordinate
            // is geocoded first, and that callback sets the result and finishes.
            if (TextUtils.isEmpty(recent.getLon()) || TextUtils.isEmpty(recent.getLat())) {
                // no coordinates yet: look them up from the address
                reqCoordOfAddr(recent, "start");
            } else {
                // The caller reads the `PosRecent` under "recent" and the role under "startEnd".
                Intent data = new Intent();
                data.putExtra("recent", recent);
                data.putExtra("startEnd", "start");

                setResult(RESULT_OK,data);
                finish();
            }
        }
    };
    /**
     * Mirror of the start listener. The only difference is the "end" tag passed to the geocoder or
     * put in the result.
     */
    View.OnClickListener mEndPosClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Customer c = mAdapter.getItem(postion);
            PosRecent recent = new PosRecent(0, c.getIdServer(), "", c.getName(), c.getPhone(), c.getAddr(), c.getAddr2(), c.getLon(), c.getLat(), c.getIsDong(), c.getName(), c.getDepartment_name(), c.getAddr2());

            if (MainActivity.isDebug) {
                Log.d(TAG, "lon : " + recent.getLon());
                Log.d(TAG, "lat : " + recent.getLat());
            }

            if (TextUtils.isEmpty(recent.getLon()) || TextUtils.isEmpty(recent.getLat())) {
                // no coordinates yet: look them up from the address
                reqCoordOfAddr(recent, "end");
            } else {
                Intent data = new Intent();
                data.putExtra("recent", recent);
                data.putExtra("startEnd", "end");

                setResult(RESULT_OK,data);
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Common.isRepeat is checked and then the method returns, so no view routes a real action
        // through here.
        if (Common.isRepeat())
            return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_account, menu);
        MenuItem item;

        item = menu.findItem(R.id.action_search);
        // The search field is the action view of the menu's search item. It exists only after the
        // menu inflates, which is why the query listener is attached here.
        mSearchView = (SearchView) item.getActionView();

        mSearchView.setQueryHint("이름이나 상호명으로 검색");
        mSearchView.setOnQueryTextListener(queryTextListener);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Live filter over `list`. It replaces the adapter's data on each keystroke and switches
     * between the list and the no-result panel.
     */
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit handling to SearchView's default behaviour. Filtering
            // happens as the text changes, not on submit.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            ArrayList<Customer> data = new ArrayList<Customer>();
            // A non-empty query builds a new subset. An empty query, for example after clearing
            // the box, puts the full `list` back into the adapter.
            if (newText.length() > 0) {
                String compName = "";
                String dutyName = "";

                for (int i = 0; i < list.size(); i++) {
                    compName = list.get(i).getName();
                    dutyName = list.get(i).getDuty_name();

                    // A case-sensitive substring match on the name or the duty name. For example,
                    // "Kim" matches "Kim Trading" by name, but "kim" does not.
                    if (compName.contains(newText) || dutyName.contains(newText)) {
                        data.add(list.get(i));
                    }
                }
                mAdapter.setData(data);
                mAdapter.notifyDataSetChanged();
                // Visibility follows the filtered count. Zero matches hides the list view and
                // shows the empty-result panel.
                if (mAdapter.getCount() > 0) {
                    listview.setVisibility(View.VISIBLE);
                    linear_no_result.setVisibility(View.GONE);
                } else {
                    listview.setVisibility(View.GONE);
                    linear_no_result.setVisibility(View.VISIBLE);
                }
            } else {
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getCount() > 0) {
                    listview.setVisibility(View.VISIBLE);
                    linear_no_result.setVisibility(View.GONE);
                } else {
                    listview.setVisibility(View.GONE);
                    linear_no_result.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A click handler for a row delete control. It reads the item from the view's tag, asks for
     * confirmation, and then removes that object from the adapter's data list only. The `list`
     * field and the server are not touched.
     */
    View.OnClickListener onClickDelete = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final PosRecent selectedPos = (PosRecent) v.getTag();

            UIUtil.alert(CustomerSelectActivity.this, "", "선택한 항목을 삭제하시겠습니까?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.getData().remove(selectedPos);
                    // After removal, a non-empty list is refreshed and kept visible. If the
                    // removal emptied it, the no-result panel shows instead.
                    if (mAdapter.getCount() > 0) {
                        listview.setVisibility(View.VISIBLE);
                        linear_no_result.setVisibility(View.GONE);

                        mAdapter.notifyDataSetChanged();
                    } else {
                        listview.setVisibility(View.GONE);
                        linear_no_result.setVisibility(View.VISIBLE);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    };

    /**
     * Fetches the customer list with a GET request. Its parameters are the two codes from
     * SDKConfig, the token and user id from Common, and type=JSON. The callback parses the reply
     * into `list`, then shows or hides the list view based on how many customers were parsed.
     */
    void reqCustomerList() {
        MyHttp http = new MyHttp();
        String api = MyHttp.host + MyHttp.customer_list;
        if (MainActivity.isDebug) Log.d(TAG, "reqCustomerList api url : " + api);

            // Replaced before the request goes out. Until the reply arrives, the search filter
            // works against an empty list.
            list = new ArrayList<Customer>();
        final SDKConfig config = SDKConfig.getInstance();

        try {
            //add param
            RequestParams params = new RequestParams();
            params.put("m_code", config.getMCode());
            params.put("cc_code", config.getCcode());
            params.put("token", Common.getToken());
            params.put("user_id", Common.getId());
            params.put("type", "JSON");

            if (MainActivity.isDebug) Log.d(TAG, "reqCustomerList api params : " + params.toString());
            //request
            http.get(this, api, params, new MyHttpResponse() {
                @Override
                public void onResponse(int status, String responseBody) {
                    if (status == MyHttp.HTTP_OK) {
                        if (MainActivity.isDebug) Log.d(TAG, "data : " + responseBody);

                        try {
                            // parser response
                            JSONArray DataArray = new JSONArray(responseBody);
                            // The reply is a JSON array whose first element carries the status
                            // `code` and `msg` fields.
                            JSONObject obj1 = DataArray.getJSONObject(0);

                            //parsing code, msg
                            String code = Common.jsonString(obj1, "code");
                            String msg = Common.jsonString(obj1, "msg");

                            if (MainActivity.isDebug) {
                                Log.d(TAG, "obj1 : " + obj1.toString());
                                Log.d(TAG, "code : " + code);
                                Log.d(TAG, "msg : " + msg);
                            }


                            // A single-element reply skips all parsing and alerts, so the list
                            // stays empty and only the no-result panel shows.
                            if(DataArray.length() > 1) {
                                if (code.equals("1000")) {
                                    // customer entries start at index 2
                                    for (int i=2; i< DataArray.length(); i++) {
                                        if (MainActivity.isDebug) Log.d(TAG, "jsonObject : " + DataArray.getJSONObject(i));
                                        // Each element is mapped through Gson onto CustomerInfo's
                                        // field names.
                                        CustomerInfo customerInfo = new GsonBuilder().create().fromJson(DataArray.getJSONObject(i).toString(), CustomerInfo.class);
                                        if (MainActivity.isDebug) Log.d(TAG, "customer Info : " + customerInfo.toString());

                                        //parsing data
                                        String idServer = customerInfo.getCompany_serial();
                                        String companyName = customerInfo.getCompany_name();
                                        String dutyName = customerInfo.getDuty_name();
                                        String phone = customerInfo.getTel_number();
                                        // The region parts are joined with single spaces, so sido
                                        // "A", gugun "B" and dong "C" give "A B C". The detail
                                        // address stays separate in addr2.
                                        String addr = customerInfo.getSido()+ " " + customerInfo.getGugun() + " " + customerInfo.getDong();
                                        String addr2 = customerInfo.getAddress_detail();
                                        String deptName = customerInfo.getDepartment_name();

                                        if (MainActivity.isDebug) {
                                            Log.d(TAG, "companyName : " + companyName);
                                            Log.d(TAG, "dutyName : " + dutyName);
                                            Log.d(TAG, "phone : " + phone);
                                            Log.d(TAG, "addr : " + addr);
                                            Log.d(TAG, "addr2 : " + addr2);
                                            Log.d(TAG, "deptName : " + deptName);
                                        }

                                        // Built with two empty strings and "true" in fixed slots.
                                        // These rows carry no server-supplied value for those
                                        // fields.
                                        Customer tems = new Customer(idServer, companyName, dutyName, phone, addr, addr2, "", "", "true", deptName);
                                        list.add(tems);
                                    }
                                } else if (code.equals("1001")) {
                                    // The alerts for "1001" and "1002" use fixed messages. Any
                                    // other code falls to the generic API error string.
                                    UIUtil.alert(CustomerSelectActivity.this, "알림", "사용자 엑세스 인증토큰 조회 실패");
                                } else if (code.equals("1002")) {
                                    UIUtil.alert(CustomerSelectActivity.this, "알림", "OpenAPI 사용 중지");
                                } else {
                                    if (MainActivity.isDebug) Log.d(TAG, "error : error !!!!");

                                    UIUtil.alert(CustomerSelectActivity.this, "알림", getString(R.string.api_err_msg));
                                }
                            }
                        } catch (Exception e) {
                            // A parse error part way through shows the generic alert. The
                            // visibility block below still runs, so customers parsed before the
                            // error are still shown.
                            if (MainActivity.isDebug) Log.d(TAG, "error : " + e.toString());

                            UIUtil.alert(CustomerSelectActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if (MainActivity.isDebug) Log.d(TAG, "error : error !!!!");

                        UIUtil.alert(CustomerSelectActivity.this, "알림", getString(R.string.api_err_msg));
                    }

                    // Runs on every reply, success or failure, so the screen always leaves its
                    // loading state.
                    if (list.size() > 0) {
                        listview.setVisibility(View.VISIBLE);
                        linear_no_result.setVisibility(View.GONE);

                        mAdapter.setData(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        listview.setVisibility(View.GONE);
                        linear_no_result.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {

            if (MainActivity.isDebug) Log.d(TAG, "error : " + e.toString());

            // Catches failures while building or sending the request. The callback's own failures
            // are caught inside it.
            UIUtil.alert(this, "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Geocodes a customer's address with the Kakao local address search. On success it writes
     * lon/lat into `recent` and returns it with the given start/end tag, as the direct path does.
     */
    private void reqCoordOfAddr(final PosRecent recent, final String startEnd) {
        SDKConfig config = SDKConfig.getInstance();

        MyHttp http = new MyHttp();
        String api = "https://dapi.kakao.com/v2/local/search/address.json";

        if (MainActivity.isDebug) Log.d(TAG, "reqCoordOfAddr api url : " + api);

        try {
            //add param
            RequestParams params = new RequestParams();
            String addr = recent.getAddr();
            String addr2 = recent.getAddr2();
            // Avoids repeating the region when the detail address already contains it. For
            // example, addr "X Y" and addr2 "12-3" give "X Y 12-3", while addr2 "X Y 12-3" is sent
            // unchanged.
            addr2 = addr2.contains(addr) ? addr2 : addr + " " + addr2;
            params.put("query", addr2);
            params.put("page", "1");
            // page=1 and size=1 ask for only the top match, which is the one element read below.
            params.put("size", "1");

            if (MainActivity.isDebug) Log.d(TAG, "reqCoordOfAddr api params : " + params.toString());
            // This overload also takes the API key from SDKConfig.getDaumAPI, used to authorize
            // the Kakao request.
            http.get(this, api, config.getDaumAPI(), params, new MyHttpResponse() {
                @Override
                public void onResponse(int status, String responseBody) {
                    if (status == MyHttp.HTTP_OK) {
                        try {
                            JsonObject res = new JsonParser().parse(responseBody).getAsJsonObject();

                            // With no "documents" key the callback does nothing: no alert and no
                            // result, so the activity stays open. An empty array makes get(0)
                            // throw, which the catch below turns into an alert.
                            if (res.has("documents")) {
                                JsonArray docs = res.get("documents").getAsJsonArray();
                                JsonObject doc = docs.get(0).getAsJsonObject();

                                CoordAddrKakao data = new Gson().fromJson(doc, CoordAddrKakao.class);

                                // Kakao gives x as longitude and y as latitude, both as strings.
                                // Double.valueOf throws on malformed text, and that is handled by
                                // the same catch.
                                double lat = Double.valueOf(data.getY());
                                double lng = Double.valueOf(data.getX());

                                if (MainActivity.isDebug) {
                                    Log.d(TAG, "lat : " + lat);
                                    Log.d(TAG, "lng : " + lng);
                                }

                                // The coordinates go back to strings because PosRecent stores
                                // lon/lat as strings, as the isEmpty checks in the listeners show.
                                String lon = String.valueOf(lng);
                                String lat2 = String.valueOf(lat);

                                recent.setLon(lon);
                                recent.setLat(lat2);

                                if (MainActivity.isDebug) {
                                    Log.d(TAG, "send PosRecent data : " + recent.toString());
                                    Log.d(TAG, "startEnd : " + startEnd);
                                    Log.d(TAG, "deptName : " + recent.getDeptName());
                                    Log.d(TAG, "location : " + recent.getLocation());
                                }

                                Intent intent = new Intent();
                                intent.putExtra("recent", recent);
                                intent.putExtra("startEnd", startEnd);

                                // This result has the same shape as the one from the listeners
                                // when coordinates already exist, so the caller needs no separate
                                // handling.
                                setResult(RESULT_OK,intent);
                                finish();
                            }


                        } catch (Exception e) {
                            // Any parse or conversion failure shows the generic alert and keeps
                            // the dialog flow open for another pick.
                            if (MainActivity.isDebug) Log.d(TAG, "error : " + e.toString());

                            UIUtil.alert(CustomerSelectActivity.this, "알림", getString(R.string.api_err_msg));

                        }
                    } else {
                        // A non-OK HTTP status shows the same generic alert as a parse failure.
                        if (MainActivity.isDebug) Log.d(TAG, "error : 연결실패!!!");

                        UIUtil.alert(CustomerSelectActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception e) {
            // Catches errors that occur while the request is being set up. No network call has
            // been made at that point.
            if (MainActivity.isDebug) Log.d(TAG, "error : " + e.toString());

            UIUtil.alert(this, "알림", getString(R.string.api_err_msg));

        }
    }
}
