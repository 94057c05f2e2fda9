/*
 * Runs the screen where a customer links an existing internet account: they type an ID and
 * password, the pair is checked against a login endpoint, and on success a second request
 * registers it and the credentials are kept in preferences. onCreate builds the guide text with a
 * tappable, colored phone number and attaches input filters. onClick either toggles password
 * visibility or, after an emptiness check, starts reqLogin. reqLogin stores any returned token
 * through Common and, one second later, calls reqJoin with the returned company_code; reqJoin then
 * reads that token back for its own request. Only reqJoin's success path saves the credentials and
 * closes the activity.
 */
package st.quick.customer.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.rengwuxian.materialedittext.MaterialEditText;

import http.MyHttp;
import http.MyHttpResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.MainActivity;

/**
 * Acts as its own click listener for both the password toggle row and the register button, and
 * tells them apart by view identity in onClick.
 */
public class InternetRegIDActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used only by the debug logs, which are all gated by MainActivity.isDebug.
     */
    String TAG = InternetRegIDActivity.class.getSimpleName();

    Toolbar mToolbar;
    ActionBar mActionBar;
    TextView internet_reg_id_guide;
    EditText edittext_id;
    EditText edittext_pass;
    LinearLayout linear_show_pass_area;
    LinearLayout linear_show_pass;
    FrameLayout frame_internet_id_reg;

    /**
     * False means the password is masked; each tap on linear_show_pass flips it and applies the
     * matching transformation.
     */
    boolean isShowPass = false;

    //영문, 숫자, 한글 정규식
    private InputFilter filter = new InputFilter() {
        // Android passes the inserted text in source; returning null keeps it unchanged and
        // returning an empty string drops it. The whole source is matched rather than the start to
        // end range, so pasting "ab!" rejects all three characters, not just the "!".
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source comes from a deletion and is passed through, so backspacing never
            // reaches the pattern check.
            if(source.toString().equals(""))
                return "";
            else if(source.toString().equals("-")){
                return "-";
            }else{
                // The pattern is read from string resources and recompiled on every edit;
                // matches() requires the entire inserted text to fit it.
                String ps = getResources().getString(R.string.pattern_alphanumeric_hangul_internet);
                Pattern pattern = Pattern.compile(ps);
                Matcher match = pattern.matcher(source);

                if (!match.matches()) {
                    // Rejected input shows a toast and is replaced with nothing, so the field
                    // keeps its previous content.
                    Toast.makeText(InternetRegIDActivity.this, "영문자와 숫자, 한글만 허용합니다.", Toast.LENGTH_SHORT).show();
                    return "";
                }
            }

            // Null tells the framework to keep the input exactly as typed.
            return null;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_internet_reg_id);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("인터넷 아이디 등록");



        internet_reg_id_guide = findViewById(R.id.internet_reg_id_guide);
        SDKConfig sdkConfig = SDKConfig.getInstance();
        // The phone number is formatted into the message, which is what lets indexOf below find
        // it.
        String message = String.format("기존에 사용하시던 인터넷 접수로 통합하는 과정입니다. %s(%s)으로 문의 후 사용해 주세요.", sdkConfig.getCompanyName(), sdkConfig.getPhoneNumber());
        internet_reg_id_guide.setText(message);

        // This must come before the cast on the next line: setting a movement method makes the
        // TextView hold its text as a Spannable, and LinkMovementMethod is also what routes taps
        // to the ClickableSpan.
        internet_reg_id_guide.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spanPhone = (Spannable) internet_reg_id_guide.getText();
        final String strText = spanPhone.toString();
        final String phoneNumber = sdkConfig.getPhoneNumber();

        // Only the first occurrence is found, so if the same digits also appear earlier in the
        // message, the span lands there.
        int startPhoneNumber = strText.indexOf(phoneNumber);      //	전화번호가 시작되는 부분을 찾음
        // With a 12-character number found at index 40, the end is 52, an exclusive bound as
        // setSpan expects.
        int endPhoneNumber = strText.indexOf(phoneNumber) + phoneNumber.length();//	시작부분부터 글자수를 지정해서 마지막부분을 찾음

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

                // Dialing is offered only when the SIM reports ready; in any other state the tap
                // does nothing.
                if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    //전화번호 띄우기
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    startActivity(intent);
                }
            }
        };

        // Both spans cover the same range: this one makes the number tappable, the next one colors
        // it.
        spanPhone.setSpan(clickableSpan, startPhoneNumber, endPhoneNumber, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //색상 바꾸기
        spanPhone.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent_color1)) ,startPhoneNumber ,endPhoneNumber ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



        edittext_id = (MaterialEditText) findViewById(R.id.edittext_id);
        // setFilters replaces any filters the view already had, so the 30-character cap is
        // supplied here alongside the character filter, which runs first.
        edittext_id.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(30)});

        edittext_pass = (MaterialEditText) findViewById(R.id.edittext_pass);
        // The password is limited to the same characters and length as the ID, through the same
        // filter instance.
        edittext_pass.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(30)});


        linear_show_pass_area = findViewById(R.id.linear_show_pass_area);

        linear_show_pass = findViewById(R.id.linear_show_pass);
        // Clicks on this row and on the register frame below both arrive in this activity's
        // onClick.
        linear_show_pass.setOnClickListener(this);

        frame_internet_id_reg = findViewById(R.id.frame_internet_id_reg);
        frame_internet_id_reg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == linear_show_pass){
            if(isShowPass){
                isShowPass = false;
            }else{
                isShowPass = true;
            }
            if(isShowPass){
                linear_show_pass.setSelected(true);
                // HideReturnsTransformationMethod shows the characters in plain text; setSelection
                // afterwards puts the cursor back at the end, since changing the transformation
                // can move it.
                edittext_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edittext_pass.setSelection(edittext_pass.getText().toString().length());
            }else{
                linear_show_pass.setSelected(false);
                edittext_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edittext_pass.setSelection(edittext_pass.getText().toString().length());
            }
        }else if(view == frame_internet_id_reg){
            // Only empty fields are caught here; a value made of spaces passes, and reqJoin later
            // strips those spaces while reqLogin sends the text as typed.
            if(edittext_id.getText().toString().length() <= 0){
                Toast.makeText(this, "아이디를 입력해주세요.", Toast.LENGTH_SHORT).show();
            }else if(edittext_pass.getText().toString().length() <= 0){
                Toast.makeText(this, "비밀번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
            }else{

                reqLogin(edittext_id.getText().toString(), edittext_pass.getText().toString());
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up behaves exactly like the back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The email parameter receives the ID field's text. The reply is expected to be a JSON array
     * whose element 0 holds code and msg and whose element 1, on success, holds token and
     * company_code.
     */
    void reqLogin(String email, String pass){
        final SDKConfig sdkConfig = SDKConfig.getInstance();
        MyHttp httpClient = new MyHttp();
        String url = "http://service.example" + MyHttp.login;
        RequestParams params = new RequestParams();
        params.put("m_code", sdkConfig.getMCode());
        params.put("cc_code", sdkConfig.getCcode());
        params.put("token", Common.getToken());
        params.put("user_id", email);
        params.put("password", pass);
        params.put("type", "JSON");
        if(MainActivity.isDebug){
            Log.d(TAG, "reqLogin url : " + url);
        }
        // The password goes in the request body, not in the URL.
        httpClient.post(InternetRegIDActivity.this, url, params, new MyHttpResponse() {
            @Override
            public void onResponse(int statusCode, String responseString) {
                // Any status other than MyHttp.HTTP_OK skips parsing and shows the generic API
                // error alert.
                if(statusCode == MyHttp.HTTP_OK){
                    try {
                        if(MainActivity.isDebug){
                            Log.d(TAG, "reqLogin result data : " + responseString.toString());
                        }
                        // Any exception while parsing or reading the array lands in the catch
                        // below and shows the login-failed alert.
                        JSONArray jsonArray = new JSONArray(responseString);
                        // An empty array ends the callback without any message.
                        if(jsonArray.length() > 0){
                            JSONObject resultJson = jsonArray.getJSONObject(0);

                            String code = Common.jsonString(resultJson, "code");
                            String msg = Common.jsonString(resultJson, "msg");

                            // "1000" is the only code that continues; codes "1001" to "1005" each
                            // get their own alert, and any other code gets the generic API error.
                            if(code.equals("1000")){
                                // If the success reply has no second element, nothing further
                                // happens and no alert is shown.
                                if(jsonArray.length() > 1){
                                    JSONObject userJson = jsonArray.getJSONObject(1);
                                    String token = Common.jsonString(userJson, "token");
                                    // An empty or missing token leaves the previously stored one
                                    // in place; reqJoin sends whichever token Common holds when it
                                    // runs.
                                    if(token != null && token.length() > 0){
                                        Common.setToken(token);
                                    }

                                    final String company_code = Common.jsonString(userJson, "company_code");

                                    Handler handler = new Handler();
                                    // The join request is sent 1000 ms after the login reply, with
                                    // the same raw ID and password and the company_code from
                                    // element 1.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reqJoin(email, pass, company_code);
                                        }
                                    }, 1000);
                                }
                            }else if(code.equals("1001")){
                                UIUtil.alert(InternetRegIDActivity.this, "알림", "사용자 엑세스 인증토큰 조회 실패");
                            }else if(code.equals("1002")){
                                UIUtil.alert(InternetRegIDActivity.this, "알림", "OpenAPI 사용 중지");
                            }else if(code.equals("1003")){
                                UIUtil.alert(InternetRegIDActivity.this, "알림", "등록된 아이디가 없습니다.");
                            }else if(code.equals("1004")){
                                UIUtil.alert(InternetRegIDActivity.this, "알림", "비밀번호가 일치하지 않습니다.");
                            }else if(code.equals("1005")){
                                UIUtil.alert(InternetRegIDActivity.this, "알림", "인터넷 아이디 등록을 실패했습니다");

                            }else{
                                UIUtil.alert(InternetRegIDActivity.this, "알림", getString(R.string.api_err_msg));
                            }
                        }
                    } catch (Exception e) {
                        UIUtil.alert(InternetRegIDActivity.this, "알림", "로그인을 실패했습니다");
                    }
                }else{
                    UIUtil.alert(InternetRegIDActivity.this, "알림", getString(R.string.api_err_msg));
                };

            }
        });
    }

    /**
     * Spaces are removed everywhere in both values, and trim then drops any other leading or
     * trailing whitespace, so " ab c " is sent as "abc".
     */
    void reqJoin(String myId, String password, final String company_code) {
        if (MainActivity.isDebug){
            Log.d(TAG, "미들웨어로 인터넷 아이디 등록!!");
        }
        final SDKConfig sdkConfig = SDKConfig.getInstance();
        MyHttp httpClient = new MyHttp();
        String url = MyHttp.host + MyHttp.member_regist_int;

        // A failure while building or sending the request shows the failure toast and closes the
        // screen, whereas failures inside the response only show the toast and leave the screen
        // open.
        try {
            RequestParams requestParams = new RequestParams();

            requestParams.put("m_code" , sdkConfig.getMCode());
            requestParams.put("cc_code" ,sdkConfig.getCcode());
            requestParams.put("token", Common.getToken());
            requestParams.put("user_id", myId.replace(" ", "").trim());
            requestParams.put("password", password.replace(" ", "").trim());
            requestParams.put("type" , "JSON");

            if (MainActivity.isDebug){
                Log.d(TAG, "reqJoin url : " + url);
            }
            httpClient.post(InternetRegIDActivity.this, url, requestParams, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String responseString) {
                    if(statusCode == MyHttp.HTTP_OK){
                        try {
                            if (MainActivity.isDebug){
                                Log.d(TAG, "reqLogin result data : " + responseString);
                            }
                            JSONArray jsonArray = new JSONArray(responseString);
                            if(jsonArray.length() > 0){
                                JSONObject resultJson = jsonArray.getJSONObject(0);
                                String code = Common.jsonString(resultJson, "code");
                                String msg = Common.jsonString(resultJson, "msg");

                                if (MainActivity.isDebug){
                                    Log.d(TAG, "reqLogin result code : " + code);
                                    Log.d(TAG, "reqLogin result msg : " + msg);
                                }

                                // Success needs code "1000" and a second array element; code
                                // "1000" with a single element shows nothing.
                                if(code.equals("1000")){
                                    if(jsonArray.length() > 1){
                                        Toast.makeText(InternetRegIDActivity.this, "인터넷 아이디가 정상적으로 등록되었습니다.", Toast.LENGTH_SHORT).show();
                                        // The same stripping as in the request is repeated, so the
                                        // saved ID and password match what was registered.
                                        String id = myId.replace(" ", "").trim();
                                        String pass = password.replace(" ", "").trim();

                                        PreferenceUtil.instance(InternetRegIDActivity.this).set(PreferenceUtil.USER_ID, id);
                                        PreferenceUtil.instance(InternetRegIDActivity.this).set(PreferenceUtil.USER_PASS, pass);
                                        // The company code comes from the login reply, not from
                                        // this response.
                                        PreferenceUtil.instance(InternetRegIDActivity.this).set(PreferenceUtil.COMP_NO, company_code);

                                        Common.setId(id);

                                        // On the response path this is the only place the screen
                                        // closes.
                                        finish();
                                    }
                                }else{
                                    // Every other code gets the same generic toast; msg is only
                                    // written to the debug log.
                                    Toast.makeText(InternetRegIDActivity.this, "인터넷 아이디 등록을 실패하였습니다.", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (Exception e) {
                            if (MainActivity.isDebug){
                                Log.d(TAG, "reqLogin error : " + e.toString());
                            }
                            // Parse failures here show the same toast as a rejected code and keep
                            // the user on the screen.
                            Toast.makeText(InternetRegIDActivity.this, "인터넷 아이디 등록을 실패하였습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }else{

                        if (MainActivity.isDebug){
                            Log.d(TAG, "reqLogin http error !!!");
                        }

                        // An HTTP error status shows the same failure toast and leaves the screen
                        // open.
                        Toast.makeText(InternetRegIDActivity.this, "인터넷 아이디 등록을 실패하였습니다.", Toast.LENGTH_SHORT).show();
                    };

                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "인터넷 아이디 등록을 실패하였습니다.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
