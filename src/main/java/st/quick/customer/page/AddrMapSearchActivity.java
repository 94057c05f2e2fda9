/*
 * Lets the user pick a start or destination address on a Google map and hands it back to the
 * calling screen as a result. Intent extras seed the address line, the detail field and the
 * coordinates. Once the map is ready, every camera move records the map centre and
 * reverse-geocodes it through setAddrOfCoord, which splits the reply into a name line and a number
 * line with the addr1Of/addr2Of helpers. The address-search screen and the refresh button go the
 * other way through reqCoordOfAddr, which geocodes text and moves the camera. The flags
 * isResultActivity and isNoBunji let single camera moves skip the reverse lookup, and mIsDong
 * chooses between lot-number and road-name parts.
 */
package st.quick.customer.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.NaviUtil;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.common.WorkaroundMapFragment;
import st.quick.customer.data.AddrDetailDaum;
import st.quick.customer.data.CoordAddrKakao;
import st.quick.customer.data.PosRecent;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.MainActivity;

public class AddrMapSearchActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = AddrMapSearchActivity.class.getSimpleName();

    ImageView imageview_back;

    TextView textview_title, textview_addr_name;

    LinearLayout linear_addr_search;

    EditText edittext_addr2;

    ImageView btn_edit_del;
    FrameLayout btn_pos_refresh;

    LinearLayout linear_cur_pos_basic; // 출발지점 기본주소로 선택
    FrameLayout frame_ok; // 완료 버튼

    FrameLayout frameMapParent;

    GoogleMap map;

    /**
     * Current map centre in degrees. onMapReady treats 0.0 in either coordinate as "no position"
     * and then leaves the camera where it is.
     */
    double mdLon = 0.0;
    double mdLat = 0.0;

    /**
     * String forms of the coordinates as received in the Intent; onCreate parses them into
     * mdLon/mdLat.
     */
    String mLon;
    String mLat;


    String mStartEndType; // start 는 출발지검색 , end 는 도착지 검색임.

    String mName;
    String mAddr2;
    /**
     * Holds "true" (lot-number address), "false" (road-name address) or "" after a road lookup
     * found no road address. setAddrOfCoord takes the old-address branch only for "true".
     */
    String mIsDong;

    ImageView imgMarker;

    AddrDetailDaum mAddrDetail; // 선택된 주소 상세정보

    boolean isResultActivity = false; // 카메라 움직일때 리스너가 계속 호출되는데, 목록 팝업에서 주소를 선택해 좌표를 옮길 때
    // 주소명이 다시 조회되지 않도록 한 번 건너뛰게 함.
    boolean isNoBunji = false; // 동검색을 선택한다고 해서 무조건 안나오는게 아니라서 목록 팝업에서 보내줌.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance closes at once instead of rebuilding its state from the saved
        // bundle.
        if(savedInstanceState != null){
            finish();
            return;
        }
        setContentView(R.layout.activity_map_addr_search);

        imageview_back = (ImageView) findViewById(R.id.imageview_back);

        textview_title = (TextView) findViewById(R.id.textview_title);

        linear_addr_search  = (LinearLayout) findViewById(R.id.linear_addr_search);

        textview_addr_name = (TextView) findViewById(R.id.textview_addr_name);
        edittext_addr2 = (EditText) findViewById(R.id.edittext_addr2);

        btn_edit_del = (ImageView) findViewById(R.id.btn_edit_del);
        btn_pos_refresh = (FrameLayout) findViewById(R.id.btn_pos_refresh);


        WorkaroundMapFragment mapFragment = (WorkaroundMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously, so the map field stays null until mOnMapReadyCallback
        // runs.
        mapFragment.getMapAsync( mOnMapReadyCallback );


        linear_cur_pos_basic = (LinearLayout) findViewById(R.id.linear_cur_pos_basic);
        frame_ok = (FrameLayout) findViewById(R.id.frame_ok);

        frameMapParent = (FrameLayout) findViewById(R.id.frame_map_parent);
        imgMarker = (ImageView) findViewById(R.id.marker);

        // While a finger is down or moving, the marker's top margin is set to -4 pixels so it
        // looks lifted; on release it drops back to 0. Returning false leaves the event unconsumed
        // by this listener.
        frameMapParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE ){
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imgMarker.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, -4, layoutParams.rightMargin,  layoutParams.bottomMargin);
                    imgMarker.setLayoutParams(layoutParams);
                } else if( event.getAction() == MotionEvent.ACTION_UP){
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imgMarker.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin,  layoutParams.bottomMargin);
                    imgMarker.setLayoutParams(layoutParams);
                }
                return false;
            }
        });


        // Event Listener
        imageview_back.setOnClickListener(this);
        linear_addr_search.setOnClickListener(this);
        btn_edit_del.setOnClickListener(this);
        btn_pos_refresh.setOnClickListener(this);

        linear_cur_pos_basic.setOnClickListener(this);
        frame_ok.setOnClickListener(this);

        if(getIntent() != null){
            mStartEndType = getIntent().getStringExtra("startEnd");

            mName = getIntent().getStringExtra("name");
            mAddr2 = getIntent().getStringExtra("addr2");
            mLon = getIntent().getStringExtra("lon");
            mLat = getIntent().getStringExtra("lat");
            mIsDong = getIntent().getStringExtra("isDong");
            mAddrDetail = getIntent().getParcelableExtra("addrDetailDaum");

            if( mName != null && mName.length() > 0){
                textview_addr_name.setText(mName);
            }

            if( mAddr2 != null && mAddr2.length() > 0){
                edittext_addr2.setText(mAddr2);
            }

            // The caller must supply "lat" and "lon" as decimal strings, because they are parsed
            // without a fallback.
            mdLat = Double.parseDouble(mLat);
            mdLon = Double.parseDouble(mLon);

            // 마커 이미지 변경처리.  //start, end
            if(mStartEndType.equals("start")){ // 출발지.

                imgMarker.setImageResource(R.drawable.start_flag);

            } else { // 도착지.

                imgMarker.setImageResource(R.drawable.dest_plag);
            }

        }

        // With no address name, the address search opens straight away. If the user cancels it,
        // onActivityResult closes this screen.
        if( mName == null || mName.length() <= 0){
            // 주소가 없는 경우 리턴 할꺼면 강제로 주소 검색을 한번 거쳐오게 처리.
            NaviUtil.gotoAddrSearch(this, mStartEndType);
        }

        // "true" shows the lot-number hint. Anything else, including a missing extra, shows the
        // base-number hint.
        if( mIsDong != null && mIsDong.equals("true")){

            edittext_addr2.setHint("번지를 입력해 주세요.");

        } else {

            edittext_addr2.setHint("기초번호를 입력해 주세요.");
        }
    }

    /**
     * When a drag ends, stores the marker's final position and reverse-geocodes it so the address
     * fields follow.
     */
    GoogleMap.OnMarkerDragListener onStartMarkerDragListener = new GoogleMap.OnMarkerDragListener() {

        @Override
        public void onMarkerDragStart(Marker marker) {}

        @Override
        public void onMarkerDrag(Marker marker) {}

        @Override
        public void onMarkerDragEnd(Marker marker) {

            mdLat = marker.getPosition().latitude;
            mdLon = marker.getPosition().longitude;

            setAddrOfCoord(mdLat, mdLon, true);
        }
    };

    private OnMapReadyCallback mOnMapReadyCallback = new OnMapReadyCallback(){
        @Override
        public void onMapReady(GoogleMap googleMap) {

            map = googleMap;

            // Removes any markers or overlays before the camera is positioned at zoom 17.
            map.clear();
            if( !(mdLat == 0.0 || mdLon == 0.0)){

                LatLng coordFinish = new LatLng(mdLat, mdLon);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordFinish, 17));
            }


            // Fires after every camera move, including the programmatic moveCamera in
            // reqCoordOfAddr.
            map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    if(MainActivity.isDebug){
                        Log.d(TAG, "Map onCameraChangeListener!!!!");
                    }
                    // The centre is stored before the skip checks, so mdLat/mdLon track the map
                    // even when no lookup follows.
                    LatLng target = cameraPosition.target;
                    mdLat = target.latitude;
                    mdLon = target.longitude;

                    // Each skip flag is consumed by one camera change, and isResultActivity is
                    // checked first. If both flags are set after an address pick, the first change
                    // clears isResultActivity, the second clears isNoBunji, and only the third
                    // reverse-geocodes.
                    if(isResultActivity){

                        isResultActivity = false;
                        return;
                    }

                    if(isNoBunji){
                        isNoBunji = false;
                        return;
                    }

                    setAddrOfCoord(mdLat, mdLon, true);
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever Common.isRepeat() returns true.
        if(Common.isRepeat()){
            return;
        }
        if(v == imageview_back){
            finish();
        }else if(v == linear_addr_search){
            // 주소 검색 화면으로 이동

            NaviUtil.gotoAddrSearch(this, mStartEndType);

        }else if(v == btn_pos_refresh){
            // 입력된 주소로 다시 검색

            String curOldAddr = textview_addr_name.getText().toString();
            // Removes the "(동)" prefix that setAddrOfCoord adds to old-address fallbacks, so the
            // query text is a plain address.
            curOldAddr = curOldAddr.replace("(동)", "");
            String addr2 = edittext_addr2.getText().toString(); // 번지 or 동,호
            if(curOldAddr.length() > 0){
                String curAddr = curOldAddr;
                // For example, name "A-dong" and detail "12-3" give the query "A-dong 12-3". An
                // empty detail leaves a trailing space.
                curAddr += " " + addr2;

                // Passing false skips the explicit follow-up lookup. The camera change listener
                // still reverse-geocodes the new centre unless a skip flag is set.
                reqCoordOfAddr(curAddr, false);

            }else{
                Toast.makeText(this, "주소를 입력해 주세요.", Toast.LENGTH_SHORT).show();
            }

        }else if(v == btn_edit_del){

            edittext_addr2.setText("");

        }else if(v == linear_cur_pos_basic){

            // Toggles the selected state; frame_ok reads it to decide whether to save a default
            // start position.
            if(!linear_cur_pos_basic.isSelected())
                linear_cur_pos_basic.setSelected(true);
            else
                linear_cur_pos_basic.setSelected(false);

        }else if(v == frame_ok){




            // Saved as five comma-joined fields: name, detail, lon, lat, isDong, for example
            // "A-dong,12,127.0,37.5,true".
            if(linear_cur_pos_basic.isSelected()){
                // 출발지점 기본 위치를 로컬에 저장.
                String startPos = String.format("%s,%s,%s,%s,%s", textview_addr_name.getText().toString(), edittext_addr2.getText().toString(),
                        mdLon+"", mdLat+"", mIsDong.toString());

                PreferenceUtil.instance(this).set(PreferenceUtil.BASIS_START_POS, startPos);
            }

            // Coordinates go back as strings through concatenation, matching the string extras
            // that onCreate reads.
            Intent intent = new Intent();
            intent.putExtra("startEnd", mStartEndType.toString());
            intent.putExtra("name",textview_addr_name.getText().toString()); // 주소1
            intent.putExtra("addr2", edittext_addr2.getText().toString()); // 주소2
            intent.putExtra("lon",mdLon+""); // 경도 (X 좌표)
            intent.putExtra("lat",mdLat+""); // 위도 (Y 좌표)
            intent.putExtra("isDong",mIsDong.toString()); // 주소타입
            intent.putExtra("addrDetail",mAddrDetail);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Result of the address-search screen opened through NaviUtil.gotoAddrSearch.
            case NaviUtil.AddrSearchActivity: {

                if (resultCode == RESULT_OK) {

                    if(data != null){

                        String sido = data.getStringExtra("sido");
                        String gugun = data.getStringExtra("gugun");
                        String dong = data.getStringExtra("dong");
                        String ri_name = data.getStringExtra("ri_name");
                        String road_id = data.getStringExtra("road_id");
                        String full_addr = data.getStringExtra("full_addr");
                        // Kept in the field so the camera change listener can skip one lookup
                        // later.
                        isNoBunji = data.getBooleanExtra("isNoBunji", false);


                        if (MainActivity.isDebug) {
                            Log.d(TAG, "sido : " + sido);
                            Log.d(TAG, "gugun : " + gugun);
                            Log.d(TAG, "dong : " + dong);
                            Log.d(TAG, "ri_name : " + ri_name);
                            Log.d(TAG, "road_id : " + road_id);
                            Log.d(TAG, "full_addr : " + full_addr);
                            Log.d(TAG, "mIsDong : " + mIsDong);
                            Log.d(TAG, "isNoBunji : " + isNoBunji);
                        }

                        // A non-empty road_id switches the screen to road-name mode; otherwise it
                        // uses lot-number mode.
                        if(road_id != null && road_id.length() > 0){ // 도로명 주소

                            mIsDong = "false";

                        }else{ // 동,호 주소

                            mIsDong = "true";
                        }

                        // && binds tighter than ||, so isNoBunji alone is enough to show the
                        // lot-number hint.
                        if( mIsDong != null && mIsDong.equals("true") || isNoBunji){

                            edittext_addr2.setHint("번지를 입력해 주세요.");

                        } else {

                            edittext_addr2.setHint("기초번호를 입력해 주세요.");
                        }

                        // When a recent-address record comes back, its stored detail and
                        // coordinates are returned to the caller at once, skipping the map step.
                        // The name is rebuilt as "sido gugun dong".
                        PosRecent posRecent = data.getParcelableExtra("posRecent");
                        if(posRecent != null){ // 최근 주소 데이터가 존재하는 경우


                            if(MainActivity.isDebug){
                                Log.d(TAG, "최근 주소 데이터 존재!!");
                            }

                            Intent intent = new Intent();
                            intent.putExtra("startEnd", mStartEndType.toString());
                            intent.putExtra("name",sido+" "+gugun+" "+dong); // 주소1
                            intent.putExtra("addr2", posRecent.getAddr2()); // 주소2
                            intent.putExtra("lon", posRecent.getLon()); // 경도 (X 좌표)
                            intent.putExtra("lat", posRecent.getLat()); // 위도 (Y 좌표)
                            intent.putExtra("isDong", posRecent.getIsDong()); // 주소타입

                            setResult(RESULT_OK, intent);
                            finish();


                        }else{

                            if(full_addr.length() > 0){

                            }else{
                                // For example, sido "S", gugun "G", dong "D" and an empty ri_name
                                // give "S G D " with a trailing space.
                                full_addr = sido+" "+gugun+" "+dong+" "+ri_name;
                            }

                            textview_addr_name.setText(full_addr);
                            edittext_addr2.setText("");

                            // Set before the request so the camera move it causes does not
                            // overwrite the text just placed in the fields.
                            isResultActivity = true;

                            if(MainActivity.isDebug){
                                Log.d(TAG, "최근 주소 데이터 없음!!!");
                                Log.d(TAG, "textview_addr_name : " + textview_addr_name.getText().toString());
                                Log.d(TAG, "edittext_addr2 : " + edittext_addr2.getText().toString());
                                Log.d(TAG, "isNoBunji : " + isNoBunji);
                            }


                            // isAddrSet is the inverse of isNoBunji. When it is true, the
                            // follow-up setAddrOfCoord(..., false) only refreshes mAddrDetail and
                            // leaves the text alone.
                            reqCoordOfAddr(full_addr, isNoBunji == true ? false : true);

                        }
                    }


                } else {

                    // 주소 검색에서 취소시 - 주소가 없으면 강제 뒤로가기.
                    if(mName != null && mName.length() > 0){

                    }else{
                        // Cancelling with no address yet leaves nothing to edit, so the screen
                        // closes.
                        finish();
                    }

                }

            }

        }
    }
    /**
     * Reverse-geocodes a WGS84 point and parses the first document into AddrDetailDaum, which
     * always replaces mAddrDetail. When isAddrSet is true, it also writes the name and number
     * lines, choosing old or road parts by mIsDong. Errors surface as an alert, and the reply is
     * handled later in the HTTP callback.
     */
    public void setAddrOfCoord(final double latitude, final double longitude, final boolean isAddrSet){
        SDKConfig config = SDKConfig.getInstance();
        MyHttp http = new MyHttp();

        try {

            RequestParams params = new RequestParams();
            // The service takes longitude as x and latitude as y.
            params.put("x", longitude+"");
            params.put("y", latitude+"");
            params.put("input_coord",  "WGS84");


            if( MainActivity.isDebug){

                String url = "https://dapi.kakao.com/v2/local/geo/coord2address.json";
                Log.d(TAG, "setAddrOfCoord url : "+url);
                Log.d(TAG, "setAddrOfCoord params : "+params);
            }



            // The value from config.getDaumAPI() is passed with the request. The callback runs
            // only after the reply arrives.
            http.get(AddrMapSearchActivity.this, "https://dapi.kakao.com/v2/local/geo/coord2address.json", config.getDaumAPI(), params, new MyHttpResponse() {
                @Override
                public void onResponse(int httpCode, String data) {

                    if (httpCode == MyHttp.HTTP_OK) {

                        if(MainActivity.isDebug){
                            Log.d(TAG, "setAddrOfCoord Result httpCode : " + httpCode );
                            Log.d(TAG, "setAddrOfCoord Result data : " + data );
                        }

                        try {

                            JsonParser parser = new JsonParser();
                            JsonObject catResString = parser.parse(data).getAsJsonObject();

                            if(catResString.has("documents")){

                                // Only the first match is used. An empty array throws here, and
                                // the catch below turns that into an alert.
                                JsonObject resDocument = catResString.get("documents").getAsJsonArray().get(0).getAsJsonObject();
                                String jsonString =  resDocument.toString();
                                // Every occurrence of the text "road_address" is renamed to
                                // "newAddr" before Gson maps the JSON onto AddrDetailDaum.
                                jsonString = jsonString.replace("road_address","newAddr");

                                Gson gson = new Gson();
                                AddrDetailDaum addrItem = gson.fromJson(jsonString, AddrDetailDaum.class);
                                mAddrDetail = addrItem;

                                if(MainActivity.isDebug){
                                    Log.d(TAG, "isAddrSet : " + isAddrSet);
                                    Log.d(TAG, "daum api 주소 검색 결과 구 주소  : "+addrItem.getOldAddr().getName());
                                    if(addrItem.getNewAddr() != null){
                                        Log.d(TAG, "daum api 주소 검색 결과 도로명 주소  : "+addrItem.getNewAddr().getRoadName());
                                    }
                                    Log.d(TAG, "mAddrDetail : "+addrItem.toString());
                                }


                                // With false, only mAddrDetail changes; reqCoordOfAddr and
                                // onActivityResult use this to keep the text they already set.
                                if(isAddrSet){ // 기본은 주소를 세팅. true

                                    String ri_name = "";
                                    String ho = ""; // 상세번호

                                    // "" also falls into the road branch. After a failed road
                                    // lookup sets mIsDong to "", later lookups therefore show the
                                    // "(동)" old-address fallback instead of returning early.
                                    if(mIsDong.equals("true")) {   // 구 주소

                                        ri_name = addr1OfOldAddr(addrItem.getOldAddr());
                                        ho = addr2OfOldAddr(addrItem.getOldAddr());

                                        if(MainActivity.isDebug){
                                            Log.d(TAG, "구주소 검색!!!");
                                        }


                                    }else { // 도로명 주소

                                        ri_name = addr1OfNewAddr(addrItem.getNewAddr());
                                        ho = addr2OfNewAddr(addrItem.getNewAddr());

                                        if(MainActivity.isDebug){
                                            Log.d(TAG, "도로명 주소 검색!!");
                                        }

                                        // 도로명이 없는경우
                                        if(ri_name.length() <= 0){

                                            if(MainActivity.isDebug){
                                                Log.d(TAG, "도로명 주소가 없는 경우 구 주소 표기!!!");
                                            }
                                            // 도로명이 없으면 구 주소로 표시
                                            ri_name = addr1OfOldAddr(addrItem.getOldAddr());
                                            ho = addr2OfOldAddr(addrItem.getOldAddr());
                                            // The "(동)" prefix marks the name as a lot-number
                                            // fallback; the refresh button strips it before
                                            // searching.
                                            ri_name = "(동)" + ri_name;
                                        }
                                    }

                                    // 도로명 주소 검색인데 도로명 주소가 없으면 주소를 갱신하지 않음.
                                    if(TextUtils.equals(mIsDong, "false") && TextUtils.isEmpty(addr1OfNewAddr(addrItem.getNewAddr()))){
                                        mIsDong = "";
                                        return;
                                    }

                                    textview_addr_name.setText(ri_name);
                                    edittext_addr2.setText(ho);

                                    if(MainActivity.isDebug){
                                        Log.d(TAG, "mIsDong : " + mIsDong);
                                        Log.d(TAG, "addr 1 : " + ri_name);
                                        Log.d(TAG, "addr 2 : " + ho);
                                    }

                                }

                            }else{
                                // A reply without a "documents" key is reported with the generic
                                // API error.
                                UIUtil.alert(AddrMapSearchActivity.this, "알림", getString(R.string.api_err_msg));
                            }
                        }catch (Exception e){

                            if(MainActivity.isDebug){
                                Log.d(TAG, "error msg : "+e.toString());
                            }
                            UIUtil.alert(AddrMapSearchActivity.this, "알림", getString(R.string.api_err_msg));

                        }
                    }else {

                        if(MainActivity.isDebug){
                            Log.e(TAG, "http code : "+httpCode);
                            Log.e(TAG, "data : "+data);
                        }
                        UIUtil.alert(AddrMapSearchActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });

        }catch (Exception e){

            if(MainActivity.isDebug){
                Log.d(TAG, "error msg : "+e.toString());
            }

            UIUtil.alert(AddrMapSearchActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Builds the lot number as "bunji" or "bunji-ho" and cuts it from the end of the old-address
     * name. If the name does not end with it, the name comes back only trimmed; an empty number
     * always matches and removes nothing.
     */
    String addr1OfOldAddr(AddrDetailDaum.OldAddr oldAddr){

        String ri_name = oldAddr.getName();
        String bunji = oldAddr.getBunji();

        if(oldAddr.getHo().length() > 0){

            bunji += "-";
            bunji += oldAddr.getHo();
        }

        // Only the number at the end of the name is removed. Example: name "Sample-dong 12-3",
        // bunji "12", ho "3" gives "Sample-dong".
        ri_name = (ri_name.endsWith(bunji) ? ri_name.substring(0, ri_name.length() - bunji.length()) : ri_name).trim();

        return ri_name;
    }
    /**
     * Returns "12-3" for bunji "12" and ho "3", or just "12" when ho is empty. This is the part
     * addr1OfOldAddr cuts from the name.
     */
    String addr2OfOldAddr(AddrDetailDaum.OldAddr oldAddr){

        String bunji = oldAddr.getBunji();

        if(oldAddr.getHo().length() > 0){

            bunji += "-";
            bunji += oldAddr.getHo();
        }

        return bunji;
    }

    // 도로명 주소
    String addr1OfNewAddr(AddrDetailDaum.NewAddr newAddr){

        // Same split as addr1OfOldAddr, applied to the road-name address: the number and
        // sub-number are removed from the end of the name. A spot without a road address has none.
        if(newAddr == null) return "";
        String ri_name = newAddr.getName();
        String bunji = newAddr.getBunji();
        if(newAddr.getHo().length() > 0){

            bunji += "-";
            bunji += newAddr.getHo();
        }

        ri_name = (ri_name.endsWith(bunji) ? ri_name.substring(0, ri_name.length() - bunji.length()) : ri_name).trim();

        return ri_name;
    }
    /**
     * Returns "" for a missing road address, otherwise "bunji-ho" or "bunji" in the same format as
     * addr2OfOldAddr.
     */
    String addr2OfNewAddr(AddrDetailDaum.NewAddr newAddr){

        if(newAddr == null) return "";
        String bunji = newAddr.getBunji();

        if(newAddr.getHo().length() > 0){

            bunji += "-";
            bunji += newAddr.getHo();
        }

        return bunji;
    }

    /**
     * Geocodes address text, asking for one result on page 1, and centres the map on it at zoom
     * 16. When isAddrSet is true, it then calls setAddrOfCoord(..., false) to refresh mAddrDetail.
     * A reply without "documents" shows a short "invalid address" toast; other failures show the
     * API error alert.
     */
    private void reqCoordOfAddr(String strAddr , final boolean isAddrSet){


        SDKConfig config = SDKConfig.getInstance();
        MyHttp http = new MyHttp();

        try {

            RequestParams params = new RequestParams();
            params.put("query",strAddr);
            params.put("page",  "1");
            params.put("size",  "1");


            if( MainActivity.isDebug){
                String url = "https://dapi.kakao.com/v2/local/search/address.json";
                Log.d(TAG, "reqCoordOfAddr url : "+url);
                Log.d(TAG, "reqCoordOfAddr params : "+params.toString());
            }

            http.get(AddrMapSearchActivity.this, "https://dapi.kakao.com/v2/local/search/address.json", config.getDaumAPI(), params, new MyHttpResponse() {
                @Override
                public void onResponse(int httpCode, String data) {

                    if (MainActivity.isDebug) {
                        Log.d(TAG, "reqCoordOfAddr result httpCode : " + httpCode );
                        Log.d(TAG, "reqCoordOfAddr result data : " + data );
                    }

                    if (httpCode == MyHttp.HTTP_OK) {

                        try {

                            JsonParser parser = new JsonParser();
                            JsonObject catResString = parser.parse(data).getAsJsonObject();

                            if(catResString.has("documents")){

                                JsonArray resDocument = catResString.get("documents").getAsJsonArray();
                                JsonObject obj = resDocument.get(0).getAsJsonObject();

                                Gson gson = new Gson();
                                CoordAddrKakao coordAddrRes = gson.fromJson(obj, CoordAddrKakao.class);

                                // The result gives y as latitude and x as longitude, both as
                                // strings.
                                double lat = Double.valueOf(coordAddrRes.getY());
                                double lng = Double.valueOf(coordAddrRes.getX());

                                if (MainActivity.isDebug) {
                                    Log.d(TAG, "lat : " + lat);
                                    Log.d(TAG, "lng : " + lng);
                                }

                                map.clear();

                                mdLat = lat;
                                mdLon = lng;

                                LatLng coordFinish = new LatLng(mdLat, mdLon);
                                // This move triggers the camera change listener, which
                                // reverse-geocodes the centre unless isResultActivity or isNoBunji
                                // is set.
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordFinish, 16));

                                if(isAddrSet){
                                    if(MainActivity.isDebug){
                                        Log.d(TAG, "reloadAddrName!!!!!");
                                    }
                                    // false keeps the text already in the fields and only updates
                                    // mAddrDetail.
                                    setAddrOfCoord(mdLat, mdLon, false);

                                }

                            }else{
                                Toast.makeText(AddrMapSearchActivity.this, "주소가 올바르지 않습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            UIUtil.alert(AddrMapSearchActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    }else {
                        UIUtil.alert(AddrMapSearchActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });

        }catch (Exception e){

            UIUtil.alert(AddrMapSearchActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }
}
