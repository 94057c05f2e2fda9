/*
 * Shows the accounts the server returns for the cc_code and comp_no passed in the intent, filters
 * them by a search query and registers the one the user taps. reqAccount fills the shared session
 * fields m_code, cc_code and token from the response, and reqSetUp and reqJoin then send them back
 * with the tapped account. A tapped account with an empty user_id goes through reqSetUp with a
 * generated id, and any other goes through reqJoin. On success, both pass the account and the
 * second response object to init, which writes them to PreferenceUtil. Closing the success alert
 * sets RESULT_OK and finishes the activity.
 */
package st.quick.customer.page;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.AccountInfo;
import st.quick.customer.main.MainActivity;
import st.quick.customer.page.adapter.AccountListAdapter;

/**
 * The activity is its own item click listener, so every tap on a list row reaches onItemClick
 * below.
 */
public class SelectAccountActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Tag for the debug logs, which are written only while MainActivity.isDebug is set.
     */
    String TAG = SelectAccountActivity.class.getSimpleName();

    ListView listview;
    ActionBar mActionBar;
    Toolbar mToolbar;
    AccountListAdapter mAdapter;
    SearchView mSearchView;
    LinearLayout linear_no_result;

    /**
     * Session token taken from the third element of the account-list response and sent with every
     * setup and join request.
     */
    String token;
    String m_code;
    /**
     * Read from the intent first, then overwritten by the cc_code in the account-list response.
     */
    String cc_code;
    String comp_no;


    /**
     * Full, unfiltered account list; the search filter builds a new list from it and points the
     * adapter back to it when the query is cleared.
     */
    ArrayList<AccountInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance closes at once instead of rebuilding the screen, so the code below
        // runs only on a fresh start.
        if (savedInstanceState != null) {
            // 액티비티가 비정상적으로 종료되었을 경우 savedInstanceState가 null이 아니게 된다.
            finish();
            return;
        }

        setContentView(R.layout.activity_account_list_activity);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        // The up arrow arrives as android.R.id.home and is handled in onOptionsItemSelected as a
        // back press.
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("");

        listview = findViewById(R.id.listview);
        linear_no_result = findViewById(R.id.linear_no_result);
        mAdapter = new AccountListAdapter(SelectAccountActivity.this);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        // Missing extras come back as null and are still put into the request params as they are.
        cc_code = getIntent().getStringExtra("cc_code");
        comp_no = getIntent().getStringExtra("comp_no");

        // Passing true asks MyHttp to show its loading indicator while the list is fetched.
        reqAccount(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current data, which may be the filtered list, so it
        // matches the row the user sees.
        AccountInfo itemInfo = mAdapter.getItem(position);
        if( TextUtils.isEmpty(itemInfo.getUser_id())) {
            // A copy carries the new user_id, so the item keeps none and a failed setup is set up
            // again on the next tap.
            String id_value = itemInfo.getTel_no1()+"."+ Common.getIdentyPackageName(SelectAccountActivity.this);
            reqSetUp(true, new AccountInfo(itemInfo.getC_code(), itemInfo.getCompany_code(), itemInfo.getCompany_name(),
                    itemInfo.getCust_name(), itemInfo.getTel_no1(), itemInfo.getTel_no2(), id_value, itemInfo.getCharge_name()));
        }else {
            // Accounts that already have a user_id are registered with that id unchanged.
            reqJoin(itemInfo);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_select_account, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search box is the action view of the menu's search item; typing in it drives
        // queryTextListener.
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setQueryHint("이름이나 전화번호 검색");

        mSearchView.setOnQueryTextListener(queryTextListener);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up button is handled here; every other item falls through to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the account list. The JSON array reply holds code and msg at index 0, an object at
     * index 1 that is only logged, session fields at index 2, and one account per element from
     * index 3 on. Pass isShowLoding through to MyHttp's loading indicator.
     */
    public void reqAccount(boolean isShowLoding) {
        MyHttp http = new MyHttp();
        String url = MyHttp.host + MyHttp.company_list;

        try {
            RequestParams params = new RequestParams();
            params.put("cc_code", cc_code);
            params.put("comp_no", comp_no);
            if(MainActivity.isDebug) {
                Log.d(TAG, "reqAccount url : " + url);
                Log.d(TAG, "reqAccount params : " + params.toString());
            }

            http.get(SelectAccountActivity.this, url, params,isShowLoding, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String data) {
                    if (statusCode == MyHttp.HTTP_OK) {
                        if(MainActivity.isDebug)
                            Log.d(TAG, "data : " + data);

                        try {
                            JSONArray array = new JSONArray(data);
                            // An empty array makes getJSONObject(0) throw, which the catch below
                            // turns into the generic error alert.
                            JSONObject obj1 = array.getJSONObject(0);
                            String code = Common.jsonString(obj1, "code");
                            String msg = Common.jsonString(obj1, "msg");
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "obj1 : " + obj1.toString());
                                Log.d(TAG, "code : " + code);
                                Log.d(TAG, "msg : " + msg);
                            }

                            // A reply with a single element shows no alert and only runs the
                            // visibility update further down.
                            if (array.length() > 1) {
                                if (code.equals("1000")) {
                                    final JSONObject obj2 = array.getJSONObject(1);
                                    if(MainActivity.isDebug)
                                        Log.d(TAG, "obj2 : " + obj2.toString());

                                    // A reply of exactly two elements makes this lookup throw, so
                                    // the generic error alert appears instead of a list.
                                    final JSONObject obj3 = array.getJSONObject(2); //세션정보 +  사용자 이름, 전화번호
                                    m_code = Common.jsonString(obj3, "m_code");
                                    cc_code = Common.jsonString(obj3, "cc_code");
                                    token = Common.jsonString(obj3, "token");
                                    String telNo = Common.jsonString(obj3, "telNo");
                                    String name = Common.jsonString(obj3, "name");
                                    if(MainActivity.isDebug) {
                                        Log.d(TAG, "obj3 : " + obj3.toString());
                                        Log.d(TAG, "m_code : " + m_code);
                                        Log.d(TAG, "cc_code : " + cc_code);
                                        Log.d(TAG, "telNo : " + telNo);
                                    }

                                    // telNo and name are saved before the session fields are
                                    // checked, so they are stored even when the check below fails.
                                    PreferenceUtil.instance(SelectAccountActivity.this).set("telNo", telNo);
                                    PreferenceUtil.instance(SelectAccountActivity.this).set("name", name);

                                    // Returning here leaves onResponse entirely, so no accounts
                                    // are added and the visibility runnable below is skipped too.
                                    if (TextUtils.isEmpty(m_code) || TextUtils.isEmpty(cc_code) || TextUtils.isEmpty(token)) {
                                        UIUtil.alert(SelectAccountActivity.this, "알림", getString(R.string.api_err_msg));
                                        return;
                                    }

                                    // Accounts start at index 3; a reply of length 5 yields
                                    // indices 3 and 4, which is two accounts.
                                    for (int i = 3; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        if(MainActivity.isDebug)
                                            Log.d(TAG, "jsonObject : "+jsonObject);
                                        Gson gson = new GsonBuilder().create();
                                        // Gson maps each object's keys onto the matching
                                        // AccountInfo fields.
                                        AccountInfo info = gson.fromJson(jsonObject.toString(), AccountInfo.class);
                                        if(MainActivity.isDebug)
                                            Log.d(TAG, "account Info : "+info.toString());
                                        // Entries are appended to the existing list rather than
                                        // replacing it.
                                        list.add(info);
                                    }

                                    // The adapter gets the full list, the same one the search
                                    // filter restores when its query is empty.
                                    mAdapter.setData(list);
                                    mAdapter.notifyDataSetChanged();

                                } else if (code.equals("1001")) {
                                    UIUtil.alert(SelectAccountActivity.this, "알림", "사용자 엑세스 인증토큰 조회 실패");
                                } else if (code.equals("1002")) {
                                    UIUtil.alert(SelectAccountActivity.this, "알림", "OpenAPI 사용 중지");
                                } else if (code.equals("9000")) {
                                    UIUtil.alert(SelectAccountActivity.this, "알림", "거래처 코드 조회 실패");
                                } else {
                                    UIUtil.alert(SelectAccountActivity.this, "알림", getString(R.string.api_err_msg));
                                }

                            }
                        } catch (Exception e) {
                            if(MainActivity.isDebug)
                                Log.d(TAG, "error : " + e.toString());
                            UIUtil.alert(SelectAccountActivity.this, "알림", getString(R.string.api_err_msg));
                        }


                    } else {
                        if(MainActivity.isDebug)
                            Log.d(TAG, "http error!!!!");
                        UIUtil.alert(SelectAccountActivity.this, "알림", getString(R.string.api_err_msg));
                    }

                    // Runs after every path that reaches it, error alerts included, and shows the
                    // empty view whenever the adapter holds zero items.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mAdapter.getCount() > 0) {
                                listview.setVisibility(View.VISIBLE);
                                linear_no_result.setVisibility(View.GONE);
                            } else {
                                listview.setVisibility(View.GONE);
                                linear_no_result.setVisibility(View.VISIBLE);
                            }
                        }
                    });


                }
            });
        } catch (Exception e) {
            UIUtil.alert(SelectAccountActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Filters the shown accounts as the query text changes, without ever changing the list field
     * itself.
     */
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves a submitted query to the SearchView's default handling.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            ArrayList<AccountInfo> result_list = new ArrayList<>();
            // A row matches when tel_no1, tel_no2 or charge_name contains the text as a
            // case-sensitive substring; for example "1234" matches a tel_no1 of "01012345678".
            if (newText.length() > 0) { // 검색어가 올 경우
                for (int i = 0; i < list.size(); i++) {
                    String phone = list.get(i).getTel_no1();
                    String tel_no2 = list.get(i).getTel_no2();
                    String name = list.get(i).getCharge_name();
                    if (phone.contains(newText) || tel_no2.contains(newText) ||  name.contains(newText))
                        result_list.add(list.get(i));
                }

                // The adapter is pointed at the new result list, while the list field keeps every
                // account.
                mAdapter.setData(result_list);
                mAdapter.notifyDataSetChanged();

                if (mAdapter.getCount() > 0) {
                    listview.setVisibility(View.VISIBLE);
                    linear_no_result.setVisibility(View.GONE);
                } else {
                    listview.setVisibility(View.GONE);
                    linear_no_result.setVisibility(View.VISIBLE);
                }
            } else {

                // An empty query restores the full list.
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
            // Returning false leaves the default SearchView handling in place.
            return false;
        }
    };
    /**
     * Sets up the customer for an account that had no user_id. It sends the session fields, c_code
     * and the generated user_id carried by the copied account. On code 1000 with at least two
     * elements, init stores the account and the second object before the success alert is shown.
     */
    public void reqSetUp(boolean lodingBar, AccountInfo info) {

        MyHttp http = new MyHttp();
        String url = MyHttp.host + MyHttp.customer_setup;

        try {

            RequestParams param = new RequestParams();
            param.put("m_code", m_code);
            param.put("cc_code", cc_code);
            param.put("token", token);
            param.put("c_code", info.getC_code());
            param.put("user_id", info.getUser_id());

            if(MainActivity.isDebug) {
                Log.d(TAG, "reqSetUp url : " + url);
                Log.d(TAG, "reqSetUp params : " + param);
            }

            http.get(SelectAccountActivity.this,url, param, lodingBar, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String data) {
                    if (statusCode == MyHttp.HTTP_OK) {
                        if(MainActivity.isDebug)
                            Log.d(TAG, "data : " + data);
                        try {
                            JSONArray array = new JSONArray(data);
                            JSONObject obj1 = array.getJSONObject(0);
                            String code = Common.jsonString(obj1, "code");
                            String msg = Common.jsonString(obj1, "msg");

                            if(MainActivity.isDebug) {
                                Log.d(TAG, "obj1 : " + obj1.toString());
                                Log.d(TAG, "code : " + code);
                                Log.d(TAG, "msg : " + msg);
                            }

                            // A reply with a single element neither stores anything nor alerts.
                            if (array.length() > 1) {
                                if (code.equals("1000")) {
                                    JSONObject obj2 = array.getJSONObject(1);

                                    // Preferences are written before the alert, so they are stored
                                    // even if the dialog is never dismissed.
                                    init(info,obj2);

                                    // The click listener is empty; the result is set only in the
                                    // dismiss listener, which runs however the dialog is closed.
                                    UIUtil.alert(SelectAccountActivity.this, "정상적으로 등록이 완료 되었습니다.", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // RESULT_OK lets the calling screen know that
                                            // registration finished and the preferences are
                                            // filled.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });


                                } else if (code.equals("1001")) {
                                    UIUtil.alert(SelectAccountActivity.this, "알림", "사용자 엑세스 인증토큰 조회 실패");
                                } else if (code.equals("1002")) {
                                    UIUtil.alert(SelectAccountActivity.this, "알림", "OpenAPI 사용 중지");
                                } else {
                                    UIUtil.alert(SelectAccountActivity.this, "알림", getString(R.string.api_err_msg));
                                }
                            }
                        } catch (Exception e) {
                            UIUtil.alert(SelectAccountActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        UIUtil.alert(SelectAccountActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception ex) {
            if(MainActivity.isDebug)
                Log.d(TAG, "error : " + ex.toString());
            // Outside the anonymous callback, this is the activity itself.
            UIUtil.alert(this, "알림", getString(R.string.api_err_msg));
        }
    }
    /**
     * Registers an account that already has a user_id, using the same parameters as reqSetUp. This
     * http.get overload takes no loading flag. A 1000 code stores the result and finishes, and
     * each known failure code maps to its own registration message.
     */
    void reqJoin(AccountInfo info) {
        MyHttp http = new MyHttp();
        String url = MyHttp.host + MyHttp.member_regist_stn; //회원가입

        try {
            RequestParams param = new RequestParams();
            param.put("m_code", m_code);
            param.put("cc_code", cc_code);
            param.put("token", token);
            param.put("c_code", info.getC_code());
            param.put("user_id", info.getUser_id());
            if(MainActivity.isDebug) {
                Log.d(TAG, "reqJoin url : " + url);
                Log.d(TAG, "reqJoin params : " + param);
            }

            http.get(SelectAccountActivity.this,url, param,  new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String data) {
                    if (statusCode == MyHttp.HTTP_OK) {
                        try {
                            if(MainActivity.isDebug)
                                Log.d(TAG, "join result data : " + data);

                            JSONArray array = new JSONArray(data);
                            // An empty array produces neither an alert nor a stored result.
                            if (array.length() > 0) {
                                JSONObject jsonObject = array.getJSONObject(0);
                                String j_code = Common.jsonString(jsonObject, "code");
                                String j_msg = Common.jsonString(jsonObject, "msg");
                                if (j_code.equals("1000")) {
                                    // Code 1000 with only the status element shows nothing and
                                    // keeps the activity open.
                                    if (array.length() > 1) { //성공
                                        JSONObject obj2 = array.getJSONObject(1);

                                        init(info,obj2);

                                        UIUtil.alert(SelectAccountActivity.this, "정상적으로 등록이 완료 되었습니다.", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }, new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });

                                    }
                                } else if (j_code.equals("1001")) {
                                    // Codes from 2001 onward are field-level validation failures
                                    // reported by the server, each with its own message.
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "사용자 엑세스 인증토큰 조회 실패");
                                } else if (j_code.equals("1002")) {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "OpenAPI 사용 중지");
                                } else if (j_code.equals("2001")) {
                                    UIUtil.alert(SelectAccountActivity.this, "회원가입 실패", "회원아이디를 입력해주세요.");
                                } else if (j_code.equals("2002")) {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "이용제한된 회원아이디입니다.");
                                } else if (j_code.equals("2003")) {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "회원아이디가 중복입니다.");
                                } else if (j_code.equals("2004")) {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "비밀번호를 입력해주세요.");
                                } else if (j_code.equals("2005")) {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "비밀번호는 5자리~10자리를 입력해주세요.");
                                } else if (j_code.equals("2006")) {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "비밀번호를 확인해 주세요.");
                                } else if (j_code.equals("2007")) {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "비밀번호가 일치하지 않습니다.");
                                } else if (j_code.equals("3001")) {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "상호(고객명)를 입력해주세요.");
                                } else if (j_code.equals("3002")) {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "기준동을 입력해주세요.");
                                } else if (j_code.equals("3003")) {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "전화번호를 입력해주세요.");
                                } else if (j_code.equals("4001")) {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", "이메일주소가 유효하지 않습니다.");
                                } else {
                                    UIUtil.alert(SelectAccountActivity.this, "등록 실패", getString(R.string.api_err_msg));
                                }
                            }

                        } catch (Exception e) {
                            if(MainActivity.isDebug)
                                Log.d(TAG, "Json Parse Error : " + e.toString());
                            UIUtil.alert(SelectAccountActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if(MainActivity.isDebug)
                            Log.d(TAG, "error data : " + data);
                        // A non-OK HTTP status uses the single-message alert overload, with no
                        // title.
                        UIUtil.alert(SelectAccountActivity.this, getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception e) {
            if(MainActivity.isDebug)
                Log.d(TAG, "Exception e : " + e.toString());
            UIUtil.alert(this, "알림", getString(R.string.api_err_msg));
        }
    }
    /**
     * Saves the session values, then the tapped account's phone, user_id, company code, customer
     * name and company name, then five fields read from the server object obj. charge_name comes
     * from obj, not from info.
     */
    public void init(AccountInfo info, JSONObject obj) {

        // m_code, cc_code and token are the values the account-list response left in the fields,
        // and they are stored under the keys "mcode", "cccode" and "token".
        PreferenceUtil.instance(SelectAccountActivity.this).set("mcode", m_code);
        PreferenceUtil.instance(SelectAccountActivity.this).set("cccode", cc_code);
        PreferenceUtil.instance(this).set("token", token);

        String phone = info.getTel_no1();
        PreferenceUtil.instance(this).set(PreferenceUtil.USER_PHONE, phone);
        // For a set-up account this is the generated tel_no1-plus-package id, because reqSetUp is
        // given the copy that carries it.
        PreferenceUtil.instance(this).set(PreferenceUtil.USER_ID, info.getUser_id());
        PreferenceUtil.instance(this).set(PreferenceUtil.COMP_NO, info.getCompany_code());

        PreferenceUtil.instance(this).set(PreferenceUtil.CUST_NAME, info.getCust_name());
        PreferenceUtil.instance(this).set(PreferenceUtil.UPCHEA_NAME, info.getCompany_name());

        // Each value is read with Common.jsonString, the same helper used for the response codes
        // above.
        String department_name = Common.jsonString(obj, "department_name"); //부서명
        String dong_name = Common.jsonString(obj, "dong_name"); //주소
        String credit_code = Common.jsonString(obj, "credit_code"); //과금종류
        String location = Common.jsonString(obj, "location");  //풀 주소
        String charge_name = Common.jsonString(obj, "charge_name");
        if (MainActivity.isDebug) {
            Log.d(TAG, "부서명 : " + department_name);
            Log.d(TAG, "주소 : " + dong_name);
            Log.d(TAG, "요금타입 : "+credit_code);
            Log.d(TAG, "풀 주소 : " + location);
            Log.d(TAG, "stn 고객명 : " + charge_name);
        }

        PreferenceUtil.instance(this).set(PreferenceUtil.DEPARTMENT, department_name);
        PreferenceUtil.instance(this).set(PreferenceUtil.USER_ADDR, dong_name);
        PreferenceUtil.instance(SelectAccountActivity.this).set(PreferenceUtil.CREDIT_CODE,credit_code);

        PreferenceUtil.instance(SelectAccountActivity.this).set(PreferenceUtil.LOCATION,location);
        PreferenceUtil.instance(SelectAccountActivity.this).set(PreferenceUtil.CHARGE_NAME,charge_name);
    }
}
