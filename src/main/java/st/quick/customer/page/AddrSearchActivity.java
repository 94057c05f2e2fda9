/*
 * Lets the user search for an address and returns the chosen one to the calling activity as result
 * extras. On open it fills the list with recent start or end addresses read from DBManager. A
 * search calls the old-address zipcode API through reqSearch. That response handler posts message
 * 0 to mHandler, which runs reqSearchNew for the same text, so road-name results are added after
 * the old ones. Both requests share mText, mPage and mNewAdapter, and each hides the paging
 * spinner when its response arrives. Tapping a row packs its fields into an Intent and finishes
 * with RESULT_OK.
 */
package st.quick.customer.page;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DBManager;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.Addr;
import st.quick.customer.data.NewAddr;
import st.quick.customer.data.PosRecent;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.MainActivity;
import st.quick.customer.page.adapter.AddrListAdapter;
import st.quick.customer.page.adapter.NewAddrListAdapter;

public class AddrSearchActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    String TAG = AddrSearchActivity.class.getSimpleName();

    ImageView imageview_back;
    TextView textview_title;
    EditText edittext_name;
    FrameLayout frame_search;

    ListView listview;
    LinearLayout mLinearHeader;
    LinearLayout linear_no_result;
    TextView textview_recent_header_title;
    LinearLayout linear_loading_footer;
    ProgressBar progress_more_page;


    public final int TAB_DONG = 0;
    public final int TAB_DORO = 1;

    AddrListAdapter mAdapter;
    NewAddrListAdapter mNewAdapter;

    /**
     * Paging values are kept as strings because they go straight into the request parameters.
     * mPage is reset to "1" on each new search and raised by one per onMore call, e.g. "1" becomes
     * "2".
     */
    String mLimit = "1000";
    String mPage = "1";
    /**
     * mText holds the last searched text, so mHandler and onMoreListener can repeat the search
     * without reading the EditText again.
     */
    String mText = "";

    /**
     * Created on the thread that builds the activity, so handleMessage runs there too. Message 0
     * is sent by reqSearch after every parsed HTTP_OK response, whatever its code, so the
     * road-name search follows the old-address search.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // 구주소 정상 호출 후 신주소 api 호출
                    String msgText = (String) msg.obj;
                    // showProgress is true here even when the old search was a quiet paging
                    // request.
                    reqSearchNew(mText, true);
                    break;
            }
        }
    };

    /**
     * Loads the next page of the old-address search with the saved text, and the footer spinner
     * stays visible until a response handler hides it. Because reqSearch ends by posting message
     * 0, a page request is also followed by a road-name search whose results are added to the
     * list.
     */
    OnMore onMoreListener = new OnMore() {
        @Override
        public void onMore() {
            int page = Integer.parseInt(mPage)+1;
            mPage = ""+page;
            progress_more_page.setVisibility(View.VISIBLE);
            reqSearch(mText, false);
        }
    };


    public interface OnMore{
        void onMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity is closed instead of rebuilt, so the caller receives
        // RESULT_CANCELED and no address.
        if(savedInstanceState != null){
            finish();
            return;
        }

        setContentView(R.layout.activity_addr_search);

        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        textview_title = (TextView) findViewById(R.id.textview_title);
        edittext_name = (EditText) findViewById(R.id.edittext_name);
        frame_search = (FrameLayout) findViewById(R.id.frame_search);

        // The header shows the recent-address title and is removed once a search returns rows, so
        // item positions must be read through getHeaderViewsCount.
        mLinearHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_addr_search_list_header, null, false);
        textview_recent_header_title = (TextView) mLinearHeader.findViewById(R.id.textview_recent_header_title);
        listview = (ListView) findViewById(R.id.listview);
        linear_no_result = (LinearLayout) findViewById(R.id.linear_no_result);

        imageview_back.setOnClickListener(this);
        frame_search.setOnClickListener(this);


        // listview header
        listview.addHeaderView(mLinearHeader);

        // listview footer

        linear_loading_footer = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_loading_footer, null, false);
        // The paging spinner starts hidden. onMoreListener shows it and both response handlers
        // hide it.
        progress_more_page = (ProgressBar) linear_loading_footer.findViewById(R.id.progress_more_page);
        progress_more_page.setVisibility(View.GONE);
        listview.addFooterView(linear_loading_footer);

        // listview adapter
        mAdapter = new AddrListAdapter(this);
        mNewAdapter = new NewAddrListAdapter(this);
        // Recent entries and search results all live in mNewAdapter.
        listview.setAdapter(mNewAdapter);
        mAdapter.setIsRoad(false);

        listview.setVisibility(View.GONE);
        linear_no_result.setVisibility(View.GONE);

        listview.setOnItemClickListener(this);

        edittext_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED covers the Enter key of a hardware keyboard and
                // IME_ACTION_SEARCH covers the soft keyboard's search key. Both run the same path
                // as tapping frame_search, including the repeat check.
                if(actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH){
                    onClick(frame_search);
                    return true;
                }
                return false;
            }
        });

        // search recent data
        if(getIntent() != null){
            List<PosRecent> posRecents = new ArrayList();
            Cursor cursor;
            String startEnd = getIntent().getStringExtra("startEnd");
            // Any value other than "start", or no extra at all, shows the recent destinations.
            if(startEnd != null && startEnd.equals("start")){
                textview_recent_header_title.setText("최근 발송 출발지");
                cursor = DBManager.instance(this).getStartList();
            }else{
                textview_recent_header_title.setText("최근 발송 목적지");
                cursor = DBManager.instance(this).getEndList();
            }

            while(cursor.moveToNext()){
                posRecents.add(new PosRecent(cursor));
            }
            cursor.close();

            ArrayList<Addr> list = new ArrayList<>();
            for(int i = 0; i < posRecents.size(); ++i){
                // Stored addresses are split on single spaces. The first word becomes sido, the
                // last becomes dong, and the words between are joined by spaces into gugun, e.g.
                // "A B C D" gives sido "A", gugun "B C", dong "D". A one-word address gives the
                // same word for sido and dong and an empty gugun.
                String[] s = posRecents.get(i).getAddr().split(" ");
                String sido = "", gugun = "", dong = "";
                sido = s[0];
                dong = s[s.length-1];
                for(int r = 1; r < s.length-1; ++r){
                    gugun += s[r];
                    if(r != s.length - 2){
                        gugun+=" ";
                    }
                }
                // The text shown and returned as full_addr is the stored address followed by its
                // second address part.
                String jibun = posRecents.get(i).getAddr() + " " + posRecents.get(i).getAddr2();

                Addr addr = new Addr("", sido, gugun, dong, "", "", jibun);
                // The PosRecent is attached so onItemClick can return it as the posRecent extra.
                addr.setRecent(posRecents.get(i));
                list.add(addr);
            }
            // adapter set data
            mNewAdapter.setData(list);
            mNewAdapter.notifyDataSetChanged();

            // The list and the no-result view are toggled together, so exactly one of them is
            // visible.
            if(mNewAdapter.getCount() > 0){
                listview.setVisibility(View.VISIBLE);
                linear_no_result.setVisibility(View.GONE);
            }else{
                listview.setVisibility(View.GONE);
                linear_no_result.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Clicks are dropped while Common.isRepeat() returns true. This also applies to searches
        // started from the keyboard, because they call onClick.
        if(Common.isRepeat())
            return;

        if(v == imageview_back){
            finish();
        }else if(v == frame_search){
            String str = edittext_name.getText().toString().trim();
            // The text is trimmed first, so input of only spaces counts as empty.
            if(str.length() <= 0){
                Toast.makeText(this, "주소를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                return;
            }else{
                // A new search restarts at page 1, which makes reqSearch clear the adapter before
                // filling it.
                mPage = "1";
                reqSearch(str, true);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so they are shifted to adapter indexes. After a
        // search removes the header, the count is 0. The header and the loading footer are no item.
        int header = listview.getHeaderViewsCount();
        position = position - header;
        if(position < 0 || position >= mNewAdapter.getCount()) return;
        Addr addr = mNewAdapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("sido", addr.getSido_name());
        data.putExtra("gugun", addr.getGugun_name());
        String ri_name = addr.getRi_name();
        // The literal text "null" is treated like a missing ri name, and an empty string is sent
        // in both cases.
        if(TextUtils.isEmpty(ri_name) || TextUtils.equals("null", ri_name)){
            ri_name = "";
        }
        data.putExtra("ri_name", ri_name);
        // An entry without a road id returns its dong name as "dong". A road entry returns its
        // road name under the same key, plus road_id.
        if(addr.getRoad_id().length() <= 0){
            data.putExtra("dong", addr.getDong_name());
        }else{
            data.putExtra("dong", addr.getRoad_name());
            data.putExtra("road_id", addr.getRoad_id());
        }
        data.putExtra("full_addr", addr.getJibun_addr());
        if(addr.getRecent() != null){
            data.putExtra("posRecent", addr.getRecent());
        }

        // isNoBunji is true for rows from the old-address search, which sets it on each row it
        // keeps.
        data.putExtra("isNoBunji", addr.isNoBunji());

        setResult(RESULT_OK, data);

        finish();
    }


    /**
     * Queries the road-name API with the text as typed. Its rows are added to the adapter when it
     * already holds rows, and replace the list otherwise.
     */
    void reqSearchNew(String text, boolean showProgress){

        mText = text;

        MyHttp http = new MyHttp();
        String url = MyHttp.host + MyHttp.new_zipcode;

        try{
            RequestParams params = new RequestParams();
            params.put("keyword", text);

            if(MainActivity.isDebug) {
                Log.d(TAG, "reqSearchNew url : " + url);
                Log.d(TAG, "reqSearchNew params : " + params.toString());
            }

            http.get(this, url, params, showProgress, new MyHttpResponse() {
                @Override
                public void onResponse(int responseCode, String result) {
                    if(responseCode == MyHttp.HTTP_OK){
                        try{
                            if(MainActivity.isDebug) Log.d(TAG, "reqSearchNew result data : " + result);

                            JSONObject jsonObjectResult = new JSONObject(result);
                            if(MainActivity.isDebug) Log.d(TAG, "jsonObjectResult : " + jsonObjectResult.toString());

                            // The response nests results.common.errorMessage and results.juso. The
                            // list changes only when errorMessage equals the fixed success text,
                            // but visibility below is still refreshed.
                            JSONObject jsonObject = new JSONObject(jsonObjectResult.getString("results"));
                            String common = jsonObject.getString("common");
                            if(MainActivity.isDebug) Log.d(TAG, "common : " + common);

                            JSONObject jsonObject1 = new JSONObject(common);
                            String msg = jsonObject1.getString("errorMessage");
                            if(MainActivity.isDebug) Log.d(TAG, "msg : " + msg);

                            if(msg.equals("정상")){
                                Gson gson = new Gson();
                                String juso = jsonObject.getString("juso");
                                if(MainActivity.isDebug) Log.d(TAG, "juso data : " + juso);

                                // Removing the header shifts item positions, and onItemClick
                                // accounts for this through getHeaderViewsCount.
                                listview.removeHeaderView(mLinearHeader);


                                ArrayList<Addr> list = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(juso);
                                for(int i=0; i<jsonArray.length(); i++){
                                    NewAddr newAddr = gson.fromJson(jsonArray.get(i).toString(), NewAddr.class);
                                    if(MainActivity.isDebug) Log.d(TAG, "newAddr data ; " + newAddr.toString());

                                    Addr addr = new Addr("", newAddr.getSiNm(), newAddr.getSggNm(), newAddr.getEmdNm(), newAddr.getRn(),  newAddr.getLiNm(), newAddr.getRoadAddr(), newAddr.getJibunAddr());
                                    list.add(addr);
                                    if(MainActivity.isDebug) Log.d(TAG, "addr data : " + addr.toString());
                                }

                                // 어댑터 검색 결과 추가
                                if(mNewAdapter.getCount() > 0){
                                    mNewAdapter.addData(list);
                                }else{
                                    mNewAdapter.setData(list);
                                }
                                mNewAdapter.notifyDataSetChanged();
                            }

                            if(mNewAdapter.getCount() > 0){
                                listview.setVisibility(View.VISIBLE);
                                linear_no_result.setVisibility(View.GONE);
                            }else{
                                listview.setVisibility(View.GONE);
                                linear_no_result.setVisibility(View.VISIBLE);
                            }

                            switchKeyboard(edittext_name, false);

                        }catch (Exception e){
                            if(MainActivity.isDebug) Log.d(TAG, "reqSearchNew error : " + e.toString());
                            UIUtil.alert(AddrSearchActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    }else{
                        if(MainActivity.isDebug) Log.d(TAG, "reqSearch error !!!");
                        UIUtil.alert(AddrSearchActivity.this, "알림", getString(R.string.api_err_msg));
                    }

                    // Runs for every response, successful or not.
                    progress_more_page.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            if(MainActivity.isDebug) Log.d(TAG, "reqSearch error : " + e.toString());
            UIUtil.alert(this, "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Queries the old-address API page by page. The keyword drops every space, e.g. "ab cd "
     * becomes "abcd", while mText keeps the text as typed for the road-name search.
     */
    void reqSearch(String text, boolean showProgress){
        SDKConfig sdkConfig = SDKConfig.getInstance();

        mText = text;
        String keyword = text.replace(" ", "").trim();

        MyHttp http = new MyHttp();
        String url = MyHttp.host + MyHttp.zipcode;

        try{
            RequestParams params = new RequestParams();
            params.put("m_code", sdkConfig.getMCode());
            params.put("cc_code", sdkConfig.getCcode());
            params.put("user_id", Common.getId());
            params.put("dong_name", keyword);
            params.put("limit", mLimit);
            params.put("page", mPage);
            params.put("type", "JSON");

            if(MainActivity.isDebug) {
                Log.d(TAG, "reqSearch url : " + url);
                Log.d(TAG, "reqSearch params : " + params.toString());
            }

            // token is added after logging so it stays out of the log
            params.put("token", Common.getToken());

            http.get(this, url, params, showProgress, new MyHttpResponse() {
                @Override
                public void onResponse(int responseCode, String result) {
                    if(responseCode == MyHttp.HTTP_OK){
                        try{
                            if(MainActivity.isDebug) Log.d(TAG, "reqSearch result data : " + result);
                            JSONArray jsonArray = new JSONArray(result);

                            // The response is an array: element 0 carries code and msg, element 1
                            // a total, and addresses start at element 2. Fewer than three elements
                            // therefore means no rows.
                            JSONObject jsonObjectList = jsonArray.getJSONObject(0);
                            String code = Common.jsonString(jsonObjectList, "code");
                            String msg = Common.jsonString(jsonObjectList, "msg");

                            // Page 1 clears the adapter before the code is checked, so an error
                            // code on a new search also empties the list.
                            if(mPage.equals("1")){
                                mNewAdapter.clearData();
                            }

                            if(code.equals("1000")){ // 정상 종료
                                JSONObject jsonObjectTotal = null;

                                if(jsonArray.length() > 1){
                                    jsonObjectTotal = jsonArray.getJSONObject(1);
                                }
                                if(jsonArray.length() > 2){
                                    listview.removeHeaderView(mLinearHeader);

                                    ArrayList<Addr> list = new ArrayList<>();
                                    ArrayList<String> listAddrKey = new ArrayList<>();
                                    // Duplicates are dropped by jibun address within this response
                                    // only, keeping the first, e.g. three rows with two equal
                                    // addresses give two rows. Each kept row is flagged noBunji.
                                    for(int i=2; i<jsonArray.length(); i++){
                                        Addr addr = new Addr(jsonArray.getJSONObject(i));
                                        if(!listAddrKey.contains(addr.getJibun_addr())){
                                            addr.setNoBunji(true);
                                            list.add(addr);
                                            listAddrKey.add(addr.getJibun_addr());
                                        }
                                    }
                                    if(mPage.equals("1")){
                                        mNewAdapter.setData(list);
                                    }else{
                                        mNewAdapter.addData(list);
                                    }

                                    mNewAdapter.notifyDataSetChanged();
                                }

                            }else if(code.equals("1001")){ // 사용자 엑세스 인증토큰 조회 실패
                                UIUtil.alert(AddrSearchActivity.this, "알림", "사용자 엑세스 인증토큰 조회 실패");
                            }else if(code.equals("1002")){ // OpenAPI 사용 중지
                                UIUtil.alert(AddrSearchActivity.this, "알림", "OpenAPI 사용 중지");
                            }else {
                                UIUtil.alert(AddrSearchActivity.this, "알림", getString(R.string.api_err_msg));
                            }

                            // The list is only made visible here. The no-result view for an empty
                            // list is set by reqSearchNew, which runs next.
                            if(mNewAdapter.getCount() > 0){
                                listview.setVisibility(View.VISIBLE);
                                linear_no_result.setVisibility(View.GONE);
                            }

                            // Posted after any parsed HTTP_OK response, whatever its code, so the
                            // road-name search runs next with mText.
                            mHandler.sendEmptyMessage(0);

                            switchKeyboard(edittext_name, false);

                        }catch (Exception e){
                            if(MainActivity.isDebug) Log.d(TAG, "reqSearch error : " + e.toString());
                            UIUtil.alert(AddrSearchActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    }else{
                        if(MainActivity.isDebug) Log.d(TAG, "reqSearch error !!!");
                        UIUtil.alert(AddrSearchActivity.this, "알림", getString(R.string.api_err_msg));
                    }

                    progress_more_page.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            if(MainActivity.isDebug) Log.d(TAG, "reqSearch error : " + e.toString());
            UIUtil.alert(this, "알림", getString(R.string.api_err_msg));
        }
    }


    /**
     * Shows or hides the soft keyboard for the given view. Both response handlers call it with
     * false once results are shown.
     */
    private void switchKeyboard(View view, boolean on) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (on) {
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
