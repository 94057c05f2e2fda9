/*
 * Builds and submits a delivery order from one form: pickup and drop-off points, vehicle with
 * truck tonnage or document type, payment, trip, speed, item kind and memo. Each side keeps degree
 * coordinates, a lot-number or road-name flag and an AddrDetailDaum reply from the Kakao
 * reverse-geocode call in setAddrOfCoord, and the fare and register buttons both need that detail
 * on both sides. Two Google Maps load asynchronously, and mapInit runs once both exist to prefill
 * the form by the regType extra, then applies any recent order or saved place from the intent.
 * Registering needs a fare from reqMoney and passes two confirm dialogs. reqRegist then sends the
 * order and writes local rows when DBManager's checkEqual methods return true.
 */
package st.quick.customer.page;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DBManager;
import st.quick.customer.common.DateUtil;
import st.quick.customer.common.DeviceUtil;
import st.quick.customer.common.MsgDialog;
import st.quick.customer.common.MyLocation;
import st.quick.customer.common.NaviUtil;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.common.WorkaroundMapFragment;
import st.quick.customer.data.AddrDetailDaum;
import st.quick.customer.data.CarTon;
import st.quick.customer.data.CoordAddrKakao;
import st.quick.customer.data.Moonseo;
import st.quick.customer.data.OrderRecent;
import st.quick.customer.data.PosRecent;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.MainActivity;
import st.quick.customer.page.dialog.RegistConfirmDialog;

/**
 * Every clickable view wired in onCreate uses this activity as its listener. onClick tells them
 * apart by comparing the view reference, so a new button needs both a registration in onCreate and
 * a matching branch in onClick, or taps on it do nothing. The tonnage and document-type frames use
 * their own listeners, onClickCarTon and onClickMoonseoType, bound only when their lists are built
 * in reqCarTon and reqMoonseoType.
 */
public class OrderRegistActivity extends AppCompatActivity implements View.OnClickListener{

    // 액션바 관련 변수들
    Toolbar mToolbar;
    ActionBar mActionBar;

    RelativeLayout relative_root;
    /**
     * One filter instance is shared by the pickup detail and name, the destination name, phone and
     * detail, and the memo. Each field pairs it with its own LengthFilter, so the character rule
     * is the same everywhere while the length cap differs: 30 for names and details, 16 for the
     * destination phone and 100 for the memo. The pickup phone field gets no filter here.
     */
    private InputFilter filter;

    ScrollView scrollview_main;
    FrameLayout frame_recent1;
    FrameLayout frame_recent2;
    TextView textview_recent_start1;
    TextView textview_recent_start1_name;
    TextView textview_recent_end1;
    TextView textview_recent_end1_name;
    TextView textview_recent_start2;
    TextView textview_recent_start2_name;
    TextView textview_recent_end2;
    TextView textview_recent_end2_name;
    ImageButton imgbtn_recent_order;

    LinearLayout linear_1d_start;
    ImageView imageview_cur_pos;
    ImageView imageview_start_addr_search;
    ImageView imageview_customer_select_start;
    LinearLayout linear_start_name_area;
    LinearLayout linear_start_map_area;
    TextView textview_start_name;
    LinearLayout linear_nonUser_info;
    EditText edittext_start_phone;
    /**
     * Read from the nonUser extra in onCreate. When true, fare and order requests send a guest
     * user_id built from the package identity plus the SDKConfig token in place of the stored
     * login. Payment is forced to 선불 after the stored credit code is applied, the saved-customer
     * pickers are hidden, and the confirm step will not open without a typed pickup phone.
     */
    boolean isNonUser = false;

    LinearLayout linear_1d_end;
    ImageView imageview_end_addr_search;
    ImageView imageview_customer_select_end;
    LinearLayout linear_end_name_area;
    LinearLayout linear_end_map_area;
    TextView textview_end_name;

    FrameLayout linear_detail_area_onoff;
    FrameLayout linear_detail_area;
    EditText edittext_start_addr1;
    EditText edittext_start_addr2;
    Button btn_map_start;

    LinearLayout linear_start_name;
    EditText edittext_start_name;

    EditText edittext_end_name;
    EditText edittext_end_phone;
    EditText edittext_end_addr1;
    EditText edittext_end_addr2;
    Button btn_map_end;

    FrameLayout frame_request_money;
    TextView textview_request_money;

    LinearLayout linear_1d_car_type;
    FrameLayout frame_car_type_auto;
    FrameLayout frame_car_type_damas;
    FrameLayout frame_car_type_rabo;
    FrameLayout frame_car_type_ban;
    FrameLayout frame_car_type_subway;
    FrameLayout frame_car_type_truk;
    FrameLayout frame_car_type_monseo;

    FrameLayout frame_ton_type01;
    FrameLayout frame_ton_type02;
    FrameLayout frame_ton_type03;
    FrameLayout frame_ton_type04;
    FrameLayout frame_ton_type05;
    TextView text_ton_pay_guide;

    FrameLayout frame_moonseo_type01;
    FrameLayout frame_moonseo_type02;
    FrameLayout frame_moonseo_type03;
    FrameLayout frame_moonseo_type04;
    FrameLayout frame_moonseo_type05;
    FrameLayout frame_moonseo_type06;
    FrameLayout frame_moonseo_type07;

    LinearLayout linear_1d_car_ton;
    LinearLayout linear_1d_moonseo_type;

    LinearLayout linear_1d_money_type;
    FrameLayout frame_money_type_sunbul;
    FrameLayout frame_money_type_chakbul;
    FrameLayout frame_money_type_sinyong;
    FrameLayout frame_money_type_songgum;
    FrameLayout frame_money_type_sugum;

    LinearLayout linear_1d_repeat_type;
    FrameLayout frame_repeat_pyundo;
    FrameLayout frame_repeat_wangbok;
    FrameLayout frame_repeat_gyungyu;

    LinearLayout linear_1d_select_type;
    FrameLayout frame_select_normal;
    FrameLayout frame_select_fast;
    FrameLayout frame_select_zozo;
    FrameLayout frame_select_night;

    LinearLayout linear_1d_mulgun_type;
    FrameLayout frame_mulgun_bongtu;
    FrameLayout frame_mulgun_smallbox;
    FrameLayout frame_mulgun_middlebox;
    FrameLayout frame_mulgun_bigbox;

    LinearLayout linear_1d_memo;
    EditText edittext_memo;

    FrameLayout frame_regist;
    TextView textview_delivery_choice_guide;

    /**
     * Current vehicle choice. getCarType turns it into the kind code sent to the server,
     * getCarTypeStr into the Korean label shown in dialogs and written to local rows, and
     * getCarTypeStrRvrs turns a stored label back into this value when a recent order is restored.
     * setCarType is the only writer and also decides which sub-panel, tonnage or document type, is
     * visible.
     */
    Common.CAR_TYPE mCarType = Common.CAR_TYPE.CAR_TYPE_NONE;
    /**
     * Tonnage choices, each bound to one of the five ton frames. It stays null until reqCarTon
     * first runs, which happens when the truck panel opens for the first time or a recent truck
     * order is restored. Later calls to reqCarTon clear and refill the same list object instead of
     * replacing it, so listeners reading it see the new entries.
     */
    ArrayList<CarTon> mListCarTon;
    /**
     * Index of the chosen tonnage in mListCarTon. getCarTon and getCarTonStr read the list at this
     * index without a range check, so it must stay below the list size. setCarTon is the only
     * writer, and reqCarTon always ends by selecting either entry 0 or the entry whose display
     * name matches the one being restored.
     */
    int mCarTon = 0;
    ArrayList<Moonseo> mListMoonseo;
    /**
     * Index of the chosen document type in mListMoonseo, written only by setMoonseoType.
     * getMoonseoStr reads it for the second confirm dialog, the memo suffix sent to the server and
     * the carTon column of the local order row.
     */
    int mMoonseo = 0;
    Common.MONEY_TYPE mMoneyType = Common.MONEY_TYPE.MONEY_TYPE_NONE;
    Common.REPEAT_TYPE mRepeatType = Common.REPEAT_TYPE.REPEAT_TYPE_NONE;
    Common.SELECT_TYPE mSelectType = Common.SELECT_TYPE.SELECT_TYPE_NONE;
    Common.MULGUN_TYPE mMulgunType = Common.MULGUN_TYPE.MULGUN_TYPE_NONE;

    /**
     * Pickup customer name used in the summary dialog, the s_start parameter and local rows. It
     * starts as the stored customer name, becomes 비회원 for guests, is emptied by mapInit in every
     * mode except basic, and is replaced when a saved place or recent order is applied.
     * showRegistConfirmDialog may also fill it from the typed name field.
     */
    String mStartName;
    /**
     * Pickup phone from preferences, an empty string when none is stored. reqRegist uses it
     * unchanged only in basic mode; in every other mode, including a null regType, it first copies
     * the pickup phone field into it before removing dashes and spaces.
     */
    String mStartPhone;
    String mEndName;
    String mEndPhoen;

    /**
     * Both maps stay null until their OnMapReadyCallback runs. Code that clears or marks a map,
     * such as onActivityResult, setOrderRecent, the location callbacks and the geocode replies,
     * expects the matching map to be ready by the time it runs; mapInit itself is only started
     * once both are set.
     */
    GoogleMap map_start;
    GoogleMap map_end;

    /**
     * Point coordinates in degrees, 0.0 until a point is chosen. reqRegist sends them multiplied
     * by 360000 and truncated to int, while the local rows and the serial-number preference keep
     * their plain double text. Drag listeners, map-search results, saved places, location fixes
     * and forward geocodes all write them.
     */
    double mLonStart;
    double mLatStart;
    double mLonEnd;
    double mLatEnd;
    /**
     * Total fare from the last successful reqMoney reply. It is null before any fare arrives and
     * set to an empty string by setCarType, setMoneyType and setRepeatType; frame_regist treats
     * both states alike and fetches a fare before confirming. It is also stored in the local order
     * row.
     */
    String mTotalCost;

    /**
     * Which side current-location, address-search and forward-geocode results fill. It starts true
     * and only mapInit's find branch turns it false, so in find mode the current-position button,
     * the stored-location lookup and the address-search result all land on the destination instead
     * of the pickup.
     */
    boolean mIsAddrSearchStart = true;

    /**
     * True when the pickup is treated as a lot-number address, false for a road-name one.
     * setAddrOfCoord shows the old or new address from the reply according to it, and reqRegist
     * takes the detail line either from the typed field or from the lot-number bunji and ho. It is
     * saved as true or false text in the local rows.
     */
    boolean mAddrStartIsDong = true;
    /**
     * Reverse-geocode result for the pickup. Only a setAddrOfCoord reply or the addrDetail extra
     * from the map search sets it. The fare and register buttons stop with a toast while it is
     * null, because reqMoney and reqRegist parse its old address to build the sido, gugun and dong
     * parameters.
     */
    AddrDetailDaum mAddrDetailStart;
    boolean mAddrEndIsDong = true;
    AddrDetailDaum mAddrDetailEnd;

    /**
     * Recent orders read through DBManager.getOrderList and sorted by DBManager.sortOrderList.
     * setRecentOrder builds a new list on each call, and only the first two entries after sorting
     * appear in the recent panel.
     */
    ArrayList<OrderRecent> mOrderRecentlist = null;
    MyLocation myLocation;

    /**
     * Set in mapInit after a saved pickup place from the intent has been applied through
     * setOrderRecentStart.
     */
    boolean isPosRecent = false;
    /**
     * Set by mapInit in every mode except basic, and cleared again when a recent order arrives in
     * the intent. While true, showRegistConfirmDialog requires a pickup name, a pickup phone, a
     * destination name and a destination phone before the summary dialog opens, and mapInit shows
     * the pickup name row.
     */
    boolean isOther = false;

    /**
     * Replaced in onCreate by the regType extra, so a missing extra makes it null rather than
     * basic. mapInit then takes its final branch and empties the pickup, and reqRegist reads the
     * pickup phone from the field because null does not equal basic.
     */
    String orderType = "basic";

    /**
     * Pickup contact name, department and location. Basic mode fills them from preferences and a
     * saved place replaces them. reqRegist sends them, after space handling, as charge_name,
     * dept_name, c_dept_name and start_location, and copies the unprocessed values into the local
     * order and start rows.
     */
    String s_charge_name = "";
    String s_dept_name = "";
    String s_location = "";

    /**
     * Destination counterparts of the s_ fields, filled in find mode from the user's own
     * preferences or from a saved destination place. reqRegist sends them as dest_charge,
     * dest_dept and dest_location and copies them into the local order and end rows.
     */
    String e_charge_name = "";
    String e_dept_name = "";
    String e_location = "";

    String TAG = OrderRegistActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the screen from saved state, the activity finishes at once
        // instead of rebuilding the form, so none of the state fields above has to survive a
        // restore.
        if(savedInstanceState != null){
            finish();
            return;
        }
        // The alternate layout is used when the package identity equals this literal. Both layouts
        // must supply every view id looked up below, since only edittext_start_phone and
        // linear_start_name are null-checked later; any other missing view fails at its first use.
        if(Common.getIdentyPackageName(this).equals("stnaaa")) {
            setContentView(R.layout.activity_order_regist_stn);
        }else{
            setContentView(R.layout.activity_order_regist);
        }

        // 액션바 설정
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();

        // The up arrow comes back through onOptionsItemSelected, which calls onBackPressed and
        // therefore sets RESULT_OK before the activity finishes.
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("오더등록");

        relative_root = findViewById(R.id.relative_root);

        scrollview_main = findViewById(R.id.scrollview_main);
        linear_1d_recent = findViewById(R.id.linear_1d_recent);
        frame_recent1 = findViewById(R.id.frame_recent1);
        frame_recent2 = findViewById(R.id.frame_recent2);
        textview_recent_start1 = findViewById(R.id.textview_recent_start1);
        textview_recent_start1_name = findViewById(R.id.textview_recent_start1_name);
        textview_recent_end1 = findViewById(R.id.textview_recent_end1);
        textview_recent_end1_name = findViewById(R.id.textview_recent_end1_name);
        textview_recent_start2 = findViewById(R.id.textview_recent_start2);
        textview_recent_start2_name = findViewById(R.id.textview_recent_start2_name);
        textview_recent_end2 = findViewById(R.id.textview_recent_end2);
        textview_recent_end2_name = findViewById(R.id.textview_recent_end2_name);
        imgbtn_recent_order = findViewById(R.id.imgbtn_recent_order);
        linear_1d_start = findViewById(R.id.linear_1d_start);
        imageview_cur_pos = findViewById(R.id.imageview_cur_pos);
        imageview_start_addr_search = findViewById(R.id.imageview_start_addr_search);
        imageview_customer_select_start = findViewById(R.id.customer_select_start);
        imageview_customer_select_start.setOnClickListener(this);

        linear_start_name_area = findViewById(R.id.linear_start_name_area);
        linear_start_map_area = findViewById(R.id.linear_start_map_area);
        textview_start_name = findViewById(R.id.textview_start_name);

        linear_nonUser_info = findViewById(R.id.linear_nonUser_info);
        edittext_start_phone = findViewById(R.id.edittext_start_phone);

        linear_1d_end = findViewById(R.id.linear_1d_end);
        imageview_end_addr_search = findViewById(R.id.imageview_end_addr_search);
        imageview_customer_select_end = findViewById(R.id.customer_select_end);
        imageview_customer_select_end.setOnClickListener(this);

        linear_end_name_area = findViewById(R.id.linear_end_name_area);
        linear_end_map_area = findViewById(R.id.linear_end_map_area);
        textview_end_name = findViewById(R.id.textview_end_name);

        linear_detail_area_onoff = findViewById(R.id.linear_detail_area_onoff);
        linear_detail_area = findViewById(R.id.linear_detail_area);
        edittext_start_addr1 = findViewById(R.id.edittext_start_addr1);
        // The first address line of each side cannot be edited. Code writes it from map-search
        // results, reverse geocoding, saved positions and recent orders, so its content always
        // comes from one of those sources.
        edittext_start_addr1.setEnabled(false);
        edittext_start_addr2 = findViewById(R.id.edittext_start_addr2);
        // Decides each insertion: a non-null return replaces the inserted text, null keeps it as
        // typed. An empty source, as on a deletion, and a lone -, ( or ) pass at once, and any
        // text containing one of those characters is returned whole without the pattern check.
        // Other text must match pattern_alphanumeric_hangul; a miss shows a toast and inserts
        // nothing.
        filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().equals(""))           return "";
                else if (source.toString().equals("-"))     return "-";
                else if (source.toString().equals("("))     return "(";
                else if (source.toString().equals(")"))     return ")";
                else if (source.toString().contains("("))   return source.toString();
                else if (source.toString().contains(")"))   return source.toString();
                else if (source.toString().contains("-"))   return source.toString();

                // Example: typing a is tested against the pattern, pasting 12-34 contains - and is
                // accepted untested, and a rejected paste inserts nothing at all rather than only
                // its allowed characters. The pattern is compiled again on each call.
                Pattern ps = Pattern.compile(getResources().getString(R.string.pattern_alphanumeric_hangul));
                if (!ps.matcher(source).matches()) {
                    Toast.makeText(OrderRegistActivity.this, "영문자와 숫자, 한글만 허용합니다.", Toast.LENGTH_SHORT).show();
                    return "";
                }
                return null;    // 허용
            }
        };
        // Filters run in array order, so inserted text first passes the character rule and only
        // then is cut to fit the 30-character cap.
        edittext_start_addr2.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(30) });
        // The map loads asynchronously; map_start stays null until OnMapReadyStartCallback runs,
        // and whichever of the two callbacks finds the other map already set starts mapInit.
        WorkaroundMapFragment mapFragmentStart = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_start);
        mapFragmentStart.getMapAsync(OnMapReadyStartCallback);
        btn_map_start = findViewById(R.id.btn_map_start);

        linear_start_name = findViewById(R.id.linear_start_name);
        edittext_start_name = findViewById(R.id.edittext_start_name);
        edittext_start_name.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(30) });

        edittext_end_name = findViewById(R.id.edittext_end_name);
        edittext_end_name.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(30) });
        edittext_end_phone = findViewById(R.id.edittext_end_phone);
        // The destination phone is capped at 16 characters and goes through the same character
        // rule, with -, ( and ) passing it, so formatted numbers are accepted here and reqRegist
        // later strips dashes and spaces.
        edittext_end_phone.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(16) });
        edittext_end_addr1 = findViewById(R.id.edittext_end_addr1);
        edittext_end_addr1.setEnabled(false);
        edittext_end_addr2 = findViewById(R.id.edittext_end_addr2);
        edittext_end_addr2.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(30) });
        WorkaroundMapFragment mapFragmentEnd = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_end);
        mapFragmentEnd.getMapAsync(OnMapReadyEndCallback);
        btn_map_end = findViewById(R.id.btn_map_end);

        frame_request_money = findViewById(R.id.frame_request_money);
        textview_request_money = findViewById(R.id.textview_request_money);

        linear_1d_car_type = findViewById(R.id.linear_1d_car_type);
        frame_car_type_auto = findViewById(R.id.frame_car_type_auto);
        frame_car_type_damas = findViewById(R.id.frame_car_type_damas);
        frame_car_type_rabo = findViewById(R.id.frame_car_type_rabo);
        frame_car_type_ban = findViewById(R.id.frame_car_type_ban);
        frame_car_type_subway = findViewById(R.id.frame_car_type_subway);
        frame_car_type_truk = findViewById(R.id.frame_car_type_truk);
        frame_car_type_monseo = findViewById(R.id.frame_car_type_monseo);

        frame_ton_type01 = findViewById(R.id.frame_ton_type01);
        frame_ton_type02 = findViewById(R.id.frame_ton_type02);
        frame_ton_type03 = findViewById(R.id.frame_ton_type03);
        frame_ton_type04 = findViewById(R.id.frame_ton_type04);
        frame_ton_type05 = findViewById(R.id.frame_ton_type05);
        text_ton_pay_guide = findViewById(R.id.text_ton_pay_guide);

        frame_moonseo_type01 = findViewById(R.id.frame_moonseo_type01);
        frame_moonseo_type02 = findViewById(R.id.frame_moonseo_type02);
        frame_moonseo_type03 = findViewById(R.id.frame_moonseo_type03);
        frame_moonseo_type04 = findViewById(R.id.frame_moonseo_type04);
        frame_moonseo_type05 = findViewById(R.id.frame_moonseo_type05);
        frame_moonseo_type06 = findViewById(R.id.frame_moonseo_type06);
        frame_moonseo_type07 = findViewById(R.id.frame_moonseo_type07);

        linear_1d_car_ton = findViewById(R.id.linear_1d_car_ton);
        linear_1d_moonseo_type = findViewById(R.id.linear_1d_moonseo_type);

        linear_1d_money_type = findViewById(R.id.linear_1d_money_type);
        frame_money_type_sunbul = findViewById(R.id.frame_money_type_sunbul);
        frame_money_type_chakbul = findViewById(R.id.frame_money_type_chakbul);
        frame_money_type_sinyong = findViewById(R.id.frame_money_type_sinyong);
        frame_money_type_songgum = findViewById(R.id.frame_money_type_songgum);
        frame_money_type_sugum = findViewById(R.id.frame_money_type_sugum);

        linear_1d_repeat_type = findViewById(R.id.linear_1d_repeat_type);
        frame_repeat_pyundo = findViewById(R.id.frame_repeat_pyundo);
        frame_repeat_wangbok = findViewById(R.id.frame_repeat_wangbok);
        frame_repeat_gyungyu = findViewById(R.id.frame_repeat_gyungyu);

        linear_1d_select_type = findViewById(R.id.linear_1d_select_type);
        frame_select_normal = findViewById(R.id.frame_select_normal);
        frame_select_fast = findViewById(R.id.frame_select_fast);
        frame_select_zozo = findViewById(R.id.frame_select_zozo);
        frame_select_night = findViewById(R.id.frame_select_night);

        linear_1d_mulgun_type = findViewById(R.id.linear_1d_mulgun_type);
        frame_mulgun_bongtu = findViewById(R.id.frame_mulgun_bongtu);
        frame_mulgun_smallbox = findViewById(R.id.frame_mulgun_smallbox);
        frame_mulgun_middlebox = findViewById(R.id.frame_mulgun_middlebox);
        frame_mulgun_bigbox = findViewById(R.id.frame_mulgun_bigbox);

        linear_1d_memo = findViewById(R.id.linear_1d_memo);
        edittext_memo = findViewById(R.id.edittext_memo);
        // The memo is capped at 100 characters while typing. reqRegist may later append a
        // document-type suffix and removes every space before sending, so the text sent and stored
        // can differ from what is shown here.
        edittext_memo.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(100) });

        frame_regist = findViewById(R.id.frame_regist);
        textview_delivery_choice_guide = findViewById(R.id.textview_delivery_choice_guide);

        // Each view registered below routes to onClick, which matches it by reference in one long
        // if-else chain; order in that chain does not matter because each view matches at most one
        // branch.
        frame_recent1.setOnClickListener(this);
        frame_recent2.setOnClickListener(this);
        imgbtn_recent_order.setOnClickListener(this);

        linear_start_name_area.setOnClickListener(this);
        linear_start_map_area.setOnClickListener(this);

        imageview_cur_pos.setOnClickListener(this);

        linear_end_name_area.setOnClickListener(this);
        linear_end_map_area.setOnClickListener(this);

        linear_detail_area_onoff.setOnClickListener(this);

        btn_map_start.setOnClickListener(this);
        btn_map_end.setOnClickListener(this);

        frame_request_money.setOnClickListener(this);

        frame_car_type_auto.setOnClickListener(this);
        frame_car_type_damas.setOnClickListener(this);
        frame_car_type_rabo.setOnClickListener(this);

        frame_car_type_ban.setOnClickListener(this);
        frame_car_type_subway.setOnClickListener(this);
        frame_car_type_truk.setOnClickListener(this);
        frame_car_type_monseo.setOnClickListener(this);

        frame_money_type_sunbul.setOnClickListener(this);
        frame_money_type_chakbul.setOnClickListener(this);
        frame_money_type_sinyong.setOnClickListener(this);
        frame_money_type_songgum.setOnClickListener(this);
        frame_money_type_sugum.setOnClickListener(this);

        frame_repeat_pyundo.setOnClickListener(this);
        frame_repeat_wangbok.setOnClickListener(this);
        frame_repeat_gyungyu.setOnClickListener(this);

        frame_select_normal.setOnClickListener(this);
        frame_select_fast.setOnClickListener(this);
        frame_select_zozo.setOnClickListener(this);
        frame_select_night.setOnClickListener(this);

        frame_mulgun_bongtu.setOnClickListener(this);
        frame_mulgun_smallbox.setOnClickListener(this);
        frame_mulgun_middlebox.setOnClickListener(this);
        frame_mulgun_bigbox.setOnClickListener(this);

        frame_regist.setOnClickListener(this);

        // Pickup identity from preferences. The phone getter defaults to an empty string, which
        // reqRegist needs because in basic mode it calls replace on mStartPhone directly; the name
        // getter is called without a default.
        mStartName = PreferenceUtil.instance(this).get(PreferenceUtil.CUST_NAME);
        mStartPhone = PreferenceUtil.instance(this).get(PreferenceUtil.USER_PHONE, "");

        isNonUser = getIntent().getBooleanExtra("nonUser", false);
        // Initial choices. Each setter marks one frame selected; the vehicle, payment and trip
        // setters also empty mTotalCost, which is null before this point. Guests are forced to 선불
        // after the stored credit code has been applied, so the second call wins for them.
        setCarType(Common.CAR_TYPE.CAR_TYPE_AUTO);
        setMoneyType(Common.getMoneyType(PreferenceUtil.instance(this).get(PreferenceUtil.CREDIT_CODE, ""))); // 결제방식: 선불, 착불
        if(isNonUser) setMoneyType(Common.MONEY_TYPE.MONEY_TYPE_SUNBUL);
        setRepeatType(Common.REPEAT_TYPE.REPEAT_TYPE_PYUNDO); // 운반옵션: 편도
        setSelectType(Common.SELECT_TYPE.SELECT_TYPE_NORMAL); // 운송옵션: 일반
        setMulgunType(Common.MULGUN_TYPE.MULGUN_TYPE_BONGTU); // 물건종류: 서류봉투

        // Fills the recent-order panel from the local database before the maps are ready. Applying
        // one of those entries clears and marks both maps, so it works only once they have loaded.
        setRecentOrder();

        orderType = getIntent().getStringExtra("regType");
        if(MainActivity.isDebug) {
            Log.d(TAG, "isNonUser : " + isNonUser);
            Log.d(TAG, "orderType : " + orderType);
        }

        // Guest mode: the non-user panel with the pickup phone is shown, both saved-customer
        // pickers are hidden and the phone field is prefilled from DeviceUtil.getPhoneNumber.
        // mStartName becomes 비회원, which the summary dialog and reqRegist use as the pickup name.
        if(isNonUser){
            linear_nonUser_info.setVisibility(View.VISIBLE);
            mStartName = "비회원";

            imageview_customer_select_start.setVisibility(View.GONE);
            imageview_customer_select_end.setVisibility(View.GONE);

            if(edittext_start_phone != null){
                edittext_start_phone.setText(DeviceUtil.getPhoneNumber(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When Common.isRepeat() returns true the click is dropped before any branch runs,
        // including the register and fare buttons.
        if(Common.isRepeat()) return;

        // The fare query parses both sides' address details, so both must be set first. The pickup
        // is checked first, and each toast names the missing side.
        if(v == frame_request_money){
            if(mAddrDetailStart == null){
                Toast.makeText(this, "출발지를 선택하세요.", Toast.LENGTH_SHORT).show();
                return;
            }
            if(mAddrDetailEnd == null){
                Toast.makeText(this, "도착지를 선택하세요.", Toast.LENGTH_SHORT).show();
                return;
            }

            reqMoney();
        }else if(v == frame_recent1 || v == frame_recent2){
            // The frame's tag is the OrderRecent bound by setRecentOrder; setOrderRecent returns
            // quietly when the tag is null.
            OrderRecent orderRecent = (OrderRecent)v.getTag();
            setOrderRecent(orderRecent);
        }else if(v == imgbtn_recent_order){
            NaviUtil.gotoRecentSelect(this);
        }else if(v == linear_start_name_area || v == btn_map_start){
            // Opens the map search with the current label, the detail text, both coordinates as
            // strings (0.0 before a point exists), the lot-number flag as true or false and the
            // current address detail, which may be null. The answer comes back with request code
            // AddrMapSearchActivity, and its startEnd extra names the side to fill.
            NaviUtil.gotoMapAddrSearch(this, "start", textview_start_name.getText().toString(), edittext_start_addr2.getText().toString(), "" + mLonStart, "" + mLatStart, mAddrStartIsDong?"true":"false", mAddrDetailStart);
        }else if(v == imageview_customer_select_start){
            Intent intent = new Intent(this, CustomerSelectActivity.class);
            // Both customer pickers use the saved-place request code. The startEnd extra in the
            // result decides which side is filled.
            startActivityForResult(intent, NaviUtil.RecentPosSelectActivity);
        }else if(v == imageview_cur_pos){
            // With location services off, the alert offers the system location settings; its
            // second button does nothing, and no location lookup starts in either case, so the
            // user must tap again after turning services on.
            if(Common.isGpsOn(OrderRegistActivity.this) == false) {
                UIUtil.alert(OrderRegistActivity.this, "위치정보 사용을 동의하시면\n더욱 정확한 검색 결과를\n확인할 수 있습니다.",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent viewSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(viewSettingsIntent);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                return;
                            }
                        });
            }else{
                // If permission must still be requested, checkGpsPremission returns false and the
                // lookup resumes in onRequestPermissionsResult. getMyLocation fills the side given
                // by mIsAddrSearchStart, so in find mode this button moves the destination, not
                // the pickup.
                if(checkGpsPremission()){
                    getMyLocation();
                }
            }
        }else if(v == linear_end_name_area || v == btn_map_end){
            NaviUtil.gotoMapAddrSearch(this, "end", textview_end_name.getText().toString(), edittext_end_addr2.getText().toString(), "" + mLonEnd, "" + mLatEnd, mAddrEndIsDong?"true":"false", mAddrDetailEnd);
        }else if(v == imageview_customer_select_end){
            Intent intent = new Intent(this, CustomerSelectActivity.class);
            startActivityForResult(intent, NaviUtil.RecentPosSelectActivity);
        }else if(v == linear_detail_area_onoff){
            // The toggle's selected state is the open flag for the detail panel.
            // showRegistConfirmDialog sets the same flag and visibility when it opens the panel to
            // point at a missing field, so the toggle stays in step after validation.
            if(linear_detail_area_onoff.isSelected() == false) {
                linear_detail_area_onoff.setSelected(true);
                linear_detail_area.setVisibility(View.VISIBLE);
                // 약간 지연이필요함
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollview_main.smoothScrollTo(0, (linear_detail_area_onoff.getTop()) - Common.convertDpToPixel(OrderRegistActivity.this, 5));
                    }
                }, 250);
            }else{
                linear_detail_area_onoff.setSelected(false);
                linear_detail_area.setVisibility(View.GONE);
            }
        }else if(v == frame_car_type_auto){
            setCarType(Common.CAR_TYPE.CAR_TYPE_AUTO);
        }else if(v == frame_car_type_damas){
            setCarType(Common.CAR_TYPE.CAR_TYPE_DAMAS);
        }else if(v == frame_car_type_rabo){
            setCarType(Common.CAR_TYPE.CAR_TYPE_RABO);
        }else if(v == frame_car_type_ban){
            setCarType(Common.CAR_TYPE.CAR_TYPE_BAN);
        }else if(v == frame_car_type_subway){
            setCarType(Common.CAR_TYPE.CAR_TYPE_SUBWAY);
        }else if(v == frame_car_type_truk){
            setCarType(Common.CAR_TYPE.CAR_TYPE_TRUK);
        }else if(v == frame_car_type_monseo){
            setCarType(Common.CAR_TYPE.CAR_TYPE_MOONSEO);
        }else if(v == frame_money_type_sunbul){
            setMoneyType(Common.MONEY_TYPE.MONEY_TYPE_SUNBUL);
        }else if(v == frame_money_type_chakbul){
            setMoneyType(Common.MONEY_TYPE.MONEY_TYPE_CHAKBUL);
        }else if(v == frame_money_type_sinyong){
            setMoneyType(Common.MONEY_TYPE.MONEY_TYPE_SINYONG);
        }else if(v == frame_money_type_songgum){
            setMoneyType(Common.MONEY_TYPE.MONEY_TYPE_SONGGUM);
        }else if(v == frame_money_type_sugum){
            setMoneyType(Common.MONEY_TYPE.MONEY_TYPE_SUGUM);
        }else if(v == frame_repeat_pyundo){
            setRepeatType(Common.REPEAT_TYPE.REPEAT_TYPE_PYUNDO);
        }else if(v == frame_repeat_wangbok){
            setRepeatType(Common.REPEAT_TYPE.REPEAT_TYPE_WANGBOK);
        }else if(v == frame_repeat_gyungyu){
            setRepeatType(Common.REPEAT_TYPE.REPEAT_TYPE_GYUNGYU);
        }else if(v == frame_select_normal){
            // Only the fast option shows the delivery guide text; the other three hide it. Speed
            // is not part of the fare query, so this setter leaves mTotalCost as it was and the
            // cached fare stays valid.
            setSelectType(Common.SELECT_TYPE.SELECT_TYPE_NORMAL);
            textview_delivery_choice_guide.setVisibility(View.GONE);
        }else if(v == frame_select_fast){
            setSelectType(Common.SELECT_TYPE.SELECT_TYPE_FAST);
            textview_delivery_choice_guide.setVisibility(View.VISIBLE);
        }else if(v == frame_select_zozo){
            setSelectType(Common.SELECT_TYPE.SELECT_TYPE_ZOZO);
            textview_delivery_choice_guide.setVisibility(View.GONE);
        }else if(v == frame_select_night){
            setSelectType(Common.SELECT_TYPE.SELECT_TYPE_NIGHT);
            textview_delivery_choice_guide.setVisibility(View.GONE);
        }else if(v == frame_mulgun_bongtu){
            setMulgunType(Common.MULGUN_TYPE.MULGUN_TYPE_BONGTU);
        }else if(v == frame_mulgun_smallbox){
            setMulgunType(Common.MULGUN_TYPE.MULGUN_TYPE_SMALLBOX);
        }else if(v == frame_mulgun_middlebox){
            setMulgunType(Common.MULGUN_TYPE.MULGUN_TYPE_MIDDLEBOX);
        }else if(v == frame_mulgun_bigbox){
            setMulgunType(Common.MULGUN_TYPE.MULGUN_TYPE_BIGBOX);
        }else if(v == frame_regist){
            // Same guard as the fare button. reqRegist reads both details without checking them
            // again, so this is the point where a missing side is caught on the register path.
            if(mAddrDetailStart == null){
                Toast.makeText(this, "출발지를 선택하세요.", Toast.LENGTH_SHORT).show();
                return;
            }
            if(mAddrDetailEnd == null){
                Toast.makeText(this, "도착지를 선택하세요.", Toast.LENGTH_SHORT).show();
                return;
            }

            // mTotalCost is cleared by every setCarType, setMoneyType and setRepeatType, so a fare
            // may be missing here.
            // reqMoney(true) opens the confirm dialog itself once the fare arrives; on failure
            // only an alert is shown.
            if(mTotalCost == null || mTotalCost.length() <= 0){
                reqMoney(true);
                return;
            }else{
                showRegistConfirmDialog();
            }
        }
    }

    /**
     * Bound to each ton frame by reqCarTon. It finds the tapped entry's index with CarTon.equals
     * and selects it, stopping at the first match; the 기타 entry also shows the payment guide text,
     * and every other entry hides it.
     */
    View.OnClickListener onClickCarTon = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CarTon carTon = (CarTon)v.getTag();
            for(int index = 0; index < mListCarTon.size(); index++){
                if(mListCarTon.get(index).equals(carTon)){
                    setCarTon(index);
                    if(TextUtils.equals("기타", carTon.getCode_name())){
                        text_ton_pay_guide.setVisibility(View.VISIBLE);
                    }else{
                        text_ton_pay_guide.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Bound to each document-type frame by reqMoonseoType. It scans the whole list without
     * stopping and selects every index whose entry equals the tapped one, so if several matched,
     * the last would stay selected.
     */
    View.OnClickListener onClickMoonseoType = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Moonseo moonseo = (Moonseo)v.getTag();
            for(int index = 0; index < mListMoonseo.size(); index++){
                if(mListMoonseo.get(index).equals(moonseo)){
                    setMoonseoType(index);
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK even when the user leaves without registering, the same
        // code the success alert sets.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 전체 스타일 함수 관련
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    void setDefaultAddr(boolean isEnd){
        // Fills a side from the device position. With location services off it only shows the
        // settings alert; otherwise, after the permission check, it calls getMyLocationEnd for the
        // destination or getMyLocation, which uses mIsAddrSearchStart. mapInit calls this when no
        // stored LOCATION exists.
        if(Common.isGpsOn(OrderRegistActivity.this) == false) {
            UIUtil.alert(OrderRegistActivity.this, "위치정보 사용을 동의하시면\n더욱 정확한 검색 결과를\n확인할 수 있습니다.",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent viewSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(viewSettingsIntent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            return;
                        }
                    });
        }else{
            // When permission is still missing, the grant callback calls getMyLocation, not
            // getMyLocationEnd. In find mode mIsAddrSearchStart is already false by then, so that
            // call still fills the destination.
            if(checkGpsPremission()){
                if(isEnd)   getMyLocationEnd();
                else        getMyLocation();
            }
        }
    }

    // 오더 등록 확인 다이얼로그
    void showRegistConfirmDialog(){
        // 비회원
        if(isNonUser) {
            // Checks run in order and the first failure returns with a toast: the guest pickup
            // phone, then, when isOther is set, pickup name, pickup phone, destination name and
            // destination phone. Only after every check passes is the summary dialog built. A
            // guest screen without the phone field returns here with no message.
            if(edittext_start_phone == null) return;
            String startPhone = edittext_start_phone.getText().toString();
            if(MainActivity.isDebug) Log.d(TAG, "startPhone : " + startPhone);
            // On a missing value the detail panel is opened and marked open, and the page scrolls
            // to it after 250 ms; the same pattern repeats for each check below, with the focus
            // marked through setSelected on this field only.
            if(TextUtils.isEmpty(startPhone)){
                Toast.makeText(this, "출발지 전화번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                linear_detail_area_onoff.setSelected(true);
                linear_detail_area.setVisibility(View.VISIBLE);
                // 약간 지연이필요함
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollview_main.smoothScrollTo(0, (linear_detail_area_onoff.getTop()) - Common.convertDpToPixel(OrderRegistActivity.this, 5));
                    }
                }, 250);
                edittext_start_phone.setSelected(true);
                return;
            }
            if(!TextUtils.isEmpty(startPhone)){
                edittext_start_phone.setText(startPhone);
            }
        }
        // 기타
        if(isOther) {
            // 출발지 정보
            if(MainActivity.isDebug) Log.d(TAG, "startName : " + mStartName);
            // An empty pickup name falls back to the typed name field, and the result is kept in
            // mStartName, so the summary dialog, reqRegist and the local rows all use the typed
            // name from then on.
            if(TextUtils.isEmpty(mStartName)){
                mStartName = edittext_start_name.getText().toString();
            }
            if(TextUtils.isEmpty(mStartName)){
                Toast.makeText(this, "출발지 정보의 상호(이름)을 입력해 주세요.", Toast.LENGTH_SHORT).show();
                linear_detail_area_onoff.setSelected(true);
                linear_detail_area.setVisibility(View.VISIBLE);
                // 약간 지연이필요함
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollview_main.smoothScrollTo(0, (linear_detail_area_onoff.getTop()) - Common.convertDpToPixel(OrderRegistActivity.this, 5));
                    }
                }, 250);
                return;
            }
            if(TextUtils.isEmpty(edittext_start_phone.getText().toString())){
                Toast.makeText(this, "출발지 정보의 전화번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                linear_detail_area_onoff.setSelected(true);
                linear_detail_area.setVisibility(View.VISIBLE);
                // 약간 지연이필요함
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollview_main.smoothScrollTo(0, (linear_detail_area_onoff.getTop()) - Common.convertDpToPixel(OrderRegistActivity.this, 5));
                    }
                }, 250);
                return;
            }
            // 도착지 정보
            if(TextUtils.isEmpty(edittext_end_name.getText().toString())){
                Toast.makeText(this, "도착지 정보의 상호(이름)을 입력해 주세요.", Toast.LENGTH_SHORT).show();
                linear_detail_area_onoff.setSelected(true);
                linear_detail_area.setVisibility(View.VISIBLE);
                // 약간 지연이필요함
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollview_main.smoothScrollTo(0, (linear_detail_area_onoff.getTop()) - Common.convertDpToPixel(OrderRegistActivity.this, -250));
                    }
                }, 250);
                return;
            }
            if(TextUtils.isEmpty(edittext_end_phone.getText().toString())){
                Toast.makeText(this, "도착지 정보의 전화번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                linear_detail_area_onoff.setSelected(true);
                linear_detail_area.setVisibility(View.VISIBLE);
                // 약간 지연이필요함
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollview_main.smoothScrollTo(0, (linear_detail_area_onoff.getTop()) - Common.convertDpToPixel(OrderRegistActivity.this, -250));
                    }
                }, 250);
                return;
            }
        }

        // The summary dialog receives plain display strings. (동) markers are stripped from both
        // address lines, matching the text the local rows store after the same replacement in
        // reqRegist.
        RegistConfirmDialog registConfirmDialog = new RegistConfirmDialog(this);

        registConfirmDialog.mStartName = mStartName;
        String startAddr = (textview_start_name.getText().toString() + " " + edittext_start_addr2.getText().toString());
        registConfirmDialog.mStartAddr = startAddr.replace("(동)", "");

        String str = edittext_end_name.getText().toString();
        // An empty destination name is shown as 고객, the same default reqRegist sends as s_dest and
        // stores locally.
        registConfirmDialog.mEndName = (str.length() <= 0)?"고객":str;
        String endAddr = (textview_end_name.getText().toString() + " " + edittext_end_addr2.getText().toString());
        registConfirmDialog.mEndAddr = endAddr.replace("(동)", "");
        // Vehicle and speed share one label, for example 오토바이(일반) with the defaults set in
        // onCreate.
        registConfirmDialog.mCarType = getCarTypeStr() + "(" + getSelectTypeStr() + ")";
        registConfirmDialog.mRepeatType = getRepeatTypeStr();
        registConfirmDialog.mMoneyType = getMoneyTypeStr();
        // 화물 선택시 톤수 표시
        if(mCarType == Common.CAR_TYPE.CAR_TYPE_TRUK){
            // Tonnage is passed only for trucks; for other vehicles the dialog's mCarTon is not
            // set here.
            registConfirmDialog.mCarTon = getCarTonStr();
        }
        registConfirmDialog.mMulgunType = getMulgunTypeStr();
        if(MainActivity.isDebug) {
            Log.d(TAG, "getMoneyType : " + getMoneyType());
            Log.d(TAG, "getMoneyTypeStr : " + getMoneyTypeStr());
        }

        // Reached only with a fare from reqMoney: frame_regist calls this method when one is
        // cached, and reqMoney(true) calls it right after storing a new one.
        registConfirmDialog.mTotalMoney = mTotalCost;
        registConfirmDialog.mMemo = edittext_memo.getText().toString();

        // Confirming the summary does not register yet. It opens a second MsgDialog repeating the
        // vehicle, the document type for 문서실 and the item kind with a responsibility notice, and
        // only that dialog's OK sends the order.
        View.OnClickListener onClick_confirm = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String carType = getCarTypeStr() + "(" + getSelectTypeStr() + ")";
                // With 문서실, 일반 speed, document type 택배 and 서류봉투 the text reads 배송수단 : 문서실(일반),
                // then 문서타입 : 택배, then 물품 종류 : 서류봉투 on separate lines.
                String msg = "배송수단 : " + carType + (mCarType == Common.CAR_TYPE.CAR_TYPE_MOONSEO?"\n문서타입 : " + getMoonseoStr():"") + "\n물품 종류 : " + getMulgunTypeStr();
                String msg2 = "입력하신 내용이 상이할 경우 주문자님의 책임입니다. 다시한번 확인해 주세요.";
                if(isNonUser){
                    msg2 += "\n\n비회원 접수시 접수내역 및 접수과정은 앱에서 확인하실 수 없습니다.";
                }
                MsgDialog msgDialog = new MsgDialog(OrderRegistActivity.this);
                msgDialog.setMsgType("알림", msg, msg2, MsgDialog.MB_CONFIRM);
                msgDialog.setOkClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 확인 다이얼로그가 버튼 태그에 마일리지 사용 여부를 담아 전달한다
                        boolean isMileage = (Boolean)v.getTag();
                        if(MainActivity.isDebug) Log.d(TAG, "inner mileage : " + isMileage);
                        // v is the summary dialog's confirm view captured from the outer listener,
                        // not the MsgDialog button. Its Boolean tag chooses the mileage endpoint
                        // and whether pay_gbn and sfast are sent; a missing tag would fail on the
                        // cast.
                        reqRegist(isMileage);
                    }
                });
                msgDialog.setCancelClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        return;
                    }
                });
                msgDialog.show();
            }
        };
        registConfirmDialog.setOkClickLinstener(onClick_confirm);

        registConfirmDialog.show();
    }

    /**
     * Changing the vehicle always clears mTotalCost, so the next registration fetches a new fare.
     * So does changing the payment or the trip type, which the fare is asked for too.
     */
    void setCarType(Common.CAR_TYPE carType){
        mTotalCost = "";
        mCarType = carType;

        // All seven frames are cleared first, so exactly one stays selected for a real vehicle and
        // none for CAR_TYPE_NONE.
        frame_car_type_auto.setSelected(false);
        frame_car_type_damas.setSelected(false);
        frame_car_type_rabo.setSelected(false);

        frame_car_type_ban.setSelected(false);
        frame_car_type_subway.setSelected(false);

        frame_car_type_truk.setSelected(false);
        frame_car_type_monseo.setSelected(false);

        if(mCarType == Common.CAR_TYPE.CAR_TYPE_AUTO){
            frame_car_type_auto.setSelected(true);
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_DAMAS){
            frame_car_type_damas.setSelected(true);
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_RABO){
            frame_car_type_rabo.setSelected(true);
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_BAN){
            frame_car_type_ban.setSelected(true);
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_SUBWAY){
            frame_car_type_subway.setSelected(true);
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_TRUK){
            frame_car_type_truk.setSelected(true);
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_MOONSEO){
            frame_car_type_monseo.setSelected(true);
        }

        // 트럭선택시 서브 선택메뉴 보기
        if(mCarType == Common.CAR_TYPE.CAR_TYPE_TRUK){
            // An already open ton panel returns early and keeps the chosen tonnage: tapping 화물
            // twice keeps 5톤. Choosing 문서실 or any other vehicle hides this panel, so choosing 화물
            // again reopens it and resets the choice to the first entry, 1톤.
            if(linear_1d_car_ton.getVisibility() == View.VISIBLE) return;

            linear_1d_car_ton.setVisibility(View.VISIBLE);
            // The first opening builds the list in reqCarTon, which selects entry 0; later
            // openings reuse the list and select entry 0 directly.
            if(mListCarTon == null || mListCarTon.size() <= 0) {
                reqCarTon();
            }else{
                setCarTon(0);
            }
            linear_1d_moonseo_type.setVisibility(View.GONE);
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_MOONSEO){
            // Same rule for the document-type panel: reopening it selects entry 0, 택배, while
            // tapping 문서실 again with the panel open keeps the current choice.
            if(linear_1d_moonseo_type.getVisibility() == View.VISIBLE) return;

            linear_1d_moonseo_type.setVisibility(View.VISIBLE);
            if(mListMoonseo == null || mListMoonseo.size() <= 0) {
                reqMoonseoType();
            }else{
                setMoonseoType(0);
            }
            linear_1d_car_ton.setVisibility(View.GONE);
        }else{
            linear_1d_moonseo_type.setVisibility(View.GONE);
            linear_1d_car_ton.setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: mListCarTon is built and index is in range, and every entry has its frame set,
     * which reqCarTon does for all five fixed entries. One frame ends up selected.
     */
    void setCarTon(int index){
        mCarTon = index;
        for(int i = 0; i < mListCarTon.size(); i++){
            mListCarTon.get(i).getFrame().setSelected(false);
        }
        mListCarTon.get(index).getFrame().setSelected(true);
    }

    void setMoonseoType(int index){
        mMoonseo = index;
        for(int i = 0; i < mListMoonseo.size(); i++){
            mListMoonseo.get(i).getFrame().setSelected(false);
        }
        mListMoonseo.get(index).getFrame().setSelected(true);
    }

    /**
     * Payment is sent as pay_type in the fare query, so a new choice empties the cached fare and
     * the next register tap fetches a new one.
     */
    void setMoneyType(Common.MONEY_TYPE moneyType){
        mTotalCost = "";
        mMoneyType = moneyType;

        frame_money_type_sunbul.setSelected(false);
        frame_money_type_chakbul.setSelected(false);
        frame_money_type_sinyong.setSelected(false);

        frame_money_type_songgum.setSelected(false);
        frame_money_type_sugum.setSelected(false);

        if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SUNBUL){
            frame_money_type_sunbul.setSelected(true);
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_CHAKBUL){
            frame_money_type_chakbul.setSelected(true);
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SINYONG){
            frame_money_type_sinyong.setSelected(true);
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SONGGUM){
            frame_money_type_songgum.setSelected(true);
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SUGUM){
            frame_money_type_sugum.setSelected(true);
        }
    }

    void setRepeatType(Common.REPEAT_TYPE repeatType){
        mTotalCost = "";
        mRepeatType = repeatType;

        frame_repeat_pyundo.setSelected(false);
        frame_repeat_wangbok.setSelected(false);
        frame_repeat_gyungyu.setSelected(false);

        if(mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_PYUNDO){
            frame_repeat_pyundo.setSelected(true);
        }else if(mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_WANGBOK){
            frame_repeat_wangbok.setSelected(true);
        }else if(mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_GYUNGYU){
            frame_repeat_gyungyu.setSelected(true);
        }
    }

    /**
     * Unlike vehicle, payment and trip, the speed option is not in the fare query and leaves
     * mTotalCost as it is.
     */
    void setSelectType(Common.SELECT_TYPE selectType){
        mSelectType = selectType;

        frame_select_normal.setSelected(false);
        frame_select_fast.setSelected(false);
        frame_select_zozo.setSelected(false);
        frame_select_night.setSelected(false);

        if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_NORMAL){
            frame_select_normal.setSelected(true);
        }else if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_FAST){
            frame_select_fast.setSelected(true);
        }else if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_ZOZO){
            frame_select_zozo.setSelected(true);
        }else if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_NIGHT){
            frame_select_night.setSelected(true);
        }
    }

    /**
     * Item kind is not part of the fare query either, so the cached fare is kept.
     */
    void setMulgunType(Common.MULGUN_TYPE mulgunType){
        mMulgunType = mulgunType;

        frame_mulgun_bongtu.setSelected(false);
        frame_mulgun_smallbox.setSelected(false);
        frame_mulgun_middlebox.setSelected(false);
        frame_mulgun_bigbox.setSelected(false);

        if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_BONGTU){
            frame_mulgun_bongtu.setSelected(true);
        }else if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_SMALLBOX){
            frame_mulgun_smallbox.setSelected(true);
        }else if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_MIDDLEBOX){
            frame_mulgun_middlebox.setSelected(true);
        }else if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_BIGBOX){
            frame_mulgun_bigbox.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // map address 결과
        if(requestCode == NaviUtil.AddrSearchActivity) {
            // Address-search result. The address text is shown at once, and reqCoordOfAddr
            // geocodes the query; its reply moves the marker of the side named by
            // mIsAddrSearchStart and reverse-geocodes to refresh the text and the address detail.
            if (resultCode == RESULT_OK) {
                if(intent != null){
                    String sido = intent.getStringExtra("sido");
                    String gugun = intent.getStringExtra("gugun");
                    String dong = intent.getStringExtra("dong");
                    String ri_name = intent.getStringExtra("ri_name");
                    String road_id = intent.getStringExtra("road_id");
                    String full_addr = intent.getStringExtra("full_addr");

                    if(MainActivity.isDebug) {
                        Log.d(TAG, "sido : " + sido);
                        Log.d(TAG, "gugun : " + gugun);
                        Log.d(TAG, "dong : " + dong);
                        Log.d(TAG, "ri_name : " + ri_name);
                        Log.d(TAG, "road_id : " + road_id);
                        Log.d(TAG, "full_addr : " + full_addr);
                    }

                    // Three cases: a full address is shown and geocoded as a lot-number address; a
                    // road id marks the side as road-name and geocodes only sido gugun dong,
                    // leaving the label unchanged; otherwise sido, gugun, dong and ri_name are
                    // joined with spaces and used both as label and query.
                    if(full_addr.length() > 0){
                        if(mIsAddrSearchStart) {
                            mAddrStartIsDong = true;
                            textview_start_name.setText(full_addr);
                        }else {
                            mAddrEndIsDong = true;
                            textview_end_name.setText(full_addr);
                        }
                        reqCoordOfAddr(full_addr, true);
                    }else{
                        // 도로명 주소인 경우 시/구/동으로 좌표 검색
                        if(road_id != null && road_id.length() > 0){
                            if(mIsAddrSearchStart) {
                                mAddrStartIsDong = false;
                            }else {
                                mAddrEndIsDong = false;
                            }
                            reqCoordOfAddr(sido + " " + gugun + " " + dong, true);
                        }else{
                            // Example: sido A, gugun B, dong C and an empty ri_name give the text
                            // A B C with a trailing space, which is both shown and sent as the
                            // geocode query.
                            if(mIsAddrSearchStart){
                                mAddrStartIsDong = true;
                                textview_start_name.setText(sido + " " + gugun + " " + dong + " " + ri_name);
                                reqCoordOfAddr(sido + " " + gugun + " " + dong + " " + ri_name, true);
                            }
                            else{
                                mAddrEndIsDong = true;
                                textview_end_name.setText(sido + " " + gugun + " " + dong + " " + ri_name);
                                reqCoordOfAddr(sido + " " + gugun + " " + dong + " " + ri_name, true);
                            }
                        }
                    }
                }
            }
        }else if(requestCode == NaviUtil.RecentSelectActivity){   // 최근오더 선택 결과
            // A chosen recent order is applied to the whole form; the recent panel is rebuilt from
            // the database whatever the result code.
            if(resultCode == RESULT_OK && intent != null){
                OrderRecent recent = intent.getParcelableExtra("recent");
                setOrderRecent(recent);
            }
            setRecentOrder();   // 최근 오더 다시 목록화
        }else if(requestCode == NaviUtil.AddrMapSearchActivity){
            // Map-search result. The intent is read without a null check, and lon and lat must
            // parse with Double.parseDouble; a missing extra or a non-numeric string throws here
            // and nothing in this method catches it.
            if(resultCode == RESULT_OK) {
                String startEnd = intent.getStringExtra("startEnd");
                String name = intent.getStringExtra("name");
                String addr2 = intent.getStringExtra("addr2");
                String strLon = intent.getStringExtra("lon");
                String strLat = intent.getStringExtra("lat");
                String strIsDong = intent.getStringExtra("isDong");
                if(MainActivity.isDebug) {
                    Log.d(TAG, "startEnd : " + startEnd);
                    Log.d(TAG, "addr2 : " + addr2);
                    Log.d(TAG, "name : " + name);
                    Log.d(TAG, "lon : " + strLon);
                    Log.d(TAG, "lat : " + strLat);
                    Log.d(TAG, "isDong : " + strIsDong);
                }

                if(startEnd.equals("start")){
                    textview_start_name.setText(name);
                    edittext_start_addr1.setText(name);
                    edittext_start_addr2.setText(addr2);
                    mLonStart = Double.parseDouble(strLon);
                    mLatStart = Double.parseDouble(strLat);
                    mAddrStartIsDong = strIsDong.equals("true")?true:false;
                    // When the search returns no detail, setAddrOfCoord runs with isAddrSet false:
                    // its reply fills mAddrDetailStart so fare and registration can proceed, while
                    // the name and detail text set just above are kept.
                    mAddrDetailStart = intent.getParcelableExtra("addrDetail");
                    if(mAddrDetailStart == null)
                        setAddrOfCoord(mLatStart, mLonStart, true, false);

                    linear_start_map_area.setVisibility(View.VISIBLE);
                    map_start.clear();
                    LatLng latLng = new LatLng(mLatStart, mLonStart);

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_flag));
                    markerOptions.title("출발지");
                    map_start.addMarker(markerOptions);

                    // The map is cleared before the new flag marker is added, so the side shows
                    // one marker. Zoom 17 is used for every camera move in this class.
                    map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }else{
                    textview_end_name.setText(name);
                    edittext_end_addr1.setText(name);
                    edittext_end_addr2.setText(addr2);
                    mLonEnd = Double.parseDouble(strLon);
                    mLatEnd = Double.parseDouble(strLat);
                    mAddrEndIsDong = strIsDong.equals("true")?true:false;
                    mAddrDetailEnd = intent.getParcelableExtra("addrDetail");
                    if(mAddrDetailEnd == null)
                        setAddrOfCoord(mLatEnd, mLonEnd, false, false);

                    linear_end_map_area.setVisibility(View.VISIBLE);
                    map_end.clear();
                    LatLng latLng = new LatLng(mLatEnd, mLonEnd);

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.dest_plag));
                    markerOptions.title("도착지");
                    map_end.addMarker(markerOptions);

                    map_end.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }
            }
        }
        else if(requestCode == NaviUtil.RecentPosSelectActivity){
            // Saved-place result. The place's address and coordinates are shown at once, but
            // setAddrOfCoord then runs with isAddrSet true, so when its reply arrives the label
            // and detail text are replaced by the reverse-geocoded address.
            if(resultCode == RESULT_OK && intent != null) {
                PosRecent recent = intent.getParcelableExtra("recent");
                String startEnd = intent.getStringExtra("startEnd");
                if(startEnd.equals("start")) {
                    // The pickup name also becomes mStartName and s_charge_name, the contact name
                    // later sent as charge_name.
                    mStartName = recent.getName();
                    edittext_start_name.setText(mStartName);
                    if(edittext_start_phone != null)
                        edittext_start_phone.setText(recent.getPhone());

                    textview_start_name.setText(recent.getAddr());
                    edittext_start_addr2.setText(recent.getAddr2());

                    s_charge_name = mStartName;
                    s_dept_name = recent.getDeptName();
                    s_location = recent.getLocation();

                    if(MainActivity.isDebug) {
                        Log.d(TAG, "s_charge_name : " + s_charge_name);
                        Log.d(TAG, "s_dept_name : " + s_dept_name);
                        Log.d(TAG, "s_location : " + s_location);
                    }

                    // isDong arrives as the text true or false; any other value, including True
                    // with a capital letter, counts as false.
                    if(recent.getIsDong().equals("true")) mAddrStartIsDong = true;
                    else mAddrStartIsDong = false;

                    map_start.clear();
                    mLatStart = Double.parseDouble(recent.getLat());
                    mLonStart = Double.parseDouble(recent.getLon());
                    LatLng latLng = new LatLng(mLatStart, mLonStart);

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title("출발지");
                    // Saved-place markers are draggable and use the default icon; dropping one
                    // updates the coordinates and reverse-geocodes them through the listener set
                    // below.
                    markerOptions.draggable(true);
                    map_start.addMarker(markerOptions);
                    map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                    map_start.setOnMarkerDragListener(onStartMarkerDragListener);

                    setAddrOfCoord(mLatStart, mLonStart, true);
                }else{
                    // Destination branch: the address goes into the disabled first-line field, and
                    // the label textview_end_name is filled later by the reverse-geocode reply.
                    edittext_end_name.setText(recent.getName());
                    edittext_end_phone.setText(recent.getPhone());
                    edittext_end_addr1.setText(recent.getAddr());
                    edittext_end_addr2.setText(recent.getAddr2());
                    
                    e_charge_name = recent.getName();
                    e_dept_name = recent.getDeptName();
                    e_location = recent.getLocation();

                    if(MainActivity.isDebug) {
                        Log.d(TAG, "e_charge_name : " + e_charge_name);
                        Log.d(TAG, "e_dept_name : " + e_dept_name);
                        Log.d(TAG, "e_location : " + e_location);
                    }

                    if(recent.getIsDong().equals("true")) mAddrEndIsDong = true;
                    else mAddrEndIsDong = false;

                    map_end.clear();
                    mLatEnd = Double.parseDouble(recent.getLat());
                    mLonEnd = Double.parseDouble(recent.getLon());
                    LatLng latLng2 = new LatLng(mLatEnd, mLonEnd);

                    MarkerOptions markerOptions2 = new MarkerOptions();
                    markerOptions2.position(latLng2);
                    markerOptions2.title("도착지");
                    markerOptions2.draggable(true);
                    map_end.addMarker(markerOptions2);
                    map_end.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng2, 17));
                    map_end.setOnMarkerDragListener(onEndMarkerDragListener);

                    setAddrOfCoord(mLatEnd, mLonEnd, false);
                }
            }
        }
    }

    /**
     * Only drag end matters: the pickup coordinates follow the dropped marker, and the address
     * text and detail are refreshed from a reverse geocode of the new position. The destination
     * listener below does the same for its side.
     */
    GoogleMap.OnMarkerDragListener onStartMarkerDragListener = new GoogleMap.OnMarkerDragListener() {

        @Override
        public void onMarkerDragStart(Marker marker) {

        }

        @Override
        public void onMarkerDrag(Marker marker) {

        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            mLatStart = marker.getPosition().latitude;
            mLonStart = marker.getPosition().longitude;
            setAddrOfCoord(mLatStart, mLonStart, true);
        }
    };

    GoogleMap.OnMarkerDragListener onEndMarkerDragListener = new GoogleMap.OnMarkerDragListener() {

        @Override
        public void onMarkerDragStart(Marker marker) {

        }

        @Override
        public void onMarkerDrag(Marker marker) {

        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            mLatEnd = marker.getPosition().latitude;
            mLonEnd = marker.getPosition().longitude;
            setAddrOfCoord(mLatEnd, mLonEnd, false);
        }
    };

    // 최근 오더 선택 결과 적용
    void setOrderRecent(OrderRecent recent){
        // Applies a recent order to the whole form; a null argument, such as an untagged frame,
        // changes nothing. Both maps must be ready, since they are cleared and marked below.
        if(recent == null) return;

        mStartName = recent.getStartName();
        textview_start_name.setText(recent.getStartAddr()); // 출발지 주소
        edittext_start_addr1.setText(recent.getStartAddr()); // 출발지 주소
        edittext_start_addr2.setText(recent.getStartAddr2()); // 출발지 주소2(상세주소)

        edittext_end_name.setText(recent.getEndName());                   // 도착지 고객이름
        edittext_end_phone.setText(recent.getEndPhone());             // 도착지 고객핸드폰 번호
        textview_end_name.setText(recent.getEndAddr());     // 도착지 주소
        edittext_end_addr1.setText(recent.getEndAddr());     // 도착지 주소
        edittext_end_addr2.setText(recent.getEndAddr2());   // 도착지 주소2(상세주소)

        // Labels are turned back into choices, falling back to 오토바이, 선불, 편도, 일반 and 서류봉투 for
        // unknown text; a null label throws on equals. These setters empty mTotalCost, so a
        // restored order fetches a new fare before it can be registered.
        setCarType(getCarTypeStrRvrs(recent.getCarTypeStr()));       // 차량타입(오토바이, 다마스, 화물, 밴, 라보, 지하철, 문서실)
        setMoneyType(getMoneyTypeStrRvrs(recent.getMoneyTypeStr())); // 결재방법(선불, 착불, 신용, 송금, 수금)
        setRepeatType(getRepeatTypeStrRvrs(recent.getRepeatTypeStr())); // 반복타입(편도, 왕복, 경유)
        setSelectType(getSelectTypeStrRvrs(recent.getSelectTypeStr()));  // 선택타입(일반, 급송, 조조, 야간)
        setMulgunType(getMulgunTypeStrRvrs(recent.getMulgunTypeStr())); // 물건타입(서류봉투, 소박스, 중박스, 대박스)

        // 문서실 선택시에는 메모에 문서실 정보가 들어가기 때문에 memo를 다시 쓰지 않는다.
        if(!TextUtils.equals(getCarTypeStr(), "문서실")) {
            edittext_memo.setText(recent.getMemo());      // 메모
        }

        if(recent.getStartIsDong().equals("true")) mAddrStartIsDong = true;
        else mAddrStartIsDong = false;

        if(recent.getDestIsDong().equals("true")) mAddrEndIsDong = true;
        else mAddrEndIsDong = false;

        // Both sides get flag markers and a reverse geocode with isAddrSet true, so the address
        // text written above is replaced by the service's text when the replies arrive, and the
        // address details needed for fare and registration are filled again.
        linear_start_map_area.setVisibility(View.VISIBLE);
        map_start.clear();
        // The stored coordinates must parse as doubles; Double.parseDouble throws otherwise.
        mLatStart = Double.parseDouble(recent.getStartLat());
        mLonStart = Double.parseDouble(recent.getStartLon());
        LatLng latLng = new LatLng(mLatStart, mLonStart);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_flag));
        markerOptions.title("출발지");
        map_start.addMarker(markerOptions);

        map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

        setAddrOfCoord(mLatStart, mLonStart, true);

        linear_end_map_area.setVisibility(View.VISIBLE);
        map_end.clear();
        mLatEnd = Double.parseDouble(recent.getDestLat());
        mLonEnd = Double.parseDouble(recent.getDestLon());
        LatLng latLng2 = new LatLng(mLatEnd, mLonEnd);

        MarkerOptions markerOptions2 = new MarkerOptions();
        markerOptions2.position(latLng2);
        markerOptions2.icon(BitmapDescriptorFactory.fromResource(R.drawable.dest_plag));
        markerOptions2.title("도착지");
        map_end.addMarker(markerOptions2);
        map_end.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng2, 17));

        setAddrOfCoord(mLatEnd, mLonEnd, false);

        // When setCarType just opened the ton panel it built the list and chose entry 0; this loop
        // then moves the selection to the saved code_name, for example 2.5톤 to index 2. With no
        // match, the earlier selection stays.
        if(mCarType == Common.CAR_TYPE.CAR_TYPE_TRUK){
            if(mListCarTon == null || mListCarTon.size() <= 0){
                reqCarTon(recent.getCarTonStr());
            }else{
                for(int index = 0; index < mListCarTon.size(); index++){
                    if(mListCarTon.get(index).getCode_name().equals(recent.getCarTonStr())){
                        setCarTon(index);
                        break;
                    }
                }
            }
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_MOONSEO){
            // For 문서실, reqRegist saves the document-type name as carTonStr, so the saved carTon
            // text is matched against Moonseo names here; for example 세탁 selects index 3.
            if(mListMoonseo == null || mListMoonseo.size() <= 0){
                reqMoonseoType(recent.getCarTonStr());
            }else{
                for(int index = 0; index < mListMoonseo.size(); index++){
                    if(mListMoonseo.get(index).getName().equals(recent.getCarTonStr())){
                        setMoonseoType(index);
                        break;
                    }
                }
            }
        }
    }

    void setOrderRecentStart(PosRecent recent){
        // Applies a saved pickup place. The label first shows the place name; setAddrOfCoord with
        // isAddrSet true then replaces the label, first line and detail with the reverse-geocoded
        // address once the reply arrives.
        if(MainActivity.isDebug)  Log.d(TAG, "startRecent Data : " + recent.toString());

        mStartName = recent.getName();
        edittext_start_name.setText(mStartName);

        textview_start_name.setText(recent.getName()); // 출발지 명칭
        edittext_start_addr1.setText(recent.getAddr()); // 출발지 주소
        edittext_start_addr2.setText(recent.getAddr2()); // 출발지 주소2(상세주소)

        s_charge_name = mStartName;
        s_dept_name = recent.getDeptName();
        s_location = recent.getLocation();

        if(recent.getIsDong().equals("true")) mAddrStartIsDong = true;
        else mAddrStartIsDong = false;

        linear_start_map_area.setVisibility(View.VISIBLE);
        map_start.clear();
        mLatStart = Double.parseDouble(recent.getLat());
        mLonStart = Double.parseDouble(recent.getLon());
        LatLng latLng = new LatLng(mLatStart, mLonStart);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_flag));
        markerOptions.title("출발지");
        map_start.addMarker(markerOptions);

        map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

        setAddrOfCoord(mLatStart, mLonStart, true);
    }

    void setOrderRecentEnd(PosRecent recent){
        // Applies a saved destination. The label and detail text are replaced by the
        // reverse-geocode reply, while the first line keeps the saved address.
        edittext_end_name.setText(recent.getName());                   // 도착지 고객이름
        edittext_end_phone.setText(recent.getPhone());             // 도착지 고객핸드폰 번호
        textview_end_name.setText(recent.getAddr());     // 도착지 주소
        edittext_end_addr1.setText(recent.getAddr());     // 도착지 주소
        edittext_end_addr2.setText(recent.getAddr2());   // 도착지 주소2(상세주소)

        e_charge_name = recent.getName();
        e_dept_name = recent.getDeptName();
        e_location = recent.getLocation();

        if(recent.getIsDong().equals("true")) mAddrEndIsDong = true;
        else mAddrEndIsDong = false;

        linear_end_map_area.setVisibility(View.VISIBLE);
        map_end.clear();
        mLatEnd = Double.parseDouble(recent.getLat());
        mLonEnd = Double.parseDouble(recent.getLon());

        LatLng latLng = new LatLng(mLatStart, mLonStart);
        LatLng latLng2 = new LatLng(mLatEnd, mLonEnd);

        MarkerOptions markerOptions2 = new MarkerOptions();
        markerOptions2.position(latLng2);
        markerOptions2.icon(BitmapDescriptorFactory.fromResource(R.drawable.dest_plag));
        markerOptions2.title("도착지");
        map_end.addMarker(markerOptions2);
        map_end.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng2, 17));

        setAddrOfCoord(mLatEnd, mLonEnd, false);
    }

    // 최종 데이터 조회 함수
    String getCarType(){
        // Server kind codes: 오토바이 1, 다마스 2, 화물 3, 밴 4, 라보 5, 지하철 6. 문서실 also sends 1, so by kind
        // alone it cannot be told apart from 오토바이; its document type travels only in the memo
        // suffix added by reqRegist.
        if(mCarType == Common.CAR_TYPE.CAR_TYPE_AUTO){
            return "1";
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_DAMAS){
            return "2";
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_TRUK){
            return "3";
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_BAN){
            return "4";
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_RABO){
            return "5";
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_SUBWAY){
            return "6";
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_MOONSEO){
            return "1";
        }
        return "";
    }
    /**
     * Tonnage code sent as kind_etc, such as 1.4t for the second entry; an empty string before the
     * list exists.
     */
    String getCarTon(){
        if(mListCarTon != null) {
            return mListCarTon.get(mCarTon).getCode_no();
        }
        return "";
    }
    String getRepeatType(){
        // Trip codes are odd numbers: 편도 1, 왕복 3, 경유 5, empty for none. They are sent as doc in
        // both the fare and order queries.
        if(mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_PYUNDO){
            return "1";
        }else if(mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_WANGBOK){
            return "3";
        }else if(mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_GYUNGYU){
            return "5";
        }
        return "";
    }
    String getMoneyType(){
        // Payment codes 1 to 5 in the order 선불, 착불, 신용, 송금, 수금; sent as pay_type for the fare and
        // as pay_gbn for non-mileage orders.
        if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SUNBUL){
            return "1";
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_CHAKBUL){
            return "2";
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SINYONG){
            return "3";
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SONGGUM){
            return "4";
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SUGUM){
            return "5";
        }
        return "";
    }
    String getSelectType(){
        // Speed codes 1, 3, 5 and 7 for 일반, 급송, 조조 and 야간; sent as sfast only for non-mileage
        // orders.
        if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_NORMAL){
            return "1";
        }else if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_FAST){
            return "3";
        }else if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_ZOZO){
            return "5";
        }else if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_NIGHT){
            return "7";
        }
        return "";
    }
    String getMulgunType(){
        // Item codes 1 to 4 for 서류봉투, 소박스, 중박스 and 대박스, sent as item_type.
        if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_BONGTU){
            return "1";
        }else if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_SMALLBOX){
            return "2";
        }else if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_MIDDLEBOX){
            return "3";
        }else if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_BIGBOX){
            return "4";
        }
        return "";
    }

    String getCarTypeStr(){
        // Labels are shown in dialogs and stored in local rows, and the matching Rvrs method turns
        // them back. A label changed here needs the same change there, or restored orders fall
        // back to the default choice.
        if(mCarType == Common.CAR_TYPE.CAR_TYPE_AUTO){
            return "오토바이";
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_DAMAS){
            return "다마스";
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_TRUK){
            return "화물";
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_BAN){
            return "밴";
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_RABO){
            return "라보";
        }else if(mCarType == Common.CAR_TYPE.CAR_TYPE_SUBWAY){
            return "지하철";
        } else if (mCarType == Common.CAR_TYPE.CAR_TYPE_MOONSEO) {
            return "문서실";
        }
        return "";
    }

    Common.CAR_TYPE getCarTypeStrRvrs(String carType){
        // Unknown labels fall back to 오토바이; a null label throws on equals.
        if(carType.equals("오토바이")){
            return Common.CAR_TYPE.CAR_TYPE_AUTO;
        }else if(carType.equals("다마스")){
            return Common.CAR_TYPE.CAR_TYPE_DAMAS;
        }else if(carType.equals("화물")){
            return Common.CAR_TYPE.CAR_TYPE_TRUK;
        }else if(carType.equals("밴")){
            return Common.CAR_TYPE.CAR_TYPE_BAN;
        }else if(carType.equals("라보")){
            return Common.CAR_TYPE.CAR_TYPE_RABO;
        }else if(carType.equals("지하철")){
            return Common.CAR_TYPE.CAR_TYPE_SUBWAY;
        }else if(carType.equals("문서실")){
            return Common.CAR_TYPE.CAR_TYPE_MOONSEO;
        }

        return Common.CAR_TYPE.CAR_TYPE_AUTO;
    }

    String getCarTonStr(){
        // Display name of the chosen tonnage, such as 1톤, shown in the summary for trucks and
        // stored locally; empty before the list exists.
        if(mListCarTon != null) {
            return mListCarTon.get(mCarTon).getCode_name();
        }
        return "";
    }

    // 문서 종류명
    String getMoonseoStr(){
        // Name of the chosen document type, used in the second confirm dialog, the memo suffix and
        // the local carTon column; empty before the list exists.
        if(mListMoonseo != null) {
            return mListMoonseo.get(mMoonseo).getName();
        }
        return "";
    }

    String getRepeatTypeStr(){
        if(mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_PYUNDO){
            return "편도";
        }else if(mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_WANGBOK){
            return "왕복";
        }else if(mRepeatType == Common.REPEAT_TYPE.REPEAT_TYPE_GYUNGYU){
            return "경유";
        }
        return "";
    }

    Common.REPEAT_TYPE getRepeatTypeStrRvrs(String repeatType){
        // Unknown labels fall back to 편도.
        if(repeatType.equals("편도")){
            return Common.REPEAT_TYPE.REPEAT_TYPE_PYUNDO;
        }else if(repeatType.equals("경유")){
            return Common.REPEAT_TYPE.REPEAT_TYPE_GYUNGYU;
        }else if(repeatType.equals("왕복")){
            return Common.REPEAT_TYPE.REPEAT_TYPE_WANGBOK;
        }

        return Common.REPEAT_TYPE.REPEAT_TYPE_PYUNDO;
    }

    String getMoneyTypeStr(){
        if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SUNBUL){
            return "선불";
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_CHAKBUL){
            return "착불";
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SINYONG){
            return "신용";
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SONGGUM){
            return "송금";
        }else if(mMoneyType == Common.MONEY_TYPE.MONEY_TYPE_SUGUM){
            return "수금";
        }
        return "";
    }

    Common.MONEY_TYPE getMoneyTypeStrRvrs(String monetType){
        // Unknown labels fall back to 선불.
        if(monetType.equals("선불")){
            return Common.MONEY_TYPE.MONEY_TYPE_SUNBUL;
        }else if(monetType.equals("착불")){
            return Common.MONEY_TYPE.MONEY_TYPE_CHAKBUL;
        }else if(monetType.equals("신용")){
            return Common.MONEY_TYPE.MONEY_TYPE_SINYONG;
        }else if(monetType.equals("송금")){
            return Common.MONEY_TYPE.MONEY_TYPE_SONGGUM;
        }else if(monetType.equals("수금")){
            return Common.MONEY_TYPE.MONEY_TYPE_SUGUM;
        }

        return Common.MONEY_TYPE.MONEY_TYPE_SUNBUL;
    }

    String getSelectTypeStr(){
        if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_NORMAL){
            return "일반";
        }else if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_FAST){
            return "급송";
        }else if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_ZOZO){
            return "조조";
        }else if(mSelectType == Common.SELECT_TYPE.SELECT_TYPE_NIGHT){
            return "야간";
        }
        return "";
    }

    Common.SELECT_TYPE getSelectTypeStrRvrs(String selectType){
        // Unknown labels fall back to 일반.
        if(selectType.equals("일반")){
            return Common.SELECT_TYPE.SELECT_TYPE_NORMAL;
        }else if(selectType.equals("급송")){
            return Common.SELECT_TYPE.SELECT_TYPE_FAST;
        }else if(selectType.equals("조조")){
            return Common.SELECT_TYPE.SELECT_TYPE_ZOZO;
        }else if(selectType.equals("야간")){
            return Common.SELECT_TYPE.SELECT_TYPE_NIGHT;
        }

        return Common.SELECT_TYPE.SELECT_TYPE_NORMAL;
    }

    String getMulgunTypeStr(){
        if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_BONGTU){
            return "서류봉투";
        }else if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_SMALLBOX){
            return "소박스";
        }else if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_MIDDLEBOX){
            return "중박스";
        }else if(mMulgunType == Common.MULGUN_TYPE.MULGUN_TYPE_BIGBOX){
            return "대박스";
        }
        return "";
    }

    Common.MULGUN_TYPE getMulgunTypeStrRvrs(String mulgunType){
        // Unknown labels fall back to 서류봉투.
        if(mulgunType.equals("서류봉투")){
            return Common.MULGUN_TYPE.MULGUN_TYPE_BONGTU;
        }else if(mulgunType.equals("소박스")){
            return Common.MULGUN_TYPE.MULGUN_TYPE_SMALLBOX;
        }else if(mulgunType.equals("중박스")){
            return Common.MULGUN_TYPE.MULGUN_TYPE_MIDDLEBOX;
        }else if(mulgunType.equals("대박스")){
            return Common.MULGUN_TYPE.MULGUN_TYPE_BIGBOX;
        }else{
            return Common.MULGUN_TYPE.MULGUN_TYPE_BONGTU;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 전체 API 함수 관련
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 차종 조회
    void reqCarTon(){
        // Builds the tonnage list with no name to restore, so entry 0 ends up chosen.
        reqCarTon("");
    }
    void reqMoonseoType(){
        reqMoonseoType("");
    }
    void reqCarTon(String carTonStr){
        try {
            // No request is sent: the list comes from this fixed JSON array, a result header
            // followed by five entries from 1톤 to 기타.
            String strData = "[{\"code\":\"1000\",\"msg\":\"RESULT:OK\"},{\"code_no\":\"1t\",\"code_name\":\"1톤\"},{\"code_no\":\"1.4t\",\"code_name\":\"1.4톤\"},{\"code_no\":\"2.5t\",\"code_name\":\"2.5톤\"},{\"code_no\":\"5t\",\"code_name\":\"5톤\"}, {\"code_no\":\"25t\",\"code_name\":\"기타\"}]";
            JSONArray arrayCode = new JSONArray(strData);
            if(mListCarTon == null){
                mListCarTon = new ArrayList<CarTon>();
            }
            else{
                mListCarTon.clear();
            }

            // Index 0 is the header and is skipped; entries 1 to 5 bind to ton frames 01 to 05,
            // each frame getting its CarTon as tag and the shared click listener, and each CarTon
            // keeping its frame for setCarTon.
            for(int index = 1; index < arrayCode.length(); index++){
                CarTon car = new CarTon(arrayCode.getJSONObject(index));
                switch(index){
                    case 1:
                        car.setFrame(frame_ton_type01);
                        frame_ton_type01.setTag(car);
                        frame_ton_type01.setOnClickListener(onClickCarTon);
                        break;
                    case 2:
                        car.setFrame(frame_ton_type02);
                        frame_ton_type02.setTag(car);
                        frame_ton_type02.setOnClickListener(onClickCarTon);
                        break;
                    case 3:
                        car.setFrame(frame_ton_type03);
                        frame_ton_type03.setTag(car);
                        frame_ton_type03.setOnClickListener(onClickCarTon);
                        break;
                    case 4:
                        car.setFrame(frame_ton_type04);
                        frame_ton_type04.setTag(car);
                        frame_ton_type04.setOnClickListener(onClickCarTon);
                        break;
                    case 5:
                        car.setFrame(frame_ton_type05);
                        frame_ton_type05.setTag(car);
                        frame_ton_type05.setOnClickListener(onClickCarTon);
                        break;
                }
                mListCarTon.add(car);
            }

            // 되돌려놓기
            if(carTonStr.length() > 0){
                // Restores a tonnage by display name, as setOrderRecent passes it; a name with no
                // match leaves mCarTon and the frames' selected state as they were.
                for(int index = 0; index < mListCarTon.size(); index++){
                    if(mListCarTon.get(index).getCode_name().equals(carTonStr)){
                        setCarTon(index);
                        break;
                    }
                }
            }else{
                setCarTon(0);
            }

        } catch(JSONException je){
            // A parse error is only printed, leaving the list possibly partly filled.
            je.printStackTrace();
        }
    }
    void reqMoonseoType(String str){
        // Document types come from this fixed array, bound in order to frames 01 to 07; nothing is
        // requested from a server.
        String[] nameType = {"택배", "우편", "행랑", "세탁", "세신", "해외", "생활서비스"};
        if(mListMoonseo == null){
            mListMoonseo = new ArrayList<Moonseo>();
        }
        else{
            mListMoonseo.clear();
        }
        for(int index = 0; index < nameType.length; index++){
            Moonseo moonseo = new Moonseo(nameType[index]);
            switch(index){
                case 0:
                    moonseo.setFrame(frame_moonseo_type01);
                    frame_moonseo_type01.setTag(moonseo);
                    frame_moonseo_type01.setOnClickListener(onClickMoonseoType);
                    break;
                case 1:
                    moonseo.setFrame(frame_moonseo_type02);
                    frame_moonseo_type02.setTag(moonseo);
                    frame_moonseo_type02.setOnClickListener(onClickMoonseoType);
                    break;
                case 2:
                    moonseo.setFrame(frame_moonseo_type03);
                    frame_moonseo_type03.setTag(moonseo);
                    frame_moonseo_type03.setOnClickListener(onClickMoonseoType);
                    break;
                case 3:
                    moonseo.setFrame(frame_moonseo_type04);
                    frame_moonseo_type04.setTag(moonseo);
                    frame_moonseo_type04.setOnClickListener(onClickMoonseoType);
                    break;
                case 4:
                    moonseo.setFrame(frame_moonseo_type05);
                    frame_moonseo_type05.setTag(moonseo);
                    frame_moonseo_type05.setOnClickListener(onClickMoonseoType);
                    break;
                case 5:
                    moonseo.setFrame(frame_moonseo_type06);
                    frame_moonseo_type06.setTag(moonseo);
                    frame_moonseo_type06.setOnClickListener(onClickMoonseoType);
                    break;
                case 6:
                    moonseo.setFrame(frame_moonseo_type07);
                    frame_moonseo_type07.setTag(moonseo);
                    frame_moonseo_type07.setOnClickListener(onClickMoonseoType);
                    break;
            }
            mListMoonseo.add(moonseo);
        }

        // 되돌려놓기
        if(str.length() > 0){
            // Restores by name as setOrderRecent passes it; with no name, 택배 at index 0 is
            // selected.
            for(int index = 0; index < mListMoonseo.size(); index++){
                if(mListMoonseo.get(index).getName().equals(str)){
                    setMoonseoType(index);
                    break;
                }
            }
        }else{
            setMoonseoType(0);
        }
    }

    // 예상요금 검색 쿼리
    void reqMoney(){
        // Fare query that does not open the confirm dialog afterward; used by the fare button.
        reqMoney(false);
    }
    void reqMoney(final boolean registContinue){
        // Asks the server for the fare between the two points. Both address details must exist,
        // which onClick checks. The lot-number address of each side is split into sido, gugun and
        // dong for the query, whatever the road-name flag says.
        final SDKConfig sdkConfig = SDKConfig.getInstance();

        MyHttp httpClient = new MyHttp();
        String url = MyHttp.host + MyHttp.cost_search;

        try {
            // 출발시 도로명 주소를 변환하는 과정
            String siS = "";
            String guS = "";
            String dongS = "";

            // A null detail throws here and ends in the outer catch with the generic error alert.
            String startAddr = addr1OfOldAddr(mAddrDetailStart.getOldAddr());
            String endAddr = addr1OfOldAddr(mAddrDetailEnd.getOldAddr());
            String[] startAddrParse = startAddr.split(" ");
            String[] endAddrParse = endAddr.split(" ");

            if(MainActivity.isDebug){
                Log.d(TAG, "startAddr : " + startAddr);
                for(int i = 0; i < startAddrParse.length; i++)
                    Log.d(TAG, "startAddrParse["+i+"] : " + startAddrParse[i]);
            }

            // 출발지 : 서울특별시 강남구 대치3동 먹자골목
            if(startAddrParse.length > 3){
                // Four or more tokens: sido is the first, dong is the last token ending in 읍, 면 or
                // 동, and gugun joins the tokens between them without spaces. Example: A도 B시 C구 D동
                // 7 gives sido A도, dong D동 at index 3 and gugun B시C구.
                siS = startAddrParse[0];
                String[] lastAddrCheck = {"읍", "면", "동"};
                int dongPos = 0;
                for(int i = 0; i < startAddrParse.length; i++){
                    // Only the last character is compared. A later token ending in 동 replaces an
                    // earlier one, and with no match dongPos stays 0, leaving dong and gugun
                    // empty; an empty token from two spaces in a row makes substring throw.
                    String lastAddrStr = startAddrParse[i].substring(startAddrParse[i].length() - 1);
                    for(int k = 0; k < lastAddrCheck.length; k++) {
                        if (lastAddrStr.contains(lastAddrCheck[k])) {
                            dongS = startAddrParse[i];
                            dongPos = i;
                        }
                    }
                }
                for(int i = 1; i < dongPos; i++){
                    guS += startAddrParse[i];
                }
                if(MainActivity.isDebug) {
                    Log.d(TAG, "주소 4가지의 형태로 분할");
                    Log.d(TAG, "siS : " + siS);
                    Log.d(TAG, "guS : " + guS);
                    Log.d(TAG, "dongS : " + dongS);
                }
            }else{
                // Three or fewer tokens: the first is sido, the last is dong, the middle ones form
                // gugun. A시 B구 C동 gives A시, B구 and C동; a single token A시 becomes both sido and
                // dong.
                siS = startAddrParse[0];
                for(int i = 1; i < startAddrParse.length - 1; i++){
                    guS += startAddrParse[i];
                }
                dongS = startAddrParse[startAddrParse.length - 1];
                if(MainActivity.isDebug) {
                    Log.d(TAG, "주소 3가지의 형태로 분할");
                    Log.d(TAG, "siS : " + siS);
                    Log.d(TAG, "guS : " + guS);
                    Log.d(TAG, "dongS : " + dongS);
                }
            }

            // 도착시 도로명 주소를 변환하는 과정
            String siE = "";
            String guE = "";
            String dongE = "";
            if(MainActivity.isDebug){
                Log.d(TAG, "EndAddr : " + endAddr);
                for(int i = 0; i < endAddrParse.length; i++)
                    Log.d(TAG, "endAddrParse["+i+"] : " + endAddrParse[i]);
            }
            // 도착지 : 서울특별시 강남구 대치3동 먹자골목
            if(endAddrParse.length > 3){
                // The destination is split by the same rules as the pickup.
                siE = endAddrParse[0];
                String[] lastAddrCheck = {"읍", "면", "동"};
                int dongPos = 0;
                for(int i = 0; i < endAddrParse.length; i++){
                    String lastAddrStr = endAddrParse[i].substring(endAddrParse[i].length() - 1);
                    for(int k = 0; k < lastAddrCheck.length; k++) {
                        if (lastAddrStr.contains(lastAddrCheck[k])) {
                            dongE = endAddrParse[i];
                            dongPos = i;
                        }
                    }
                }
                for(int i = 1; i < dongPos; i++){
                    guE += endAddrParse[i];
                }
                if(MainActivity.isDebug) {
                    Log.d(TAG, "주소 4가지의 형태로 분할");
                    Log.d(TAG, "siE : " + siE);
                    Log.d(TAG, "guE : " + guE);
                    Log.d(TAG, "dongE : " + dongE);
                }
            }else{
                siE = endAddrParse[0];
                for(int i = 1; i < endAddrParse.length - 1; i++){
                    guE += endAddrParse[i];
                }
                dongE = endAddrParse[endAddrParse.length - 1];
                if(MainActivity.isDebug) {
                    Log.d(TAG, "주소 3가지의 형태로 분할");
                    Log.d(TAG, "siE : " + siE);
                    Log.d(TAG, "guE : " + guE);
                    Log.d(TAG, "dongE : " + dongE);
                }
            }

            String user_id = Common.getId();
            String token = Common.getToken();
            // Guests send user_id 비회원. plus the package identity, and the SDKConfig token, in
            // place of the stored login.
            if(isNonUser){
                user_id = "비회원." + Common.getIdentyPackageName(OrderRegistActivity.this);
                token = SDKConfig.getInstance().getToken();
            }

            // Only vehicle kind, trip (doc) and payment are priced together with the addresses;
            // speed and item kind are not sent, which is why their setters keep the cached fare.
            RequestParams params = new RequestParams();
            params.put("m_code", sdkConfig.getMCode());
            params.put("cc_code", sdkConfig.getCcode());
            params.put("user_id", user_id);
            params.put("token", token);
            params.put("kind", getCarType());
            params.put("doc", getRepeatType());
            params.put("pay_type", getMoneyType());
            params.put("s_sido", siS);
            params.put("s_gugun", guS);
            params.put("s_dong", dongS);
            params.put("e_sido", siE);
            params.put("e_gugun", guE);
            params.put("e_dong", dongE);
            params.put("type", "JSON");

            if(MainActivity.isDebug) {
                Log.d(TAG, "reqMoney url : " + url);
                Log.d(TAG, "reqMoney params : " + params);
            }

            httpClient.get(OrderRegistActivity.this, url, params, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String responseString) {
                    if (statusCode == MyHttp.HTTP_OK) {
                        try {
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "reqMoney result data : " + responseString);
                            }

                            // 예상요금 데이터 추출
                            JSONArray arrayCode = new JSONArray(responseString);
                            // The reply is a JSON array: element 0 carries code and msg, element 1
                            // the fares when code is 1000. A reply that is not such an array lands
                            // in the catch and shows the generic alert.
                            String code = Common.jsonString(arrayCode.getJSONObject(0), "code");
                            String msg = Common.jsonString(arrayCode.getJSONObject(0), "msg");

                            if(MainActivity.isDebug) {
                                Log.d(TAG, "reqmoney result code : " + code);
                                Log.d(TAG, "reqmoney result msg : " + msg);
                            }

                            if (code.equals("1000")) {
                                JSONObject JResult = arrayCode.getJSONObject(1);
                                String basic_cost = Common.jsonString(JResult, "basic_cost");
                                String add_cost = Common.jsonString(JResult, "add_cost");
                                String total_cost = Common.jsonString(JResult, "total_cost");
                                // Only this success path fills mTotalCost; the label shows all
                                // three amounts on separate lines.
                                mTotalCost = total_cost;

                                if(MainActivity.isDebug) {
                                    Log.d(TAG, "result json : " + JResult.toString());
                                    Log.d(TAG, "basic_cost : " + basic_cost);
                                    Log.d(TAG, "add_cost : " + add_cost);
                                    Log.d(TAG, "total_cost : " + total_cost);
                                }

                                textview_request_money.setText(String.format("기본요금 : %s\n추가요금 : %s\n총요금 : %s", basic_cost, add_cost, total_cost));

                                if(registContinue) {
                                    showRegistConfirmDialog();
                                }
                            } else if(code.equals("1001")){
                                // Codes 1001 and 1002 get their own alerts; any other code gets
                                // the generic api_err_msg.
                                UIUtil.alert(OrderRegistActivity.this, "알림", "사용자 엑세스 인증토큰 조회 실패");
                            }else if(code.equals("1002")){
                                UIUtil.alert(OrderRegistActivity.this, "알림", "OpenAPI 사용 중지");
                            }else{
                                UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                            }
                        } catch (Exception e) {
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "reqmoney err : " + e.toString());
                            }
                            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if(MainActivity.isDebug) {
                            Log.d(TAG, "reqmoney http Error !!!");
                        }
                        UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception e) {
            if(MainActivity.isDebug) {
                Log.d(TAG, "reqmoney err : " + e.toString());
            }
            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }

    // 도로 아이디를 통해서 해당 동 알아내기
    void reqDongFromRoad(final String strRoadId){
        // Sends a road id to the zipcode_transform endpoint with main_building 0. A 1000 reply is
        // read into local cost strings and no field or view changes; other codes and failures show
        // alerts.
        final SDKConfig sdkConfig = SDKConfig.getInstance();

        MyHttp httpClient = new MyHttp();
        String url = MyHttp.host + MyHttp.zipcode_transform;

        try {
            String strStart = textview_start_name.getText().toString();
            String strEnd = textview_end_name.getText().toString();

            String[] arrayStart = strStart.split(" ");
            String[] arrayEnd = strEnd.split(" ");

            RequestParams params = new RequestParams();
            params.put("m_code", sdkConfig.getMCode());
            params.put("cc_code", sdkConfig.getCcode());
            params.put("user_id", Common.getId());
            params.put("token", Common.getToken());
            params.put("road_id", strRoadId);           // 도로아이디
            params.put("main_building", "0");
            params.put("type", "JSON");

            if(MainActivity.isDebug) {
                Log.d(TAG, "reqDongFromRoad url : " + url);
                Log.d(TAG, "reqDongFromRoad params : " + params.toString());
            }

            httpClient.get(OrderRegistActivity.this, url, params, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String responseString) {
                    if (statusCode == MyHttp.HTTP_OK) {
                        try {
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "reqDongFromRoad result data : " + responseString);
                            }

                            JSONArray arrayCode = new JSONArray(responseString);
                            String code = Common.jsonString(arrayCode.getJSONObject(0), "code");
                            String msg = Common.jsonString(arrayCode.getJSONObject(0), "msg");

                            if (code.equals("1000")) {
                                JSONObject JResult = arrayCode.getJSONObject(1);
                                String basic_cost = Common.jsonString(JResult, "basic_cost");
                                String add_cost = Common.jsonString(JResult, "add_cost");
                                String total_cost = Common.jsonString(JResult, "total_cost");
                            } else if(code.equals("1001")){
                                UIUtil.alert(OrderRegistActivity.this, "알림", "사용자 엑세스 인증토큰 조회 실패");
                            }else if(code.equals("1002")){
                                UIUtil.alert(OrderRegistActivity.this, "알림", "OpenAPI 사용 중지");
                            }else{
                                UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                            }
                        } catch (Exception e) {
                            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception e) {
            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }

    // SQL 문자열 값의 작은따옴표 이스케이프
    private static String escapeSql(String value){
        // Doubles every single quote for the hand-built INSERT statements below, so A'B is written
        // as A''B. null stays null, and when concatenated into the statement it becomes the text
        // null between quotes.
        return value == null ? null : value.replace("'", "''");
    }

    // 등록처리 쿼리
    void reqRegist(final boolean isMileage){
        // Sends the order, then saves local records. The caller must have both address details and
        // a confirmed fare; isMileage picks the mileage endpoint and drops pay_gbn and sfast from
        // the request.
        final SDKConfig sdkConfig = SDKConfig.getInstance();

        MyHttp httpClient = new MyHttp();
        String url;

        if(!isMileage) {
            url = MyHttp.host + MyHttp.order_regist;
        }else{
            url = MyHttp.host + MyHttp.order_regist_mileage;
        }

        try {
            // 출발시 도로명 주소를 변환하는 과정
            String siS = "";
            String guS = "";
            String dongS = "";

            // Address splitting repeats reqMoney's rules exactly, so the order and its fare use
            // the same sido, gugun and dong.
            String startAddr = addr1OfOldAddr(mAddrDetailStart.getOldAddr());
            String endAddr = addr1OfOldAddr(mAddrDetailEnd.getOldAddr());
            String[] startAddrParse = startAddr.split(" ");
            String[] endAddrParse = endAddr.split(" ");

            // 출발지 : 서울특별시 강남구 대치3동 먹자골목
            if(startAddrParse.length > 3){
                siS = startAddrParse[0];
                String[] lastAddrCheck = {"읍", "면", "동"};
                int dongPos = 0;
                for(int i = 0; i < startAddrParse.length; i++){
                    String lastAddrStr = startAddrParse[i].substring(startAddrParse[i].length() - 1);
                    for(int k = 0; k < lastAddrCheck.length; k++) {
                        if (lastAddrStr.contains(lastAddrCheck[k])) {
                            dongS = startAddrParse[i];
                            dongPos = i;
                        }
                    }
                }
                for(int i = 1; i < dongPos; i++){
                    guS += startAddrParse[i];
                }
                if(MainActivity.isDebug) {
                    Log.d(TAG, "주소 4가지의 형태로 분할");
                    Log.d(TAG, "siS : " + siS);
                    Log.d(TAG, "guS : " + guS);
                    Log.d(TAG, "dongS : " + dongS);
                }
            }else{
                siS = startAddrParse[0];
                for(int i = 1; i < startAddrParse.length - 1; i++){
                    guS += startAddrParse[i];
                }
                dongS = startAddrParse[startAddrParse.length - 1];
                if(MainActivity.isDebug) {
                    Log.d(TAG, "주소 3가지의 형태로 분할");
                    Log.d(TAG, "siS : " + siS);
                    Log.d(TAG, "guS : " + guS);
                    Log.d(TAG, "dongS : " + dongS);
                }
            }
            // 도착시 도로명 주소를 변환하는 과정
            String siE = "";
            String guE = "";
            String dongE = "";
            if(MainActivity.isDebug){
                Log.d(TAG, "EndAddr : " + endAddr);
                for(int i = 0; i < endAddrParse.length; i++)
                    Log.d(TAG, "endAddrParse["+i+"] : " + endAddrParse[i]);
            }
            // 도착지 : 서울특별시 강남구 대치3동 먹자골목
            if(endAddrParse.length > 3){
                siE = endAddrParse[0];
                String[] lastAddrCheck = {"읍", "면", "동"};
                int dongPos = 0;
                for(int i = 0; i < endAddrParse.length; i++){
                    String lastAddrStr = endAddrParse[i].substring(endAddrParse[i].length() - 1);
                    for(int k = 0; k < lastAddrCheck.length; k++) {
                        if (lastAddrStr.contains(lastAddrCheck[k])) {
                            dongE = endAddrParse[i];
                            dongPos = i;
                        }
                    }
                }
                for(int i = 1; i < dongPos; i++){
                    guE += endAddrParse[i];
                }
                if(MainActivity.isDebug) {
                    Log.d(TAG, "주소 4가지의 형태로 분할");
                    Log.d(TAG, "siE : " + siE);
                    Log.d(TAG, "guE : " + guE);
                    Log.d(TAG, "dongE : " + dongE);
                }
            }else{
                siE = endAddrParse[0];
                for(int i = 1; i < endAddrParse.length - 1; i++){
                    guE += endAddrParse[i];
                }
                dongE = endAddrParse[endAddrParse.length - 1];
                if(MainActivity.isDebug) {
                    Log.d(TAG, "주소 3가지의 형태로 분할");
                    Log.d(TAG, "siE : " + siE);
                    Log.d(TAG, "guE : " + guE);
                    Log.d(TAG, "dongE : " + dongE);
                }
            }

            // In basic mode the phone comes from preferences, which mapInit has also copied into
            // the disabled field; in find mode, other modes and a null regType the typed field is
            // used.
            if(!TextUtils.equals("basic", orderType)) {
                mStartPhone = edittext_start_phone.getText().toString();
            }

            // Dashes and then spaces are removed: 12-34 56 becomes 123456. mStartPhone must not be
            // null here.
            String start_phone = mStartPhone.replace("-", "");
            if(!TextUtils.isEmpty(start_phone)) {
                start_phone = start_phone.replace(" ", "").trim();
            }
            // Spaces are removed inside the name too, not only at the ends; an empty name is sent
            // as 앱고객.
            String startName = mStartName;
            if(!TextUtils.isEmpty(startName)){
                startName = startName.replace(" ", "").trim();
            }else{
                startName = "앱고객";
            }
            // Lot-number sides send the typed detail; road-name sides send the lot-number bunji-ho
            // from the address detail, such as 12-3.
            String startAddr2 = "";
            if(mAddrStartIsDong){
                startAddr2 = edittext_start_addr2.getText().toString();
            }else{
                startAddr2 = addr2OfOldAddr(mAddrDetailStart.getOldAddr());
            }

            // nonAddCodeCount is always 2, so for four or more tokens every token from index 3 on
            // is joined without spaces and put in front. Example: A시 B구 C동 12 with the typed
            // detail 3층 gives 123층; spaces then become underscores.
            int nonAddCodeCount = startAddrParse.length - (startAddrParse.length - 2);
            if(startAddrParse.length > 3) {
                String nonAddCode = "";
                for (int index = nonAddCodeCount + 1; index < startAddrParse.length; index++) {
                    nonAddCode += startAddrParse[index];
                }
                startAddr2 = nonAddCode + startAddr2;
                if(MainActivity.isDebug){
                    Log.d(TAG, "startAddr2 : " + startAddr2);
                }
            }

            if(!TextUtils.isEmpty(startAddr2)) {
                startAddr2 = startAddr2.replace(" ", "_").trim();
            }

            // The destination phone gets the same dash and space removal; an empty destination
            // name becomes 고객, matching the summary dialog.
            String dest_phone = edittext_end_phone.getText().toString().replace("-", "");
            if(!TextUtils.isEmpty(dest_phone)) {
                dest_phone =  dest_phone.replace(" ", "").trim();
            }
            String dest_customer = edittext_end_name.getText().toString();
            if(!TextUtils.isEmpty(dest_customer)) {
                dest_customer = dest_customer.replace(" ", "").trim();
            }
            if(dest_customer.length() <=0){
                dest_customer = "고객";
            }
            String endAddr2 = "";
            if(mAddrEndIsDong){
                endAddr2 = edittext_end_addr2.getText().toString();
            }else{
                endAddr2 = addr2OfOldAddr(mAddrDetailEnd.getOldAddr());
            }

            // The destination detail follows the pickup rules above, including the prefix built
            // from tokens at index 3 and later.
            int nonAddCodeCount2 = endAddrParse.length - (endAddrParse.length - 2);
            if(endAddrParse.length > 3) {
                String nonAddCode2 = "";
                for (int index = nonAddCodeCount2 + 1; index < endAddrParse.length; index++) {
                    nonAddCode2 += endAddrParse[index];
                }
                endAddr2 = nonAddCode2 + endAddr2;
                if(MainActivity.isDebug){
                    Log.d(TAG, "endAddr2 : " + endAddr2);
                }
            }

            if(!TextUtils.isEmpty(endAddr2)) {
                endAddr2 = endAddr2.replace(" ", "_").trim();
            }

            // 부서명 및 담당자명 및 대표 위치 전달
            String charge_name = s_charge_name;
            // Contact name with spaces removed; null or empty becomes an empty string.
            if(!TextUtils.isEmpty(charge_name)) {
                charge_name = charge_name.replace(" ", "").trim();
            }
            if(charge_name == null || charge_name.length() <= 0){
                charge_name = "";
            }

            // The ordering customer's name comes from preferences with spaces removed, defaulting
            // to 고객; guests are sent as 비회원 instead.
            String customerName = PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.CUST_NAME);
            if(!TextUtils.isEmpty(customerName)) {
                customerName = customerName.replace(" ", "").trim();
            }
            if(customerName == null || customerName.length() <= 0){
                customerName = "고객";
            }
            String dept_name = s_dept_name;
            if(dept_name == null || dept_name.length() <= 0){
                dept_name = "";
            }

            String start_location;
            // The location falls back to the processed detail line when no saved location exists,
            // so start_location is always sent, possibly empty.
            if(!TextUtils.isEmpty(s_location)) {
                start_location = s_location.replace(" ", "_").trim();
            }else{
                start_location = startAddr2;
            }

            RequestParams params = new RequestParams();
            params.put("m_code", sdkConfig.getMCode());		    // 고정
            params.put("cc_code", sdkConfig.getCcode());		// 고정

            String user_id = Common.getId();
            String token = Common.getToken();
            // The guest override applies only when the phone field exists: user_id, token and
            // c_name change, and start_phone is re-read from the field, so c_mobile, start_telno
            // and sms_telno all carry the typed number.
            if(isNonUser){
                if(edittext_start_phone != null) {
                    user_id = "비회원." + Common.getIdentyPackageName(OrderRegistActivity.this);
                    start_phone = edittext_start_phone.getText().toString().replace("-", "");
                    if(!TextUtils.isEmpty(start_phone)) {
                        start_phone = start_phone.replace(" ", "").trim();
                    }
                    customerName = "비회원";
                    token = SDKConfig.getInstance().getToken();
                }
            }
            params.put("user_id", user_id);
            params.put("token", token);
            params.put("c_name", customerName);              // 주문자 이름
            params.put("charge_name", charge_name);              // 주문자 담당자 이름
            params.put("c_dept_name", dept_name);              // 주문자 부서명
            params.put("dept_name", dept_name);              // 출발지 부서명
            params.put("c_mobile", start_phone);          // 주문자 핸드폰
            params.put("s_start", startName);         // 출발지 고객이름
            params.put("start_telno", start_phone);      // 출발지 고객핸드폰번호
            params.put("start_sido", siS);     // *** 출발지 시도
            params.put("start_gugun", guS);    // *** 출발지 구군
            params.put("start_dong", dongS);   // *** 출발지 동
            params.put("start_location", start_location);   // *** 출발지 주소2(상세주소) | 장소명으로 지정
            // Coordinates go out as degrees times 360000, truncated toward zero: 127.0 becomes
            // 45720000 and 37.5 becomes 13500000. Even 180 degrees gives 64800000, well inside int
            // range.
            params.put("start_lon", "" + (int)(mLonStart*360000));         // 출발지 경도
            params.put("start_lat", "" + (int)(mLatStart*360000));          // 출발지 위도
            params.put("s_dest", dest_customer);                     // 도착지 고객이름

            // Destination contact fields follow the pickup rules: spaces removed from the name, an
            // empty department sent as an empty string, and the location falling back to the
            // destination detail.
            String dest_charge = e_charge_name;
            if(!TextUtils.isEmpty(dest_charge)) {
                dest_charge = dest_charge.replace(" ", "").trim();
            }
            String dest_department = e_dept_name;
            if(dest_department == null || dest_department.length() <= 0){
                dest_department = "";
            }
            String dest_location;
            if(!TextUtils.isEmpty(e_location)) {
                dest_location = e_location.replace(" ", "_").trim();
            }else{
                dest_location = endAddr2;
            }
            params.put("dest_charge", dest_charge);                     // 도착지 담당자 이름
            params.put("dest_dept", dest_department);                     // 도착지 부서

            params.put("dest_telno", dest_phone);               // 도착지 고객핸드폰 번호
            params.put("dest_sido", siE);        // *** 도착지 시도
            params.put("dest_gugun", guE);       // *** 도착지 구군
            params.put("dest_dong", dongE);      // *** 도착지 동
            // Unlike start_location, dest_location is left out when the destination detail line is
            // empty, even if a saved location exists.
            if(endAddr2.length() > 0) {
                params.put("dest_location", dest_location);  // *** 도착지 주소2(상세주소) | 장소명으로 지정
            }
            params.put("dest_lon", "" + (int)(mLonEnd*360000));            // 도착지 경도
            params.put("dest_lat", "" + (int)(mLatEnd*360000));            // 도착지 위도
            params.put("kind", getCarType());                         // 차량타입
            if(mCarType == Common.CAR_TYPE.CAR_TYPE_TRUK){
                // 차종선택에서 화물선택시만 차종을 기재한다.. 나머진 다 빈값
                params.put("kind_etc", getCarTon());
            }
            if(!isMileage){             // 결제방식의 마일리지가 아니면
                params.put("pay_gbn", getMoneyType());                           // 결재방법
                params.put("sfast", getSelectType());            // 선택타입
            }
            params.put("doc", getRepeatType());           // 반복타입
            params.put("item_type", getMulgunType());            // 물건타입
            // For 문서실 the document type is appended as 문서실[택배]; then every space in the memo is
            // removed, so 문 앞 becomes 문앞. The same stripped text is saved in the local row.
            String memo = edittext_memo.getText().toString();
            if(mCarType == Common.CAR_TYPE.CAR_TYPE_MOONSEO && !TextUtils.isEmpty(getMoonseoStr())){
               memo = memo + String.format("문서실[%s]", getMoonseoStr());
            }
            memo = memo.replace(" ", "").trim();
            params.put("memo", memo);                    // 메모
            // Text messages go to the pickup phone, after any guest override.
            params.put("sms_telno", start_phone);                // 문자보내기 핸드폰번호
            params.put("type", "JSON");

            if(MainActivity.isDebug) {
                Log.d(TAG, "regRegist url : " + url);
                Log.d(TAG, "reqReg params : " + params);
            }

            httpClient.get(OrderRegistActivity.this, url, params, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String responseString) {
                    if (statusCode == MyHttp.HTTP_OK) {
                        try {
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "regRegist result data : " + responseString);
                            }

                            JSONArray arrayCode = new JSONArray(responseString);
                            // The reply shape matches reqMoney: code and msg in element 0, and on
                            // 1000 the serial_number in element 1.
                            String code = Common.jsonString(arrayCode.getJSONObject(0), "code");
                            String msg = Common.jsonString(arrayCode.getJSONObject(0), "msg");

                            if(MainActivity.isDebug) {
                                Log.d(TAG, "reqReg result code : " + code);
                                Log.d(TAG, "reqReg result msg : " + msg);
                            }

                            if (code.equals("1000")) {
                                // 발송요청 데이터에서 시리얼번호 추출 가능
                                JSONObject jsonObject = arrayCode.getJSONObject(1);
                                String serial = Common.jsonString(jsonObject, "serial_number");
                                // The order's coordinates are kept in preferences under its serial
                                // number as lonStart,latStart,lonEnd,latEnd in degrees, for
                                // example 127.0,37.5,127.1,37.6.
                                PreferenceUtil.instance(OrderRegistActivity.this).set(serial, "" + mLonStart + "," + mLatStart + "," +
                                        "" + mLonEnd + "," + mLatEnd);

                                // Only the success alert's button sets RESULT_OK and closes the
                                // screen; every failure leaves the form open for another try.
                                UIUtil.alert(OrderRegistActivity.this, "알림", "오더가 등록되었습니다.", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            } else if(code.equals("1001")){
                                UIUtil.alert(OrderRegistActivity.this, "알림", "사용자 엑세스 인증토큰 조회 실패");
                            }else if(code.equals("1002")){
                                UIUtil.alert(OrderRegistActivity.this, "알림", "OpenAPI 사용 중지");
                            }else if(code.equals("1003")){
                                UIUtil.alert(OrderRegistActivity.this, "알림", "회원 정보 조회 실패");
                            }else if(code.equals("1004")){
                                UIUtil.alert(OrderRegistActivity.this, "알림", "오더 등록 이용시간 제한");
                            }else if(code.equals("1005")){
                                UIUtil.alert(OrderRegistActivity.this, "알림", "전체 한도 금액 제한");
                            }else if(code.equals("9000")){
                                // Code 9000 sends an error log with the raw reply, unless url
                                // equals the fixed mileage URL literal. The user sees the generic
                                // error either way.
                                if(url.equals("http://api.delivery.example:8080/api/order_regist/mileage")){
                                    UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                                }else {
                                    MyHttp.sendErrorLog(OrderRegistActivity.this, "ExampleApp", "9000 error", Common.getIdentyPackageName(OrderRegistActivity.this) + " : " + responseString);
                                    UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                                }
                            }else{
                                UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                            }
                        } catch (Exception e) {
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "regRegist error : " + e.toString());
                            }
                            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if(MainActivity.isDebug) {
                            Log.d(TAG, "regRegist http error !!!");
                        }
                        UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });

            // 최근오더, 출발지, 도착지를 로컬 DB에 저장
            String startAddrName = textview_start_name.getText().toString();
            // Local records use the displayed labels, not the split address sent to the server.
            String endAddrName = textview_end_name.getText().toString();

            // "(동)"이 들어 있을 경우 DB저장 전에 삭제
            startAddrName = startAddrName.replace("(동)", "");
            endAddrName = endAddrName.replace("(동)", "");

            // The local saves below do not depend on the server reply. They run in this method
            // whatever the order request returns. An ORDER_LIST row is inserted only when
            // checkEqualOrder returns true.
            // For road-name addresses, startAddr2 and endAddr2 were rebuilt from the
            // lot-number address for the server. The local row keeps the text typed in the
            // detail fields instead, and setOrderRecent later puts that text back into the
            // same fields.
            if(!mAddrStartIsDong){
                startAddr2 = edittext_start_addr2.getText().toString();
            }
            if(!mAddrEndIsDong){
                endAddr2 = edittext_end_addr2.getText().toString();
            }
            // For 문서실 the document-type name is saved in place of a tonnage, which is what
            // setOrderRecent later matches against Moonseo names.
            String carTonStr = getCarTonStr();
            if(mCarType == Common.CAR_TYPE.CAR_TYPE_MOONSEO) {
                carTonStr = getMoonseoStr();
            }
            boolean isEqual = DBManager.instance(this).checkEqualOrder(startName, start_phone, startAddrName, startAddr2, dest_customer, dest_phone, endAddrName, endAddr2, getCarTypeStr(), carTonStr, getMoneyTypeStr(), getRepeatTypeStr(), getSelectTypeStr(), getMulgunTypeStr(), ""+mLonStart, ""+mLatStart, ""+mLonEnd, ""+mLatEnd, s_charge_name, s_dept_name, s_location, e_charge_name, e_dept_name, e_location);
            if(isEqual) {
                if(MainActivity.isDebug){
                    Log.d(TAG, "CarTonStr : " + carTonStr);
                }
                // The values are positional: null id, the literal 0, the current date, then names,
                // phones, addresses, option labels, memo, fare, raw degree coordinates, both
                // lot-number flags, favorite false and the six contact fields.
                DBManager.instance(this).insert(
                        "insert into ORDER_LIST values(null,"
                                + "'0',"
                                + "'" + DateUtil.curDate(OrderRegistActivity.this) + "',"
                                + "'" + escapeSql(startName) + "'," // 출발지 고객이름
                                + "'" + escapeSql(start_phone) + "'," // 출발지 고객핸드폰번호
                                + "'" + escapeSql(startAddrName) + "'," // 출발지 주소
                                + "'" + escapeSql(startAddr2) + "'," // 출발지 주소2
                                + "'" + escapeSql(dest_customer) + "'," // 도착지 고객이름
                                + "'" + escapeSql(dest_phone) + "'," // 도착지 고객핸드폰번호
                                + "'" + escapeSql(endAddrName) + "'," // 도착지 주소
                                + "'" + escapeSql(endAddr2) + "'," // 도착지 주소2
                                + "'" + getCarTypeStr() + "',"
                                + "'" + escapeSql(carTonStr) + "',"
                                + "'" + getMoneyTypeStr() + "',"
                                + "'" + getRepeatTypeStr() + "',"
                                + "'" + getSelectTypeStr() + "',"
                                + "'" + getMulgunTypeStr() + "',"
                                + "'" + escapeSql(memo) + "'," // 메모
                                + "'" + escapeSql(mTotalCost) + "'," // 총요금
                                + "'" + mLonStart + "'," // 출발지 경도
                                + "'" + mLatStart + "'," // 출발지 위도
                                + "'" + mLonEnd + "'," // 도착지 경도
                                + "'" + mLatEnd + "'," // 도착지 위도
                                + "'" + (mAddrStartIsDong?"true":"false") + "',"
                                + "'" + (mAddrEndIsDong?"true":"false") + "',"
                                + "'" + "false" + "'," // 즐겨찾기

                                // 부서명 및 담당자명 및 대표 위치 전달
                                + "'" + escapeSql(s_charge_name) + "',"
                                + "'" + escapeSql(s_dept_name) + "',"
                                + "'" + escapeSql(s_location) + "',"
                                + "'" + escapeSql(e_charge_name) + "',"
                                + "'" + escapeSql(e_dept_name) + "',"
                                + "'" + escapeSql(e_location) + "'"

                                + ");");
            }

            // The pickup is saved to START_LIST when checkEqualStartPos returns true, with the
            // same leading null, 0 and date values.
            if (DBManager.instance(this).checkEqualStartPos(startName, start_phone, startAddrName, startAddr2, "" + mLonStart, "" + mLatStart, s_charge_name, s_dept_name, s_location)) {
                DBManager.instance(OrderRegistActivity.this).insert(
                        "insert into START_LIST values(null,"
                                + "'0',"
                                + "'" + DateUtil.curDate(OrderRegistActivity.this) + "',"
                                + "'" + escapeSql(startName) + "'," // 출발지 고객이름
                                + "'" + escapeSql(start_phone) + "'," // 출발지 고객핸드폰번호
                                + "'" + escapeSql(startAddrName) + "'," // 출발지 주소
                                + "'" + escapeSql(startAddr2) + "'," // 출발지 주소2
                                + "'" + mLonStart + "'," // 출발지 경도
                                + "'" + mLatStart + "'," // 출발지 위도
                                + "'" + (mAddrStartIsDong?"true":"false") + "',"

                                // 부서명 및 담당자명 및 대표 위치 전달
                                + "'" + escapeSql(s_charge_name) + "',"
                                + "'" + escapeSql(s_dept_name) + "',"
                                + "'" + escapeSql(s_location) + "'"

                                + ");");
            }

            // The destination is saved to END_LIST on the same terms through checkEqualEndPos.
            if (DBManager.instance(OrderRegistActivity.this).checkEqualEndPos(dest_customer, dest_phone, endAddrName, endAddr2, "" + mLonEnd, "" + mLatEnd, e_charge_name, e_dept_name, e_location)) {
                DBManager.instance(OrderRegistActivity.this).insert(
                        "insert into END_LIST values(null,"
                                + "'0',"
                                + "'" + DateUtil.curDate(OrderRegistActivity.this) + "',"
                                + "'" + escapeSql(dest_customer) + "'," // 도착지 고객이름
                                + "'" + escapeSql(dest_phone) + "'," // 도착지 고객핸드폰번호
                                + "'" + escapeSql(endAddrName) + "'," // 도착지 주소
                                + "'" + escapeSql(endAddr2) + "'," // 도착지 주소2
                                + "'" + mLonEnd + "'," // 도착지 경도
                                + "'" + mLatEnd + "'," // 도착지 위도
                                + "'" + (mAddrEndIsDong?"true":"false") + "',"

                                // 부서명 및 담당자명 및 대표 위치 전달
                                + "'" + escapeSql(e_charge_name) + "',"
                                + "'" + escapeSql(e_dept_name) + "',"
                                + "'" + escapeSql(e_location) + "'"

                                + ");");
            }

        } catch (Exception e) {
            // The request is already sent before the local saves, so an exception while saving
            // shows this alert while the server reply is still handled by the callback above.
            if(MainActivity.isDebug) {
                Log.d(TAG, "regRegist error : " + e.toString());
            }
            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Reads the device position once through MyLocation and places it on the side named by
     * mIsAddrSearchStart, then reverse-geocodes it to fill the text and address detail. The
     * progress indicator shown here is hidden when the callback starts.
     */
    void getMyLocation(){
        UIUtil.showProgress(this);
        if(myLocation == null) {
            myLocation = new MyLocation();
        }
        MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
            @Override
            public void gotLocation(Location location)
            {
                try {
                    UIUtil.hideProgress();
                    if(location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();

                        if (mIsAddrSearchStart) {
                            linear_start_map_area.setVisibility(View.VISIBLE);
                            map_start.clear();
                            mLatStart = latitude;
                            mLonStart = longitude;
                            LatLng latLng = new LatLng(mLatStart, mLonStart);

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_flag));
                            markerOptions.title("출발지");
                            map_start.addMarker(markerOptions);

                            map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

                        } else {
                            linear_end_map_area.setVisibility(View.VISIBLE);
                            map_end.clear();
                            mLatEnd = latitude;
                            mLonEnd = longitude;
                            LatLng latLng = new LatLng(mLatEnd, mLonEnd);

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.dest_plag));
                            markerOptions.title("도착지");
                            map_end.addMarker(markerOptions);

                            map_end.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                        }

                        setAddrOfCoord(mIsAddrSearchStart ? mLatStart : mLatEnd, mIsAddrSearchStart ? mLonStart : mLonEnd, mIsAddrSearchStart);
                    }else{
                        // The null-location toast is posted with runOnUiThread; the success path
                        // touches the maps and views directly.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(OrderRegistActivity.this, "현재 위치를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch(Exception e){
                    // An exception in the callback is caught and no message is shown.
                    e.getMessage();
                }
            }
        };
        myLocation.getLocation(this, locationResult);
    }

    void getMyLocationEnd(){
        // Same as getMyLocation but fixed to the destination, whatever mIsAddrSearchStart holds.
        UIUtil.showProgress(this);
        if(myLocation == null) {
            myLocation = new MyLocation();
        }
        MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
            @Override
            public void gotLocation(Location location)
            {
                try {
                    UIUtil.hideProgress();
                    if(location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();

                        linear_end_map_area.setVisibility(View.VISIBLE);
                        map_end.clear();
                        mLatEnd = latitude;
                        mLonEnd = longitude;
                        LatLng latLng = new LatLng(mLatEnd, mLonEnd);

                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.dest_plag));
                        markerOptions.title("도착지");
                        map_end.addMarker(markerOptions);

                        map_end.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

                        setAddrOfCoord(mLatEnd, mLonEnd, false);
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(OrderRegistActivity.this, "현재 위치를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch(Exception e){
                    e.getMessage();
                }
            }
        };
        myLocation.getLocation(this, locationResult);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 다음 주소검색 API와 관련된 함수 시작
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void reqCoordOfAddr(String address, final boolean reloadAddrName){
        // Forward-geocodes an address text with the Kakao local address search, asking for one
        // result, and moves the side named by mIsAddrSearchStart to it. With reloadAddrName the
        // point is then reverse-geocoded, which refreshes the label and sets the address detail.
        final SDKConfig sdkConfig = SDKConfig.getInstance();

        MyHttp httpClient = new MyHttp();
        String url = "https://dapi.kakao.com/v2/local/search/address.json";

        try {
            RequestParams params = new RequestParams();
            params.put("query", address);
            params.put("page", "1");
            params.put("size", "1");

            if(MainActivity.isDebug) {
                Log.d(TAG, "reqCoordOfAddr url : " + url);
                Log.d(TAG, "reqCoordOfAddr : " + params.toString());
            }

            // This MyHttp.get overload also takes sdkConfig.getDaumAPI(), unlike the calls to
            // MyHttp.host.
            httpClient.get(OrderRegistActivity.this, url, sdkConfig.getDaumAPI(), params, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String responseString) {
                    if(MainActivity.isDebug) {
                        Log.d(TAG, "reqCoordOfAddr result data : " + responseString);
                    }
                    if (statusCode == MyHttp.HTTP_OK) {
                        try {
                            JsonObject jsonObject = new JsonParser().parse(responseString).getAsJsonObject();

                            if(jsonObject.has("documents")) {
                                // Only documents[0] is used; an empty documents array throws on
                                // get(0) and shows the generic alert, while a reply without a
                                // documents key shows the invalid-address toast.
                                JsonObject jsonEntity = jsonObject.get("documents").getAsJsonArray().get(0).getAsJsonObject();
                                Gson gson = new Gson();
                                CoordAddrKakao coordAddr = gson.fromJson(jsonEntity, CoordAddrKakao.class);
                                // y is taken as latitude and x as longitude.
                                double lat = Double.valueOf(coordAddr.getY());
                                double lng = Double.valueOf(coordAddr.getX());

                                if(MainActivity.isDebug) {
                                    Log.d(TAG, "lat : " + lat);
                                    Log.d(TAG, "lng : " + lng);
                                }

                                if (mIsAddrSearchStart) {
                                    linear_start_map_area.setVisibility(View.VISIBLE);
                                    map_start.clear();
                                    mLatStart = lat;
                                    mLonStart = lng;
                                    LatLng latLng = new LatLng(mLatStart, mLonStart);

                                    MarkerOptions markerOptions = new MarkerOptions();
                                    markerOptions.position(latLng);
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_flag));
                                    markerOptions.title("출발지");
                                    map_start.addMarker(markerOptions);

                                    map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                                    if(reloadAddrName)
                                        setAddrOfCoord(mLatStart, mLonStart, true);
                                } else {
                                    linear_end_map_area.setVisibility(View.VISIBLE);
                                    map_end.clear();
                                    mLatEnd = lat;
                                    mLonEnd = lng;
                                    LatLng latLng = new LatLng(mLatEnd, mLonEnd);

                                    MarkerOptions markerOptions = new MarkerOptions();
                                    markerOptions.position(latLng);
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.dest_plag));
                                    markerOptions.title("도착지");
                                    map_end.addMarker(markerOptions);

                                    map_end.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                                    if(reloadAddrName)
                                        setAddrOfCoord(mLatEnd, mLonEnd, false);
                                }
                            } else{
                                Toast.makeText(OrderRegistActivity.this, "주소가 올바르지 않습니다.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception e) {
            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }

    // 다음 주소검색 API중 위경도 좌표값을 기준으로 주소가져오는 함수
    public void setAddrOfCoord(final double lat, final double lon, final boolean isStart){
        // Reverse geocode that also overwrites the side's address text when the reply arrives.
        setAddrOfCoord(lat, lon, isStart, true);
    }
    public void setAddrOfCoord(final double lat, final double lon, final boolean isStart, final boolean isAddrSet){
        // Looks up the address of a point with the Kakao coord2address service and stores the
        // parsed reply as the side's address detail. With isAddrSet true it also writes the label
        // and detail text, choosing the old or new address by the side's lot-number flag.
        final SDKConfig sdkConfig = SDKConfig.getInstance();

        MyHttp httpClient = new MyHttp();
        String url = "https://dapi.kakao.com/v2/local/geo/coord2address.json";

        try {
            String latStr = "" + lat;       // x는 경도, y는 위도
            String lonStr = "" + lon;

            RequestParams params = new RequestParams();
            params.put("x", lonStr);
            params.put("y", latStr);
            // Coordinates are sent as WGS84 degrees in their full double text.
            params.put("input_coord", "WGS84");

            httpClient.get(OrderRegistActivity.this, url, sdkConfig.getDaumAPI(), params, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String responseString) {
                    if (statusCode == MyHttp.HTTP_OK) {
                        try {
                            JsonObject jsonObject = new JsonParser().parse(responseString).getAsJsonObject();

                            if(jsonObject.has("documents")){
                                String jsonEntity = jsonObject.get("documents").getAsJsonArray().get(0).getAsJsonObject().toString();
                                // road_address를 AddrDetailDaum의 필드명인 newAddr로 변경
                                jsonEntity = jsonEntity.replace("road_address", "newAddr");
                                Gson gson = new Gson();
                                AddrDetailDaum addrDetail = gson.fromJson(jsonEntity, AddrDetailDaum.class);

                                // The detail is stored before any text is built, so an exception
                                // in the text step still leaves it set, with only the generic
                                // alert shown.
                                if(isStart){
                                    mAddrDetailStart = addrDetail;
                                }else{
                                    mAddrDetailEnd = addrDetail;
                                }

                                if(isStart){
                                    String addr1 = "";
                                    String addr2 = "";
                                    if(mAddrStartIsDong) {
                                        addr1 = addr1OfOldAddr(addrDetail.getOldAddr());
                                        addr2 = addr2OfOldAddr(addrDetail.getOldAddr());
                                    }else{
                                        addr1 = addr1OfNewAddr(addrDetail.getNewAddr());
                                        addr2 = addr2OfNewAddr(addrDetail.getNewAddr());
                                    }

                                    // With isAddrSet false only the address detail changes, which
                                    // is how saved start points keep their stored text while fare
                                    // and registration still get a detail.
                                    if(isAddrSet) {
                                        textview_start_name.setText(addr1);
                                        edittext_start_addr1.setText(addr1);
                                        edittext_start_addr2.setText(addr2);
                                    }
                                }else{
                                    String addr1 = "";
                                    String addr2 = "";
                                    if(mAddrEndIsDong) {
                                        addr1 = addr1OfOldAddr(addrDetail.getOldAddr());
                                        addr2 = addr2OfOldAddr(addrDetail.getOldAddr());
                                    }else{
                                        addr1 = addr1OfNewAddr(addrDetail.getNewAddr());
                                        addr2 = addr2OfNewAddr(addrDetail.getNewAddr());
                                    }

                                    if(isAddrSet) {
                                        textview_end_name.setText(addr1);
                                        edittext_end_addr2.setText(addr2);
                                    }
                                }
                            } else{
                                UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                            }
                        } catch (Exception e) {
                            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception e) {
            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }

    // 1번째 주소라인 데이터만 불러오는 함수(명칭용)
    String addr1OfOldAddr(AddrDetailDaum.OldAddr oldAddr){
        // Name with its lot number removed. The number is bunji plus -ho when ho is non-empty;
        // every occurrence is removed and the ends trimmed. Example: name A시 B구 C동 12-3 with bunji
        // 12 and ho 3 gives A시 B구 C동.
        String addrName = oldAddr.getName();
        String addrSub = oldAddr.getBunji();
        if(oldAddr.getHo().length() > 0){
            addrSub += "-";
            addrSub += oldAddr.getHo();
        }

        addrName = addrName.replace(addrSub, "");
        addrName = addrName.trim();
        return addrName;
    }
    // 2번째 주소라인 데이터만 불러오는 함수(명칭용)
    String addr2OfOldAddr(AddrDetailDaum.OldAddr oldAddr){
        // Just the lot number: bunji 12 and ho 3 give 12-3, and an empty ho gives 12.
        String addrSub = oldAddr.getBunji();
        if(oldAddr.getHo().length() > 0){
            addrSub += "-";
            addrSub += oldAddr.getHo();
        }
        return addrSub;
    }

    // 1번째 주소라인 데이터만 불러오는 함수(명칭용)
    String addr1OfNewAddr(AddrDetailDaum.NewAddr newAddr){
        // Same rule for the road-name address: name A로 45 with bunji 45 and an empty ho gives A로.
        String addrName = newAddr.getName();
        String addrSub = newAddr.getBunji();
        if(newAddr.getHo().length() > 0){
            addrSub += "-";
            addrSub += newAddr.getHo();
        }

        addrName = addrName.replace(addrSub, "");
        addrName = addrName.trim();
        return addrName;
    }
    // 2번째 주소라인 데이터만 불러오는 함수(명칭용)
    String addr2OfNewAddr(AddrDetailDaum.NewAddr newAddr){
        // Road-name building number, such as 45-1 for bunji 45 and ho 1.
        String addrSub = newAddr.getBunji();
        if(newAddr.getHo().length() > 0){
            addrSub += "-";
            addrSub += newAddr.getHo();
        }
        return addrSub;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 다음 주소검색 API와 관련된 함수 끝
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    LinearLayout linear_1d_recent;
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 최근 오더 리스트 관련
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    void setRecentOrder(){
        // Rebuilds the recent panel: every row from DBManager.getOrderList becomes an OrderRecent,
        // the cursor is closed, DBManager sorts the list, and the first two entries fill the two
        // frames and become their tags.
        mOrderRecentlist = new ArrayList<OrderRecent>();
        Cursor cursor = DBManager.instance(OrderRegistActivity.this).getOrderList();

        while(cursor.moveToNext()){
            OrderRecent recent = new OrderRecent(cursor);
            mOrderRecentlist.add(recent);

            recent.getFavorite().equals("true");
        }
        cursor.close();
        // 목록 정렬
        DBManager.instance(OrderRegistActivity.this).sortOrderList(mOrderRecentlist);

        if(mOrderRecentlist.size() > 0){
            linear_1d_recent.setVisibility(View.VISIBLE);
            // Both frames start invisible, so with a single entry the second frame stays hidden.
            frame_recent1.setVisibility(View.INVISIBLE);
            frame_recent2.setVisibility(View.INVISIBLE);

            for (int i = 0; i < mOrderRecentlist.size(); i++) {
                if(i >= 2)      break;

                OrderRecent recent = mOrderRecentlist.get(i);
                // Each side shows only the last word of its address: A시 B구 C동 shows C동.
                String[] addrStart = recent.getStartAddr().split(" ");
                String startName = addrStart[addrStart.length - 1];
                String[] addrEnd = recent.getEndAddr().split(" ");
                String endName = addrEnd[addrEnd.length - 1];

                if(i == 0){
                    frame_recent1.setVisibility(View.VISIBLE);
                    frame_recent1.setTag(recent);
                    textview_recent_start1.setText(startName);
                    textview_recent_start1_name.setText(recent.getStartName());
                    textview_recent_end1.setText(endName);
                    textview_recent_end1_name.setText(recent.getEndName());
                }else if(i == 1){
                    frame_recent2.setVisibility(View.VISIBLE);
                    frame_recent2.setTag(recent);
                    textview_recent_start2.setText(startName);
                    textview_recent_start2_name.setText(recent.getStartName());
                    textview_recent_end2.setText(endName);
                    textview_recent_end2_name.setText(recent.getEndName());
                }
            }
        }else{
            linear_1d_recent.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------------------------
    // 오더등록 버튼이 활성화 될때까지 지연이 필요할때의 함수
    // ---------------------------------------------------------------------------------
    void orderRegisterTimer(){
        // Waits for both address details, checking every 200 ms, then presses register through
        // onClick, which runs the full validation and fare path. It stops polling only once both
        // are set.
        if(mAddrDetailStart == null || mAddrDetailEnd == null){
            // 약간 지연이필요함
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderRegisterTimer();
                }
            }, 200);
        }else{
            onClick(frame_regist);
        }
    }

    // ---------------------------------------------------------------------------------
    // 최근오더 데이터 서버 등록 루틴
    // ---------------------------------------------------------------------------------
    void reqInsertRecentOrder(String curTime, String startName, String startPhone, String startAddr, String startAddr2, String destName, String destPhone, String destAddr, String destAddr2, String carTypeStr, String carTonStr, String moneyTypeStr, String repeatTypeStr, String selectTypeStr, String mulgunTypeStr, String memo, String totalMoney, String startLong, String startLati, String destLong, String destLati, String setStartIsDong, String startDestIsDong, String favorite){
        // Sends one recent order to the order_list_input endpoint; on RTN_CODE 200 the spSEQ from
        // RES_LDATA is handed to DBManager.updateRecentOrder. Other codes are ignored silently,
        // while parse and HTTP failures show the generic alert.
        MyHttp httpClient = new MyHttp();
        String url = MyHttp.host + MyHttp.order_list_input;

        try {
            RequestParams params = new RequestParams();
            params.put("user_id", Common.getId());
            params.put("curTime", curTime);
            params.put("startName", startName);
            params.put("startPhone", startPhone);
            params.put("startAddr", startAddr);
            params.put("startAddr2", startAddr2);
            params.put("endName", destName);
            params.put("endPhone", destPhone);
            params.put("endAddr", destAddr);
            params.put("endAddr2", destAddr2);
            params.put("carType", carTypeStr);
            params.put("carTon", carTonStr);
            params.put("moneyType", moneyTypeStr);
            params.put("repeatType", repeatTypeStr);
            params.put("selectType", selectTypeStr);
            params.put("mulgunType", mulgunTypeStr);
            params.put("memo", memo);
            params.put("totalMoney", totalMoney);
            params.put("startLon", startLong);
            params.put("startLat", startLati);
            params.put("destLon", destLong);
            params.put("destLat", destLati);
            params.put("startIsDong", setStartIsDong);
            params.put("destIsDong", startDestIsDong);
            params.put("favorite", favorite);

            if(MainActivity.isDebug) {
                Log.d(TAG, "reqInsertRecentOrder url : " + url);
                Log.d(TAG, "reqInsertRecentOrder params : " + params.toString());
            }

            httpClient.get(OrderRegistActivity.this, url, params, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String responseString) {
                    if (statusCode == MyHttp.HTTP_OK) {
                        try {
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "reqInsertRecentOrder result data : " + responseString);
                            }

                            // Unlike the order endpoints, these replies are a single JSON object
                            // with RTN_CODE, RTN_MSG and RES_LDATA.
                            JSONObject jsonObject = new JSONObject(responseString);
                            String code = Common.jsonString(jsonObject, "RTN_CODE");
                            String msg = Common.jsonString(jsonObject, "RTN_MSG");

                            if (code.equals("200")) {
                                JSONObject JResult = jsonObject.getJSONObject("RES_LDATA");
                                String spSQN = Common.jsonString(JResult, "spSEQ");
                                DBManager.instance(OrderRegistActivity.this).updateRecentOrder(spSQN);
                            }
                        } catch (Exception e) {
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "reqInsertRecentOrder error : " + e.toString());
                            }
                            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if(MainActivity.isDebug) {
                            Log.d(TAG, "reqInsertRecentOrder http error !!!");
                        }
                        UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception e) {
            if(MainActivity.isDebug) {
                Log.d(TAG, "reqInsertRecentOrder error : " + e.toString());
            }
            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Pickup counterpart: order_start_input, updating the start record through updateRecentStart
     * with the returned spSEQ.
     */
    void reqInsertRecentStart(String curTime, String name, String phone, String addr, String addr2, String posLon, String posLat, String isDong){
        MyHttp httpClient = new MyHttp();
        String url = MyHttp.host + MyHttp.order_start_input;

        try {
            RequestParams params = new RequestParams();
            params.put("user_id", Common.getId());
            params.put("curTime", curTime);
            params.put("name", name);
            params.put("phone", phone);
            params.put("addr", addr);
            params.put("addr2", addr2);
            params.put("lon", posLon);
            params.put("lat", posLat);
            params.put("isDong", isDong);

            if(MainActivity.isDebug) {
                Log.d(TAG, "reqInsertRecentStart url : " + url);
                Log.d(TAG, "reqInsertRecentStart params : " + params.toString());
            }

            httpClient.get(OrderRegistActivity.this, url, params, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String responseString) {
                    if (statusCode == MyHttp.HTTP_OK) {
                        try {
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "reqInsertRecentStart result data : " + responseString);
                            }

                            JSONObject jsonObject = new JSONObject(responseString);
                            String code = Common.jsonString(jsonObject, "RTN_CODE");
                            String msg = Common.jsonString(jsonObject, "RTN_MSG");

                            if (code.equals("200")) {
                                JSONObject JResult = jsonObject.getJSONObject("RES_LDATA");
                                String spSQN = Common.jsonString(JResult, "spSEQ");
                                DBManager.instance(OrderRegistActivity.this).updateRecentStart(spSQN);
                            }
                        } catch (Exception e) {
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "reqInsertRecentStart error : " + e.toString());
                            }
                            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if(MainActivity.isDebug) {
                            Log.d(TAG, "reqInsertRecentStart http error !!!");
                        }
                        UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception e) {
            if(MainActivity.isDebug) {
                Log.d(TAG, "reqInsertRecentStart error : " + e.toString());
            }
            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Destination counterpart: order_end_input and updateRecentEnd.
     */
    void reqInsertRecentEnd(String curTime, String name, String phone, String addr, String addr2, String posLon, String posLat, String isDong){
        MyHttp httpClient = new MyHttp();
        String url = MyHttp.host + MyHttp.order_end_input;

        try {
            RequestParams params = new RequestParams();
            params.put("user_id", Common.getId());
            params.put("curTime", curTime);
            params.put("name", name);
            params.put("phone", phone);
            params.put("addr", addr);
            params.put("addr2", addr2);
            params.put("lon", posLon);
            params.put("lat", posLat);
            params.put("isDong", isDong);

            if(MainActivity.isDebug) {
                Log.d(TAG, "reqInsertRecentEnd url : " + url);
                Log.d(TAG, "reqInsertRecentEnd params : " + params.toString());
            }

            httpClient.get(OrderRegistActivity.this, url, params, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String responseString) {
                    if (statusCode == MyHttp.HTTP_OK) {
                        try {
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "reqInsertRecentEnd result data : " + responseString);
                            }

                            JSONObject jsonObject = new JSONObject(responseString);
                            String code = Common.jsonString(jsonObject, "RTN_CODE");
                            String msg = Common.jsonString(jsonObject, "RTN_MSG");

                            if (code.equals("200")) {
                                JSONObject JResult = jsonObject.getJSONObject("RES_LDATA");
                                String spSQN = Common.jsonString(JResult, "spSEQ");
                                DBManager.instance(OrderRegistActivity.this).updateRecentEnd(spSQN);
                            }
                        } catch (Exception e) {
                            if(MainActivity.isDebug) {
                                Log.d(TAG, "reqInsertRecentEnd error : " + e.toString());
                            }
                            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if(MainActivity.isDebug) {
                            Log.d(TAG, "reqInsertRecentEnd http error !!!");
                        }
                        UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception e) {
            if(MainActivity.isDebug) {
                Log.d(TAG, "reqInsertRecentEnd error : " + e.toString());
            }
            UIUtil.alert(OrderRegistActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Request code for the location permission request, checked in onRequestPermissionsResult.
     */
    final int ACCESS_FINE_LOCATION = 1;
    boolean checkGpsPremission(){
        // From API 23 on, a missing fine-location grant triggers a request for fine and coarse
        // location and returns false, so callers stop there; below 23 location permissions are
        // granted at install and this returns true.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                ACCESS_FINE_LOCATION);
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result, fine location, is checked; on a grant the lookup resumes through
        // getMyLocation.
        if(requestCode == ACCESS_FINE_LOCATION){
            if(grantResults.length >= 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                getMyLocation();
            }
        }
    }

    /**
     * Each map's scroll gestures are turned off, so dragging does not pan the map. Whichever
     * callback finds the other map already set runs mapInit.
     */
    private OnMapReadyCallback OnMapReadyStartCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap){
            map_start = googleMap;
            map_start.getUiSettings().setScrollGesturesEnabled(false);

            if(map_end != null && mMapInit == false) mapInit();
        }
    };

    private OnMapReadyCallback OnMapReadyEndCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap){
            map_end = googleMap;
            map_end.getUiSettings().setScrollGesturesEnabled(false);
            if(map_start != null && mMapInit == false) mapInit();
        }
    };

    /**
     * Guards mapInit so it runs once, even though both ready callbacks can call it.
     */
    private boolean mMapInit = false;
    // 두 지도가 모두 준비된 뒤 진입 유형에 따라 초기 화면 구성
    private void mapInit(){
        mMapInit = true;

        // basic: pickup from saved preferences and the user's location; find: the user's own data
        // becomes the destination and the pickup is typed; any other value, including null: both
        // sides start empty. Afterwards a recent order or saved place from the intent overrides
        // the result.
        if(TextUtils.equals(orderType, "basic")){
            // 맵 다시 그리기.
            if(!isPosRecent){
                // BASIS_START_POS holds five comma-separated fields: address, detail, lon, lat and
                // isDong, for example A시 B구,3층,127.0,37.5,true.
                String startPos = PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.BASIS_START_POS);
                if(startPos != null && startPos.length() > 0){
                    String[] posArray = startPos.split(",");
                    String addr = posArray[0];
                    String addr2 = posArray[1];
                    String lon = posArray[2];
                    String lat = posArray[3];
                    String isDong = posArray[4];

                    textview_start_name.setText(addr);
                    edittext_start_addr1.setText(addr);
                    edittext_start_addr2.setText(addr2);
                    mLonStart = Double.parseDouble(lon);
                    mLatStart = Double.parseDouble(lat);
                    mAddrStartIsDong = isDong.equals("true")?true:false;

                    // Reverse geocode with isAddrSet false: the stored address text stays, and
                    // only the detail needed for fare and registration is fetched.
                    setAddrOfCoord(mLatStart, mLonStart, true, false);

                    linear_start_map_area.setVisibility(View.VISIBLE);
                    map_start.clear();
                    LatLng latLng = new LatLng(mLatStart, mLonStart);

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_flag));
                    markerOptions.title("출발지");
                    map_start.addMarker(markerOptions);

                    map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }else{
                    // Without a saved start point only a placeholder marker is drawn; mLatStart
                    // and mLonStart stay 0.0, and no address detail is requested here.
                    map_start.clear();
                    LatLng latLng = new LatLng(37.56, 126.97);

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_flag));
                    markerOptions.title("출발지");
                    map_start.addMarker(markerOptions);

                    map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }

                // When LOCATION is stored it is geocoded as the pickup; its reply replaces the
                // coordinates, marker and text set above and fetches the detail again. Without it
                // the device position is used.
                String fullAddr = PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.LOCATION);
                if(MainActivity.isDebug) Log.d(TAG,"fullAddr : " + fullAddr);
                if(!TextUtils.isEmpty(fullAddr)) {
                    reqCoordOfAddr(fullAddr, true);
                }else{
                    setDefaultAddr(false);
                }

                // The pickup phone is fixed to the stored one and cannot be edited in basic mode;
                // reqRegist also uses mStartPhone directly in this mode.
                edittext_start_phone.setText(mStartPhone);
                edittext_start_phone.setEnabled(false);
                // Contact, department and location come from preferences, with
                // Common.getEmptyString applied to each stored value.
                s_charge_name = Common.getEmptyString(PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.CHARGE_NAME));
                s_dept_name = Common.getEmptyString(PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.DEPARTMENT));
                s_location = Common.getEmptyString(PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.LOCATION));
            }
        }else if(TextUtils.equals(orderType, "find")){
            // find mode: the pickup name is cleared and must be typed, since isOther makes it
            // required.
            isOther = true;
            mStartName = "";

            map_end.clear();
            LatLng latLng = new LatLng(37.56, 126.97);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_flag));
            markerOptions.title("출발지");
            map_start.addMarker(markerOptions);
            map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

            // 사용자 주소를 도착지로 사용
            mIsAddrSearchStart = false;
            String fullAddr = PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.LOCATION);
            String name = PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.CUST_NAME);
            String phone = PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.USER_PHONE);
            String addr = PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.LOCATION);

            if(MainActivity.isDebug) {
                Log.d(TAG, "fullAddr : " + fullAddr);
                Log.d(TAG, "name : " + name);
                Log.d(TAG, "phone : " + phone);
                Log.d(TAG, "addr : " + addr);
            }

            if(!TextUtils.isEmpty(fullAddr)) {
                reqCoordOfAddr(fullAddr, true);
            }else{
                setDefaultAddr(true);
            }

            // The pickup phone stays editable in find mode, and reqRegist reads it from the field.
            edittext_start_phone.setEnabled(true);

            // The destination gets the user's name, phone and stored location text; its label and
            // detail follow from the geocode reply.
            edittext_end_name.setText(name);
            edittext_end_phone.setText(phone);
            edittext_end_addr1.setText(addr);

            e_charge_name = Common.getEmptyString(PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.CHARGE_NAME));
            e_dept_name = Common.getEmptyString(PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.DEPARTMENT));
            e_location = Common.getEmptyString(PreferenceUtil.instance(OrderRegistActivity.this).get(PreferenceUtil.LOCATION));
        }else{
            // Any other regType, null included: both pickup name and phone are cleared and must be
            // typed.
            isOther = true;
            mStartName = "";
            mStartPhone = "";

            map_start.clear();
            LatLng latLng = new LatLng(37.56, 126.97);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_flag));
            markerOptions.title("출발지");
            map_start.addMarker(markerOptions);
            map_start.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

            edittext_start_phone.setEnabled(true);
        }
        // 출발지 명칭
        if(isOther && linear_start_name != null){
            // The pickup name row is shown whenever isOther is set, so the required name can be
            // typed.
            linear_start_name.setVisibility(View.VISIBLE);
        }

        if(getIntent() != null){
            // A recent order in the intent fills the whole form, then the name and phone fields
            // are set explicitly and isOther is cleared, so the later confirm step skips the name
            // and phone checks.
            OrderRecent orderRecent = getIntent().getParcelableExtra("recent");
            if(orderRecent != null){
                setOrderRecent(orderRecent);
                edittext_start_name.setText(orderRecent.getStartName());
                edittext_start_phone.setText(orderRecent.getStartPhone());
                edittext_end_name.setText(orderRecent.getEndName());
                edittext_end_phone.setText(orderRecent.getEndPhone());

                isOther = false;
                return;
            }

            PosRecent posRecent = getIntent().getParcelableExtra("posRecent");
            String startEnd = getIntent().getStringExtra("startEnd");
            // A saved place fills only the side named by startEnd; values other than start and
            // end, and null, are ignored.
            if(posRecent != null){
                if(TextUtils.equals(startEnd, "start")){
                    setOrderRecentStart(posRecent);
                    // isPosRecent is set only for a pickup place.
                    isPosRecent = true;
                }else if(TextUtils.equals(startEnd, "end")){
                    setOrderRecentEnd(posRecent);
                }
            }
        }
    }
}
