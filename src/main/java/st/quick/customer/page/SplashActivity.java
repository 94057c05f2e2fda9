/*
 * Entry screen that either shows a login panel or a splash image with button rows, then signs the
 * user in against the server and opens the main screen. onCreate picks the layout from the package
 * type and SDKConfig's splash mode. It may launch the permission guide, and after one second
 * requests READ_PHONE_STATE on API 23+ before calling init. init copies stored host, codes and
 * token from PreferenceUtil into SDKConfig and Common, and checkUserInfo blocks everything until
 * "mcode" and "cccode" are stored. loginPrcss, reqLogin and reqJoin talk to the server, persist
 * what comes back and hand off to the main screen, with isSplash and mIsSplashBack deciding
 * whether this activity stays underneath it.
 */
package st.quick.customer.page;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DBManager;
import st.quick.customer.common.DeviceUtil;
import st.quick.customer.common.NaviUtil;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.MainActivity;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener{

    String TAG = SplashActivity.class.getSimpleName();
    /**
     * Only READ_PHONE_STATE is used as a request code: checkPremission passes it to
     * requestPermissions, and onRequestPermissionsResult matches on it.
     */
    final int READ_EXTERNAL_STORAGE = 0;
    final int WRITE_EXTERNAL_STORAGE = 1;
    final int READ_PHONE_STATE = 2;

    FrameLayout frame_join, frame_login;
    FrameLayout frame_join2, frame_login2;

    LinearLayout linear_login_type1;
    LinearLayout linear_login_type2;

    FrameLayout frame_layout_login;
    ImageView img_logo;

    FrameLayout frame_splash;
    ImageView img_splash;
    LinearLayout linear_parent_button;
    FrameLayout frame_mobile, frame_call;
    LinearLayout linear_parent_button2;
    FrameLayout frame_mobile2, frame_call2, frame_call3, frame_homePage;

    TextView text_Call2, text_Call3, text_homePage;

    /**
     * Set true only for splash modes 1 and 2, and passed to reqLogin from the join result and the
     * user-info alert, so a login started from the splash keeps this activity alive under the main
     * screen.
     */
    boolean isSplash = false;
    /**
     * Set when the user picks user-info registration in the checkUserInfo alert, so that alert's
     * dismiss listener does not close the activity in mode 0.
     */
    boolean isNoFinish = false;

    @Override
    public void onBackPressed() {
        // While mIsSplashBack is set, back swaps the login panel out for the splash image instead
        // of leaving; clearing the flag makes the next back press fall through to the default
        // behaviour.
        if (mIsSplashBack) {
            frame_layout_login.setVisibility(View.GONE);
            frame_splash.setVisibility(View.VISIBLE);
            img_splash.setBackgroundResource(SDKConfig.getInstance().getSplashImage());
            mIsSplashBack = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows Play services' own resolution dialog and notification whenever the availability check
     * returns anything other than SUCCESS; the check does not stop onCreate from continuing.
     */
    private void checkGooglePlayServices(final Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if(result != ConnectionResult.SUCCESS) {
            // An error the user cannot resolve has no dialog.
            Dialog errorDialog = googleAPI.getErrorDialog(activity, result, -1);
            if (errorDialog != null) {
                // Dismissing the resolution dialog closes this screen, so the user cannot carry on
                // without a usable Play services install.
                errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                errorDialog.show();
            }
            // The notification is posted whether or not a dialog could be built, so an
            // unresolvable error still leaves a visible notice.
            googleAPI.showErrorNotification(activity, result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance (saved state present) closes at once, before any layout is set or
        // any request is made.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        checkGooglePlayServices(this);

        PreferenceUtil requestInfo = PreferenceUtil.instance(this);
        // The permission guide is launched only until APP_PERMISSION_DIALOG is stored as true; its
        // result comes back to onActivityResult under NaviUtil.AppPermission, while this screen
        // continues to build its layout underneath.
        boolean dialog = requestInfo.get(PreferenceUtil.APP_PERMISSION_DIALOG, false);
        if (!dialog) {
            Intent intent = new Intent(this, AppPermissionActivity.class);
            startActivityForResult(intent, NaviUtil.AppPermission);
            overridePendingTransition(0, 0);
        }
        
        setContentView(R.layout.activity_splash);

        // Debug builds only: logs the package name and database paths; no behaviour below depends
        // on these values.
        if (MainActivity.isDebug) {
            Log.e(TAG, getPackageName());
            DBManager dbMgr = DBManager.instance(this);
            File dbFile = getDatabasePath("st.db");
            File f = new File("/data/data/com.example.quickersample/databases/st.db");
            Log.e(TAG, f.toString());
            Log.e(TAG, f.exists()+"");

            Log.e(TAG, dbFile.toString());
            Log.e(TAG, dbFile.getAbsolutePath());
        }

        // All view lookups must follow setContentView, since they resolve ids in activity_splash.
        frame_layout_login = (FrameLayout) findViewById(R.id.frame_layout_login);

        linear_login_type1 = (LinearLayout) findViewById(R.id.linear_login_type1);
        frame_join = (FrameLayout) findViewById(R.id.frame_join);
        frame_login = (FrameLayout) findViewById(R.id.frame_login);

        linear_login_type2 = (LinearLayout) findViewById(R.id.linear_login_type2);
        frame_join2 = (FrameLayout) findViewById(R.id.frame_join2);
        frame_login2 = (FrameLayout) findViewById(R.id.frame_login2);
        img_logo = (ImageView)findViewById(R.id.imgview_logo);
        img_logo.setImageResource(SDKConfig.getInstance().getLoginImage());

        frame_splash = (FrameLayout) findViewById(R.id.frame_splash);
        img_splash = (ImageView)findViewById(R.id.img_splash);
        linear_parent_button = (LinearLayout) findViewById(R.id.linear_parent_button);
        frame_mobile = (FrameLayout) findViewById(R.id.frame_mobile);
        frame_call = (FrameLayout) findViewById(R.id.frame_call);

        linear_parent_button2 = (LinearLayout) findViewById(R.id.linear_parent_button2);
        frame_mobile2 = (FrameLayout) findViewById(R.id.frame_mobile2);
        frame_call2 = (FrameLayout) findViewById(R.id.frame_call2);
        frame_call3 = (FrameLayout) findViewById(R.id.frame_call3);
        frame_homePage = (FrameLayout) findViewById(R.id.frame_homePage);

        text_Call2 = (TextView) findViewById(R.id.textCall2);
        text_Call3 = (TextView) findViewById(R.id.textCall3);
        text_homePage = (TextView) findViewById(R.id.texthomePage);

        // Layout choice: package type "stnaaa" shows the splash image with both button rows
        // hidden. Mode 0 shows only the login panel. Mode 1 shows the splash with the first button
        // row. Mode 2 shows the splash with the second row, its four backgrounds taken from
        // SDKConfig. Any other mode leaves the layout's default visibility, and only modes 1 and 2
        // set isSplash.
        String pkgType = Common.getIdentyPackageName(this);
        if (pkgType.equals("stnaaa")) {
            frame_layout_login.setVisibility(View.GONE);
            frame_splash.setVisibility(View.VISIBLE);
            img_splash.setBackgroundResource(SDKConfig.getInstance().getSplashImage());
            linear_parent_button.setVisibility(View.GONE);
            linear_parent_button2.setVisibility(View.GONE);
        } else if(SDKConfig.getInstance().getAvailabelSplash() == 0) {
            frame_layout_login.setVisibility(View.VISIBLE);
            frame_splash.setVisibility(View.GONE);
        } else if(SDKConfig.getInstance().getAvailabelSplash() == 1) {
            frame_layout_login.setVisibility(View.GONE);
            frame_splash.setVisibility(View.VISIBLE);
            img_splash.setBackgroundResource(SDKConfig.getInstance().getSplashImage());
            linear_parent_button.setVisibility(View.VISIBLE);
            linear_parent_button2.setVisibility(View.GONE);

            isSplash = true;
        } else if(SDKConfig.getInstance().getAvailabelSplash() == 2) {
            frame_layout_login.setVisibility(View.GONE);
            frame_splash.setVisibility(View.VISIBLE);
            img_splash.setBackgroundResource(SDKConfig.getInstance().getSplashImage());
            linear_parent_button.setVisibility(View.GONE);
            linear_parent_button2.setVisibility(View.VISIBLE);

            frame_mobile2.setBackgroundResource(SDKConfig.getInstance().getMobileButtonImg());
            frame_call2.setBackgroundResource(SDKConfig.getInstance().getQuickCallButtonImg());
            frame_call3.setBackgroundResource(SDKConfig.getInstance().getHwamulCallButtonImg());
            frame_homePage.setBackgroundResource(SDKConfig.getInstance().getHomePageButtonImg());
            
            isSplash = true;
        }

        // Only the join, login and splash frames are registered here. goMobile, callQuick,
        // callTruck and goQuickHomepage have the public (View) signature Android uses for handlers
        // named in a layout's onClick attribute.
        frame_join.setOnClickListener(this);
        frame_login.setOnClickListener(this);
        frame_join2.setOnClickListener(this);
        frame_login2.setOnClickListener(this);
        frame_splash.setOnClickListener(this);

        // After a one-second delay: on API 23+ READ_PHONE_STATE must be granted at runtime before
        // init. Older versions grant it at install, so init is called directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPremission();
                } else {
                    init();
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Common.isRepeat drops clicks that arrive too close together, so a double tap cannot
        // start two joins or two logins.
        if (Common.isRepeat())
            return ;

        if (v == frame_join || v == frame_join2) {
            NaviUtil.gotoJoin(this);
        } else if (v == frame_login || v == frame_login2) {
            loginPrcss(false);
        } else if (v == frame_splash) {
            return;
        }
    }

    /**
     * Set by hideSplashView and by loginPrcss(true), and cleared by onBackPressed; it marks that
     * back should return to the splash image.
     */
    private boolean mIsSplashBack = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (MainActivity.isDebug) {
            Log.d(TAG, "result code : " + resultCode);
            Log.d(TAG, "request code : " + requestCode);
        }

        // Only RESULT_OK results are acted on; a cancelled child screen leaves this one as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == NaviUtil.SplashActivity) {
                init();
            }
            else if (requestCode == NaviUtil.OrderRegistActivity) {
                checkUserInfo();
            }
            else if (requestCode == NaviUtil.JoinActivity) {
                // After joining, login uses the stored USER_ID, or the device phone number if none
                // is stored, and the stored password, or the built-in default if none is stored.
                String id = PreferenceUtil.instance(SplashActivity.this).get(PreferenceUtil.USER_ID);
                if (TextUtils.isEmpty(id))
                    id = DeviceUtil.getPhoneNumber(this);
                String pass = PreferenceUtil.instance(SplashActivity.this).get(PreferenceUtil.USER_PASS);
                if (TextUtils.isEmpty(pass))
                    pass = "stquick123";
                reqLogin(id, pass, isSplash);
            }
            else if (requestCode == NaviUtil.AppPermission) {
                // 권한 안내 화면 확인 여부
                boolean dialog = PreferenceUtil.instance(this).get(PreferenceUtil.APP_PERMISSION_DIALOG, false);
                // If the guide returned OK but the confirmation flag was still not saved, the app
                // does not continue past the guide.
                if (!dialog) {
                    // 앱 종료
                    finish();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant calls checkPremission again, which now passes its check and reaches init.
        // Denial, or the empty arrays of a cancelled request, closes the screen.
        if (requestCode == READ_PHONE_STATE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                checkPremission();
            } else {
                // permission denied
                finish();
            }
        }
    }

    /**
     * When checkUserInfo returns true it has already shown its alert, so init stops and the
     * alert's buttons drive what happens next.
     */
    void init() {
        if (checkUserInfo()) {
            return;
        }

        // The server host can be overridden by a stored "hostip"; if none is stored, MyHttp.host
        // keeps its current value.
        MyHttp.host = PreferenceUtil.instance(SplashActivity.this).get("hostip", MyHttp.host);

        SDKConfig sdkConfig = SDKConfig.getInstance();
        String mCode = sdkConfig.getMCode();
        String ccode = sdkConfig.getCcode();
        String token = sdkConfig.getToken();
        String id = PreferenceUtil.instance(SplashActivity.this).get(PreferenceUtil.USER_ID, "");
        // Because checkUserInfo returned false, "mcode" and "cccode" are both non-empty in
        // preferences here, so those two always replace SDKConfig's values. Only the token can
        // fall back to SDKConfig's existing one.
        sdkConfig.setMCode(PreferenceUtil.instance(SplashActivity.this).get("mcode", mCode));
        sdkConfig.setCcode(PreferenceUtil.instance(SplashActivity.this).get("cccode", ccode));
        sdkConfig.setToken(PreferenceUtil.instance(SplashActivity.this).get("token", token));
        String telNo = PreferenceUtil.instance(SplashActivity.this).get("telNo", "");
        String name = PreferenceUtil.instance(SplashActivity.this).get("name", "");
        // The stored phone number and company name replace SDKConfig's values only when non-empty;
        // otherwise the configured ones stay.
        if (!TextUtils.isEmpty(telNo))
            sdkConfig.setPhoneNumber(telNo);
        if (!TextUtils.isEmpty(name))
            sdkConfig.setCompanyName(name);

        // Common receives the token after the override above, so it matches whatever SDKConfig now
        // holds.
        Common.setToken(sdkConfig.getToken());
        Common.setId(id);

        // Only mode 0 logs in automatically; in splash modes login waits for the user to press a
        // button.
        if(SDKConfig.getInstance().getAvailabelSplash() == 0) {
            loginPrcss(false);
        }
    }

    /**
     * Same user-info gate as init; when the codes are present it goes through loginPrcss with
     * isBack false, so this screen finishes after the main screen opens.
     */
    public void goMobile(View view) {
        if (checkUserInfo()) {
            return ;
        }

        loginPrcss(false);
    }

    /**
     * Opens the dialer prefilled with SDKConfig's phone number rather than placing the call. Any
     * exception from starting it is caught and ignored, so the user sees nothing on failure.
     */
    public void callQuick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SDKConfig.getInstance().getPhoneNumber()));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Same as callQuick but uses SDKConfig's second phone number.
     */
    public void callTruck(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SDKConfig.getInstance().getSecondPhoneNumber()));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Hands SDKConfig's homepage URL to whatever app handles ACTION_VIEW; failures are caught and
     * ignored.
     */
    public void goQuickHomepage(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SDKConfig.getInstance().getHomepageUrl()));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * The fades run while the visibility changes take effect immediately. Setting mIsSplashBack
     * lets back return from the login panel to the splash image.
     */
    public void hideSplashView() {
        Animation animOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        Animation animIn  = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

        frame_splash.startAnimation(animOut);
        frame_splash.setVisibility(View.GONE);

        frame_layout_login.startAnimation(animIn);
        frame_layout_login.setVisibility(View.VISIBLE);

        mIsSplashBack = true;
    }

    /**
     * REG_TYPE is written true only by a successful reqLogin, so a user who has logged in before
     * signs in again with stored credentials. Anyone else goes straight to the main screen without
     * a server call.
     */
    void loginPrcss(boolean isBack) {
        boolean isReg = PreferenceUtil.instance(SplashActivity.this).get(PreferenceUtil.REG_TYPE, false);
        if (isReg) {
            String id = PreferenceUtil.instance(SplashActivity.this).get(PreferenceUtil.USER_ID);
            if (TextUtils.isEmpty(id))
                id = DeviceUtil.getPhoneNumber(SplashActivity.this);
            String pass = PreferenceUtil.instance(SplashActivity.this).get(PreferenceUtil.USER_PASS);
            if (TextUtils.isEmpty(pass))
                pass = "stquick123";
            reqLogin(id, pass, isBack);
        } else {
            NaviUtil.gotoMain(SplashActivity.this);
            // With isBack false this screen closes one second after the main screen is started.
            // With isBack true it stays, and back is set to return to the splash. Every caller in
            // this class passes false.
            if (!isBack) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else {
                mIsSplashBack = true;
            }
        }
    }

    /**
     * The reply is a JSON array whose first object carries "code" and "msg" and whose second
     * carries session data. For example, [{"code":"1000"},{"token":"t","company_code":"c"}] stores
     * the session and opens the main screen. A 1000 reply with only one element changes nothing
     * and shows no alert.
     */
    void reqLogin(final String id, final String pass, final boolean isSplash) {
        final SDKConfig sdkConfig = SDKConfig.getInstance();

        final MyHttp http = new MyHttp();
        final String url = MyHttp.host + MyHttp.login;
        RequestParams params = new RequestParams();
        params.put("m_code", sdkConfig.getMCode());
        params.put("cc_code", sdkConfig.getCcode());
        params.put("token", sdkConfig.getToken());
        params.put("user_id", id);
        params.put("pass", pass);
        params.put("type", "JSON");
        if (MainActivity.isDebug) {
            Log.d(TAG, "reqNonUser url : " + url);
        }
        // The response callback runs against this activity, so every alert, preference write and
        // navigation below uses SplashActivity.this.
        http.post(SplashActivity.this, url, params, new MyHttpResponse() {
            @Override
            public void onResponse(int statusCode, String data) {
                if (statusCode == MyHttp.HTTP_OK) {
                    if (MainActivity.isDebug)
                        Log.d(TAG, "reqNonUser result data : " + data);

                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        if (jsonArray.length() > 0) {
                            JSONObject json_data = jsonArray.getJSONObject(0);
                            String code = Common.jsonString(json_data, "code");
                            String msg = Common.jsonString(json_data, "msg");
                            if (MainActivity.isDebug) {
                                Log.d(TAG, "reqLogin result code : " + code);
                                Log.d(TAG, "reqLogin result msg : " + msg);
                            }

                            if (code.equals("1000")) {
                                if (jsonArray.length() > 1) {
                                    json_data = jsonArray.getJSONObject(1);
                                    String token = Common.jsonString(json_data, "token");
                                    // A missing or empty token leaves the one restored by init in
                                    // Common and in preferences; only a non-empty token replaces
                                    // it.
                                    if (token != null && token.length() > 0) {
                                        Common.setToken(token);
                                    }

                                    String comp_no = Common.jsonString(json_data, "company_code");
                                    PreferenceUtil.instance(SplashActivity.this).set(PreferenceUtil.COMP_NO , comp_no);
                                    String mileage_code = Common.jsonString(json_data, "mileage_state_code");
                                    String mileage_type = Common.jsonString(json_data, "mileage_state_type");
                                    if (MainActivity.isDebug) {
                                        Log.d(TAG, "mileage_state_code : " + mileage_code);
                                        Log.d(TAG, "mileage_state_type : " + mileage_type);
                                    }
                                    Common.setMileageType(mileage_type);

                                    // Saving the credentials and REG_TYPE true makes later
                                    // loginPrcss calls take the reqLogin branch with these same id
                                    // and password.
                                    PreferenceUtil.instance(SplashActivity.this).set(PreferenceUtil.USER_ID, id);
                                    PreferenceUtil.instance(SplashActivity.this).set(PreferenceUtil.USER_PASS, pass);
                                    String phoneNumber = DeviceUtil.getPhoneNumber(SplashActivity.this);
                                    PreferenceUtil.instance(SplashActivity.this).set(PreferenceUtil.USER_PHONE, phoneNumber);
                                    PreferenceUtil.instance(SplashActivity.this).set("mcode", sdkConfig.getMCode());
                                    PreferenceUtil.instance(SplashActivity.this).set("cccode", sdkConfig.getCcode());
                                    if (token != null && token.length() > 0)
                                        PreferenceUtil.instance(SplashActivity.this).set("token", token);
                                    PreferenceUtil.instance(SplashActivity.this).set(PreferenceUtil.REG_TYPE, true);

                                    Common.setId(id);

                                    NaviUtil.gotoMain(SplashActivity.this);
                                    // Here isSplash is the parameter, not the field; when true
                                    // this screen is not finished and stays below the main screen.
                                    if (!isSplash) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1000);
                                    }

                                }
                            }
                            else if (code.equals("1001")) { // 액세스 인증 실패
                                // The code 1001 branch shows a fixed alert instead of the server's
                                // msg.
                                String msgApi = "사용자 엑세스 인증토큰 조회 실패";
                                UIUtil.alert(SplashActivity.this, "알림", msgApi);
                            }
                            else if (code.equals("1003") || code.equals("9999")) { // 회원가입 화면 이동
                                // Codes 1003 and 9999 open the join screen instead of showing an
                                // error.
                                NaviUtil.gotoJoin(SplashActivity.this);
                            }
                            else {
                                // Any other code, a parse failure or a non-OK HTTP status all end
                                // in the same generic API error alert.
                                UIUtil.alert(SplashActivity.this, "알림", getString(R.string.api_err_msg));
                            }
                        }
                    } catch (Exception e) {
                        if (MainActivity.isDebug)
                            Log.d(TAG, "reqNonUser http error : " + e.toString());
                        UIUtil.alert(SplashActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                } else {
                    UIUtil.alert(SplashActivity.this, "알림", getString(R.string.api_err_msg));
                }
            }
        });
    }

    /**
     * Registers the device as a customer with a GET request. The device phone number is sent as
     * both user_id and tel_no, together with the built-in default password and fixed name and
     * district strings.
     */
    void reqJoin(final boolean isSplash) {
        final SDKConfig sdkConfig = SDKConfig.getInstance();

        final MyHttp http = new MyHttp();
        final String url = MyHttp.host + MyHttp.member_regist;
        try {
            RequestParams params = new RequestParams();
            params.put("m_code", sdkConfig.getMCode());
            params.put("cc_code", sdkConfig.getCcode());
            params.put("token", sdkConfig.getToken());
            params.put("user_id", DeviceUtil.getPhoneNumber(this));
            params.put("password", "stquick123");
            params.put("password_confirm", "stquick123");
            params.put("cust_name", "앱고객");
            params.put("dong_name", "서울");
            params.put("tel_no", DeviceUtil.getPhoneNumber(this));
            params.put("credit", "1");
            params.put("type", "JSON");
            if (MainActivity.isDebug) {
                Log.d(TAG, "join url : " + url);
            }
            http.get(this, url, params, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String data) {
                    if (statusCode == MyHttp.HTTP_OK) {
                        try {
                            // Parsing json
                            if (MainActivity.isDebug)
                                Log.d(TAG, "join result data : " + data);

                            JSONArray jsonArray = new JSONArray(data);
                            if (jsonArray.length() > 0) {
                                JSONObject json_data = jsonArray.getJSONObject(0);
                                String code = Common.jsonString(json_data, "code");
                                String msg = Common.jsonString(json_data, "msg");
                                // On code 1000 the server's user_id is stored, not the phone
                                // number that was sent. The token stored and handed to Common
                                // comes from SDKConfig, since this reply carries none.
                                if (code.equals("1000")) {
                                    if (jsonArray.length() > 1) {
                                        json_data = jsonArray.getJSONObject(1);
                                        String user_id = Common.jsonString(json_data, "user_id");
                                        String comp_no = Common.jsonString(json_data, "comp_no");
                                        String department_name = Common.jsonString(json_data, "department_name");

                                        // CUST_NAME and USER_NAME are cleared and the basis
                                        // district is set to the district that was sent. USER_PASS
                                        // and REG_TYPE are not written here, so a later loginPrcss
                                        // still takes its unregistered branch.
                                        PreferenceUtil.instance(SplashActivity.this).set(PreferenceUtil.USER_ID, user_id);
                                        PreferenceUtil.instance(SplashActivity.this).set(PreferenceUtil.COMP_NO , comp_no);
                                        PreferenceUtil.instance(SplashActivity.this).set(PreferenceUtil.CUST_NAME, "");
                                        PreferenceUtil.instance(SplashActivity.this).set(PreferenceUtil.USER_NAME, "");
                                        PreferenceUtil.instance(SplashActivity.this).set(PreferenceUtil.USER_BASIS_DONG, "서울");
                                        String phoneNumber = DeviceUtil.getPhoneNumber(SplashActivity.this);
                                        PreferenceUtil.instance(SplashActivity.this).set(PreferenceUtil.USER_PHONE, phoneNumber);
                                        PreferenceUtil.instance(SplashActivity.this).set("mcode", sdkConfig.getMCode());
                                        PreferenceUtil.instance(SplashActivity.this).set("cccode", sdkConfig.getCcode());
                                        PreferenceUtil.instance(SplashActivity.this).set("token", sdkConfig.getToken());

                                        Common.setId(user_id);
                                        Common.setToken(sdkConfig.getToken());

                                        NaviUtil.gotoMain(SplashActivity.this);
                                        // As in reqLogin, a true isSplash keeps this screen under
                                        // the main screen instead of finishing it after one
                                        // second.
                                        if (!isSplash) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 1000);
                                        }
                                    }
                                } else {
                                    // Any code other than 1000 ends here; an empty reply array
                                    // shows nothing.
                                    UIUtil.alert(SplashActivity.this, "알림", getString(R.string.api_err_msg));
                                }

                            }
                        } catch (Exception e) {
                            if (MainActivity.isDebug)
                                Log.d(TAG, "Json Parse Error : " + e.toString());
                            UIUtil.alert(SplashActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if (MainActivity.isDebug)
                            Log.d(TAG, "error data : " + data);
                        UIUtil.alert(SplashActivity.this, getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception e) {
            if (MainActivity.isDebug)
                Log.d(TAG, "Exception e : " + e.toString());
            UIUtil.alert(SplashActivity.this, "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * When the permission is already granted this goes straight to init. Otherwise the answer
     * arrives in onRequestPermissionsResult, which calls this method again on a grant.
     */
    void checkPremission() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    READ_PHONE_STATE);
        }
        else {
            init();
        }
    }

    /**
     * Returns true, and shows a blocking alert, when either stored code is empty, so callers stop;
     * returns false when both are present. The alert text is shorter for package type "stnaaa".
     */
    boolean checkUserInfo() { // 사용자 정보 확인
        String mCode = PreferenceUtil.instance(this).get("mcode", "");
        String ccode = PreferenceUtil.instance(this).get("cccode", "");

        String msg = "거래처 접수 : 콜센터에서 제공된 거래처코드를 최초 1회 입력하신 후 사용하시면 됩니다.\n\n일반 접수 : 기존 거래처가 아닌 고객님은 일반 접수를 통해 접수하시면 됩니다.";
        String pkgType = Common.getIdentyPackageName(this);
        if (pkgType.equals("stnaaa")) {
            msg = "서비스를 이용하시려면 사용자 정보를 입력하셔야 합니다.";
        }

        if (TextUtils.isEmpty(mCode) || TextUtils.isEmpty(ccode)) {
            // The listeners passed in order: the first opens user-info registration and sets
            // isNoFinish. The second logs in with stored or fallback credentials using the
            // isSplash field. The third closes the screen.
            UIUtil.alert(this, "알림", msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NaviUtil.gotoRegUserInfo(SplashActivity.this);
                            isNoFinish = true;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = PreferenceUtil.instance(SplashActivity.this).get(PreferenceUtil.USER_ID);
                            if (TextUtils.isEmpty(id))
                                id = DeviceUtil.getPhoneNumber(SplashActivity.this);
                            String pass = PreferenceUtil.instance(SplashActivity.this).get(PreferenceUtil.USER_PASS);
                            if (TextUtils.isEmpty(pass))
                                pass = "stquick123";
                            reqLogin(id, pass, isSplash);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissing the alert closes the screen only in mode 0 and only if
                            // registration was not chosen; in splash modes the screen stays so its
                            // buttons remain usable.
                            if(SDKConfig.getInstance().getAvailabelSplash() == 0) {
                                if (!isNoFinish) {
                                    finish();
                                }
                            }
                        }
                    });
            return true;
        }
        else {
            return false;
        }
    }
}
