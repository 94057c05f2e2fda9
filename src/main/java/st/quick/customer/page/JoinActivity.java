/*
 * Runs one screen that either registers a new member or shows and edits the member profile kept in
 * PreferenceUtil, chosen once in onCreate from the intent's "mode" extra. onCreate fills and locks
 * the fields from preferences (edit) or from the device phone number (sign-up). onClick routes the
 * bottom button to logout (edit) or to light validation and then reqJoin (sign-up), while the
 * modify button calls reqJoin directly. reqJoin and reqMemberDetail call the server through MyHttp
 * and read a JSON array whose first element holds a result code and whose second holds the data.
 * Successful replies are written back to preferences, which is the state this screen shares with
 * the rest of the app.
 */
package st.quick.customer.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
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
import st.quick.customer.common.DeviceUtil;
import st.quick.customer.common.MsgDialog;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.MainActivity;

/**
 * Acts as its own click listener, and onClick tells the registered views apart by reference.
 */
public class JoinActivity extends AppCompatActivity implements View.OnClickListener {

    String TAG = JoinActivity.class.getSimpleName();

    ActionBar mActionBar;
    Toolbar mToolbar;

    MaterialEditText edittext_phone;
    EditText edittext_id;
    EditText edittext_name;
    EditText edittext_department;
    EditText edittext_pass;
    EditText edittext_pass_repeat;
    EditText edittext_addr;

    /**
     * Bottom button whose label and action depend on mMode: it submits in sign-up mode and starts
     * logout in edit mode.
     */
    FrameLayout frame_join;
    /**
     * Bound to R.id.frame_edit. In edit mode it is shown only for members whose REG_TYPE flag is
     * true, and it calls reqJoin without any of the checks onClick runs for frame_join.
     */
    FrameLayout frame_modify;

    TextView textview_join;

    /**
     * A null value, or any value other than "edit", is treated as sign-up mode in every branch of
     * this class.
     */
    String mMode; //추가 및 수정 모드
    LinearLayout linear_auto_login_area;
    LinearLayout linear_auto_login;
    LinearLayout linear_password;
    LinearLayout linear_password_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An instance rebuilt from saved state closes itself at once, so the form is only ever set
        // up fresh by the code below and never from half-restored fields.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_join);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);

        linear_auto_login_area = (LinearLayout)findViewById(R.id.linear_auto_login_area);
        // Hidden in both modes, although the toggle inside it still gets its selected state and
        // its click listener in edit mode.
        linear_auto_login_area.setVisibility(View.GONE);

        linear_auto_login = (LinearLayout)findViewById(R.id.linear_auto_login);
        edittext_phone = (MaterialEditText)findViewById(R.id.edittext_phone);
        edittext_id = (MaterialEditText)findViewById(R.id.edittext_id);
        edittext_department = (MaterialEditText)findViewById(R.id.edittext_department);
        edittext_pass = (MaterialEditText)findViewById(R.id.edittext_pass);
        edittext_pass_repeat = (MaterialEditText)findViewById(R.id.edittext_pass_repeat);
        edittext_name = (MaterialEditText)findViewById(R.id.edittext_name);
        edittext_addr = (MaterialEditText)findViewById(R.id.edittext_addr);
        frame_join = (FrameLayout)findViewById(R.id.frame_join);
        textview_join = (TextView)findViewById(R.id.textview_join);

        linear_password = (LinearLayout)findViewById(R.id.linear_password);
        linear_password_confirm = (LinearLayout)findViewById(R.id.linear_password_confirm);
        frame_modify = (FrameLayout)findViewById(R.id.frame_edit);

        TextView terms = (TextView)findViewById(R.id.terms);

        frame_join.setOnClickListener(this);
        frame_modify.setOnClickListener(this);

        // The password rows stay visible only when MyHttp.host equals the one host compared here.
        // onClick guards its password checks with the same comparison, so the two places must
        // change together.
        if(!MyHttp.host.equals("http://api.example")){
            linear_password.setVisibility(View.GONE);
            linear_password_confirm.setVisibility(View.GONE);
        }


        //정보수정 및 회원가입 구분
        if(getIntent() != null){
            // getStringExtra gives null when the extra is absent, and that falls through to
            // sign-up mode.
            mMode = getIntent().getStringExtra("mode");
        }

        String phone = "";

        if(mMode != null && mMode.equals("edit")){
            mActionBar.setTitle("내정보");
            textview_join.setText("로그아웃");
            terms.setText("앱에서 제공하는 서비스정책, 개인보호 취급정책 입니다.");

            //자동로그인 초기세팅
            String auto_login = PreferenceUtil.instance(this).get(PreferenceUtil.AUTO_LOGIN);
            // Only the exact string "true" counts as on, which is the form onClick stores. A
            // missing value or any other text shows the toggle as off.
            if(auto_login != null && auto_login.equals("true")){
                linear_auto_login.setSelected(true);
            }else{
                linear_auto_login.setSelected(false);
            }
            linear_auto_login.setOnClickListener(this);

            //전화번호
            phone = PreferenceUtil.instance(this).get(PreferenceUtil.USER_PHONE, "");

            String charge_name = PreferenceUtil.instance(this).get(PreferenceUtil.CHARGE_NAME);

            //전화번호만 숫자입력
            edittext_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            // Each inserted chunk of text must be all digits, or the whole chunk is dropped; see
            // filterNum.
            edittext_phone.setFilters(new InputFilter[] { filterNum });

            //업체명 (없으면 고객명)
            String upche_name = PreferenceUtil.instance(this).get(PreferenceUtil.UPCHEA_NAME);
            // The company field falls back to the stored customer name when no company name is
            // saved, so it shows whichever name the member registered with.
            if(TextUtils.isEmpty(upche_name)){
                upche_name = PreferenceUtil.instance(this).get(PreferenceUtil.CUST_NAME);
            }
            edittext_id.setText(upche_name);
            // Locked here, and unlocked again below only for REG_TYPE members.
            edittext_id.setEnabled(false);

            //부서명
            edittext_department.setText(PreferenceUtil.instance(this).get(PreferenceUtil.DEPARTMENT));
            edittext_department.setEnabled(false);

            //비밀번호
            edittext_pass.setText(PreferenceUtil.instance(this).get(PreferenceUtil.USER_PASS));

            //비밀번호 확인
            edittext_pass_repeat.setText(PreferenceUtil.instance(this).get(PreferenceUtil.USER_PASS));

            //가입자명
            edittext_name.setText(charge_name);
            edittext_name.setEnabled(false);

            //기준동
            edittext_addr.setText(PreferenceUtil.instance(this).get(PreferenceUtil.USER_ADDR));
            edittext_addr.setEnabled(false);


            // Members whose REG_TYPE flag is true may change company, department and name. Those
            // fields are unlocked, the modify button appears, and reqMemberDetail fills in
            // whichever of them is still empty. The address field is hidden for these members but
            // left enabled.
            if(PreferenceUtil.instance(this).get(PreferenceUtil.REG_TYPE, false) == true){
                frame_modify.setVisibility(View.VISIBLE);

                edittext_id.setEnabled(true);
                edittext_department.setEnabled(true);
                edittext_name.setEnabled(true);
                edittext_addr.setVisibility(View.GONE);
                edittext_addr.setEnabled(true);


                reqMemberDetail();
            }

        }else{
            // In sign-up the department and address fields are hidden and stay empty, so reqJoin
            // sends an empty dept_name and stores an empty address.
            mActionBar.setTitle("회원 가입");
            textview_join.setText("가입하기");
            edittext_department.setVisibility(View.GONE);
            edittext_addr.setVisibility(View.GONE);
            // This device number later becomes the user_id that reqJoin sends in sign-up mode.
            phone = DeviceUtil.getPhoneNumber(this);

            // Sign-up cannot continue without a device number, so the alert's button closes the
            // screen.
            if(TextUtils.isEmpty(phone)){
                UIUtil.alert(this, "알림",
                        "USIM 정보가 확인되지 않아 해당 서비스를 사용할 수 없습니다.",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                });
            }

        }


        // Both phrases must appear in the terms text: the edit-mode sentence set above, or the
        // layout's own text in sign-up. setTermsLink finds each phrase with indexOf.
        setTermsLink(terms, "서비스정책", "http://docs.example/terms.html");
        setTermsLink(terms, "개인보호 취급정책", "http://docs.example/privacy.html");



        // A non-empty number locks the field, so a sign-up always submits the device number. In
        // edit mode an empty stored number leaves the field open, limited to digits by filterNum.
        edittext_phone.setText(phone);
        if(!TextUtils.isEmpty(phone)){
            edittext_phone.setEnabled(false);
        }
    }




    /**
     * 텍스트에 링크 삽입-Span
     */
    private void setTermsLink(TextView textView, final String linkText, final String url){

        // Setting the movement method first makes the TextView hold its text as a Spannable, which
        // the cast below relies on. It also lets taps on a ClickableSpan reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        Spannable spans = (Spannable) textView.getText();
        String text = spans.toString();

        // Only the first occurrence is linked. If linkText is missing, start is -1 and setSpan
        // rejects the range. For example, a 5-character phrase found at index 10 spans [10, 15).
        int start = text.indexOf(linkText);
        int end = text.indexOf(linkText) + linkText.length();

        spans.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                // Each tap builds a new WebView that loads the page inside a dialog titled with
                // the phrase. The close button dismisses it without any other action.
                WebView webview = new WebView(JoinActivity.this);
                webview.loadUrl(url);

                AlertDialog.Builder builder = new AlertDialog.Builder(JoinActivity.this);
                builder.setTitle(linkText);
                builder.setView(webview);
                builder.setPositiveButton("닫기", null);
                builder.show();
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spans.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spans.setSpan(new ForegroundColorSpan(Color.parseColor("#0599cc")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }


    /*
     * 클릭 이벤트
     */
    @Override
    public void onClick(View v) {

        // Any click on a view this activity listens to is ignored whenever Common.isRepeat()
        // returns true.
        if(Common.isRepeat()){
            return;
        }

        if (v == frame_join) {

            //로그아웃
            if(mMode != null && mMode.equals("edit")){

                // Logout runs only after the user confirms in an OK/Cancel dialog, which uses the
                // action bar title as its heading.
                MsgDialog msgDialog = new MsgDialog(this);
                msgDialog.setMsgType(mActionBar.getTitle().toString(),
                        "로그아웃을 진행하면, 콜센터 코드와 거래처 코드를 재등록 하셔야 합니다. 잔행하시겠습니까?",
                        MsgDialog.MB_OKCANCEL);
                msgDialog.setOkClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //회원정보 삭제
                        PreferenceUtil.instance(JoinActivity.this).set("mcode", "");
                        PreferenceUtil.instance(JoinActivity.this).set("cccode", "");
                        PreferenceUtil.instance(JoinActivity.this).set("token", "");


                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.USER_PHONE, "");
                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.USER_ID, "");
                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.COMP_NO, "");
                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.CUST_NAME, "");
                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.UPCHEA_NAME, "");

                        //부서명 삭제
                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.DEPARTMENT, "");
                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.USER_ADDR, "");

                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.CREDIT_CODE, "");
                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.LOCATION, "");

                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.CHARGE_NAME, "");
                        // Resets the flag that unlocks editing, so the next profile view starts
                        // locked.
                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.REG_TYPE, false);

                        //적립금 사용안함으로 초기화
                        Common.setMileageType("사용안함");

                        //앱 재실행
                        UIUtil.alert(JoinActivity.this, "로그아웃 되었습니다. 앱을 재실행 합니다.", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starting the splash screen and then calling finishAffinity
                                // closes this activity and every activity below it in the task.
                                // The app then begins again from the splash screen with the
                                // cleared preferences.
                                Intent intent = new Intent(JoinActivity.this, SplashActivity.class);
                                startActivity(intent);
                                ActivityCompat.finishAffinity(JoinActivity.this);
                            }
                        });
                    }
                });
                // Cancel only dismisses the dialog and leaves every stored value as it was.
                msgDialog.setCancelClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                msgDialog.show();
            }else{

                //휴대폰 번호 확인
                if(edittext_phone.getText().toString().length() <= 0){
                    Toast.makeText(this, "전화번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }

                //비밀번호
                if(MyHttp.host.equals("http://api.example")){
                    if(edittext_pass.getText().toString().length() <= 0){
                        Toast.makeText(this, "비밀번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(edittext_pass_repeat.getText().toString().length() <= 0){
                        Toast.makeText(this, "비밀번호 확인을 입력해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                //회원가입 시작
                reqJoin();
            }
        }else if(v == linear_auto_login){
            // Flips the selection and stores it as the string "true" or "false", the form that
            // onCreate reads back.
            if(linear_auto_login.isSelected() == false){
                linear_auto_login.setSelected(true);
                PreferenceUtil.instance(this).set(PreferenceUtil.AUTO_LOGIN, "true");
            }else{
                linear_auto_login.setSelected(false);
                PreferenceUtil.instance(this).set(PreferenceUtil.AUTO_LOGIN, "false");
            }
        }else if(v == frame_modify){
            // Sends the edited profile straight away; the phone and password checks for frame_join
            // are skipped because edit mode sends stored values for both.
            reqJoin();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves exactly like the back button.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /*
     * 회원상세 정보
     */
    void reqMemberDetail() {

        // The codes and token sent with this request come from the SDKConfig singleton.
        SDKConfig config = SDKConfig.getInstance();

        MyHttp myHttp = new MyHttp();

        try {
            RequestParams params = new RequestParams();
            params.put("m_code", config.getMCode());
            params.put("cc_code", config.getCcode());
            params.put("token", config.getToken());
            // The member id stored by reqJoin after a successful sign-up.
            params.put("user_id", PreferenceUtil.instance(this).get(PreferenceUtil.USER_ID));
            params.put("type", "JSON");

            // This request uses a fixed address and is not built from MyHttp.host the way
            // reqJoin's address is.
            String url = "http://api.example/api/member_detail/";

            if(MainActivity.isDebug){Log.d(TAG, "memberdeatil url : " + url);}

            myHttp.get(this, url, params, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String data) {

                    if(statusCode == MyHttp.HTTP_OK){
                        try {

                            if(MainActivity.isDebug){Log.d(TAG, "memberdeatil result data : " + data);}

                            // The reply is expected as an array: element 0 holds code and msg, and
                            // element 1 holds cust_name, dept_name and charge_name.
                            JSONArray jsonArray = new JSONArray(data);
                            if(jsonArray.length() > 0){

                                JSONObject code_result = jsonArray.getJSONObject(0);

                                String code = Common.jsonString(code_result, "code");
                                Common.jsonString(code_result, "msg");
                                // Only "1000" counts as success. Any other code, or a reply
                                // without a second element, leaves the fields untouched and shows
                                // the user nothing.
                                if(code.equals("1000")) {
                                    if (jsonArray.length() > 1) {

                                        JSONObject jsonObject = jsonArray.getJSONObject(1);

                                        // Each field is filled only while it is still empty, so
                                        // values that onCreate loaded from preferences take
                                        // priority over the server's. Every value filled in this
                                        // way is also saved back to preferences.
                                        if (edittext_id.getText().toString().length() <= 0) {
                                            String cust_name = Common.jsonString(jsonObject, "cust_name");
                                            edittext_id.setText(cust_name);
                                            PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.CUST_NAME, cust_name);
                                        }

                                        if (edittext_department.getText().toString().length() <= 0) {
                                            String department = Common.jsonString(jsonObject, "dept_name");
                                            edittext_department.setText(department);
                                            PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.DEPARTMENT, department);
                                        }

                                        if (edittext_name.getText().toString().length() <= 0) {
                                            String charge_name = Common.jsonString(jsonObject, "charge_name");
                                            edittext_name.setText(charge_name);
                                            PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.CHARGE_NAME, charge_name);
                                        }

                                    }

                                }

                            }

                        } catch (Exception e) {
                            // Parse failures are only logged, and only when MainActivity.isDebug
                            // is set.
                            if (MainActivity.isDebug) {Log.d(TAG, "meberdetail error : " + e.getMessage());}
                        }
                    }else
                    {
                        if (MainActivity.isDebug) {Log.d(TAG, "meberdetail error : " + "Http error!!!");}
                    }
                }
            });
        }catch(Exception e){
            if(MainActivity.isDebug){Log.d(TAG, "meberdetail error : " + e.getMessage());}
        }

    }


    /*
     * 회원가입 / 회원정보 수정
     */
    void reqJoin() {

        // Declared final because the response callback reads its codes and token when a success
        // reply arrives.
        final SDKConfig config = SDKConfig.getInstance();

        MyHttp myHttp = new MyHttp();

        String url = "";
        // Edit mode posts to MyHttp.member_modify and sign-up to MyHttp.member_regist, both on
        // MyHttp.host.
        if(mMode != null && mMode.equals("edit")){
            url = MyHttp.host + MyHttp.member_modify;
        }else{
            url = MyHttp.host + MyHttp.member_regist;
        }

        try {
            RequestParams params = new RequestParams();
            params.put("m_code", config.getMCode());
            params.put("cc_code", config.getCcode());
            // The request token comes from Common.getToken(), while a success stores
            // config.getToken() under the "token" key.
            params.put("token", Common.getToken());

            //아이디
            if(mMode != null && mMode.equals("edit")){
                params.put("user_id", PreferenceUtil.instance(this).get(PreferenceUtil.USER_ID)); //회원아이디
            }else{
                params.put("user_id", edittext_phone.getText().toString()); //전화번호
            }

            //비밀번호
            if(mMode != null && mMode.equals("edit")){
                // Edit mode sends the stored password as both password and confirmation, so the
                // two always match. An empty stored password is replaced by a fixed fallback
                // value.
                String password = PreferenceUtil.instance(this).get(PreferenceUtil.USER_PASS);
                if(TextUtils.isEmpty(password)){
                    password = "DEFAULT_PASSWORD_PLACEHOLDER";
                }
                params.put("password", password);
                params.put("password_confirm", password);
            }else{
                // Sign-up sends both fields exactly as typed, and the server decides whether they
                // match (code 2007).
                params.put("password", edittext_pass.getText().toString());
                params.put("password_confirm", edittext_pass_repeat.getText().toString());
            }

            //업체명
            String upche_name = edittext_id.getText().toString().replace(" ", "").trim();

            //가입자명
            String user_name = edittext_name.getText().toString().replace(" ", "").trim();

            //이름 조건
            String name = "";
            // The cust_name rule: company "Shop 1" with name "Staff A" gives "Shop1(StaffA)", a
            // company alone gives "Shop1", and a name alone gives "StaffA". If both are empty, an
            // alert is shown and no request is sent.
            if(TextUtils.isEmpty(upche_name) && TextUtils.isEmpty(user_name)){
                UIUtil.alert(this, "업체명, 고객명 중 한가지는 필수로 입력하셔야 합니다.");
                return;
            }else if(!TextUtils.isEmpty(upche_name) && TextUtils.isEmpty(user_name)){
                name = upche_name;
            }else if(TextUtils.isEmpty(upche_name) && !TextUtils.isEmpty(user_name)){
                name = user_name;
            }else if(!TextUtils.isEmpty(upche_name) && !TextUtils.isEmpty(user_name)){
                name = String.format("%s(%s)", upche_name, user_name);
            }

            params.put("cust_name", name); //업체명(필수)
            // Sent even when empty, because the company name alone satisfies the rule above.
            params.put("charge_name", user_name); //가입자명
            // dong_name and credit are fixed values and do not depend on edittext_addr.
            params.put("dong_name", "서울"); //동명(필수)
            params.put("tel_no", edittext_phone.getText().toString()); //핸드폰번호
            params.put("credit", "1"); //결제


            // Sent as "" in sign-up mode, because the department field is hidden there.
            params.put("dept_name", edittext_department.getText().toString()); //부서명
            params.put("type", "JSON");

            if(MainActivity.isDebug){Log.d(TAG, "join url : " + url);}

            // The password goes in the request body, not in the URL.
            myHttp.post(this, url, params, new MyHttpResponse() {
                @Override
                public void onResponse(int statusCode, String data) {

                    if(statusCode == MyHttp.HTTP_OK){
                        try {

                            if(MainActivity.isDebug){Log.d(TAG, "join result data : " + data);}

                            JSONArray jsonArray = new JSONArray(data);
                            if(jsonArray.length() > 0){

                                JSONObject code_result = jsonArray.getJSONObject(0);

                                String code = Common.jsonString(code_result, "code");
                                Common.jsonString(code_result, "msg");
                                // Success needs code "1000" and a second array element. A "1000"
                                // reply without that element leaves the screen open and shows no
                                // message.
                                if(code.equals("1000")){
                                    if(jsonArray.length() > 1){

                                        JSONObject jsonObject = jsonArray.getJSONObject(1);

                                        String user_id = Common.jsonString(jsonObject, "user_id"); //회원아이디
                                        String comp_no = Common.jsonString(jsonObject, "comp_no"); //회사코드
                                        Common.jsonString(jsonObject, "department_name");

                                        // CUST_NAME and UPCHEA_NAME both receive the
                                        // space-stripped company text, and USER_NAME and
                                        // CHARGE_NAME both receive the stripped name. For example,
                                        // "Shop1(StaffA)" is never stored locally; only its two
                                        // parts are.
                                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.USER_ID, user_id);
                                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.COMP_NO, comp_no);
                                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.CUST_NAME, upche_name); //업체명
                                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.USER_NAME, user_name); //가입자명
                                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.CHARGE_NAME, user_name); //가입자명
                                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.UPCHEA_NAME, upche_name); //업체명
                                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.USER_PHONE, edittext_phone.getText().toString()); //휴대전화번호
                                        // The typed password is stored only after a sign-up. Edit
                                        // mode keeps the stored password, which it just sent.
                                        if(mMode == null || !mMode.equals("edit")) PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.USER_PASS, edittext_pass.getText().toString()); //비밀번호
                                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.USER_ADDR, edittext_addr.getText().toString()); //기준동
                                        PreferenceUtil.instance(JoinActivity.this).set(PreferenceUtil.DEPARTMENT, edittext_department.getText().toString()); //부서명

                                        //회사정보 저장
                                        PreferenceUtil.instance(JoinActivity.this).set("mcode", config.getMCode());
                                        PreferenceUtil.instance(JoinActivity.this).set("cccode", config.getCcode());
                                        PreferenceUtil.instance(JoinActivity.this).set("token", config.getToken());

                                        // Hides the keyboard using the address field's window
                                        // token. Any view in this window would serve, since the
                                        // token belongs to the window.
                                        switchKeyboard(edittext_addr, false);

                                        // Set before the alert, so the caller receives RESULT_OK
                                        // when the alert's button finishes the screen.
                                        setResult(RESULT_OK);

                                        if(mMode != null && mMode.equals("edit")){
                                            UIUtil.alert(JoinActivity.this, "회원정보 수정을 성공했습니다.", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    JoinActivity.this.finish();
                                                }
                                            });
                                        }else{
                                            UIUtil.alert(JoinActivity.this, "회원가입을 성공했습니다.", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    JoinActivity.this.finish();
                                                }
                                            });
                                        }

                                    }

                                }else{

                                    // The alert title depends on the mode, and the body is chosen
                                    // from the server's error code below.
                                    String emsg = "";
                                    if(mMode != null && mMode.equals("edit")){
                                        emsg = "회원정보 수정 실패";
                                    }else{
                                        emsg = "회원가입 실패";
                                    }

                                    if(code.equals("1001")){
                                        UIUtil.alert(JoinActivity.this, emsg, "사용자 엑세스 인증토큰 조회 실패");
                                    }else if(code.equals("1002")){
                                        UIUtil.alert(JoinActivity.this, emsg, "OpenAPI 사용 중지");
                                    }else if(code.equals("2001")){
                                        UIUtil.alert(JoinActivity.this, "회원가입 실패", "회원아이디를 입력해주세요.");
                                    }else if(code.equals("2002")){
                                        UIUtil.alert(JoinActivity.this, emsg, "이용제한된 회원아이디입니다.");
                                    }else if(code.equals("2003")){
                                        UIUtil.alert(JoinActivity.this, emsg, "회원아이디가 중복입니다.");
                                    }else if(code.equals("2004")){
                                        UIUtil.alert(JoinActivity.this, emsg, "비밀번호를 입력해주세요.");
                                    }else if(code.equals("2005")){
                                        UIUtil.alert(JoinActivity.this, emsg, "비밀번호는 5자리~10자리를 입력해주세요.");
                                    }else if(code.equals("2006")){
                                        UIUtil.alert(JoinActivity.this, emsg, "비밀번호를 확인해 주세요.");
                                    }else if(code.equals("2007")){
                                        UIUtil.alert(JoinActivity.this, emsg, "비밀번호가 일치하지 않습니다.");
                                    }else if(code.equals("3001")){
                                        UIUtil.alert(JoinActivity.this, emsg, "상호(고객명)를 입력해주세요.");
                                    }else if(code.equals("3002")){
                                        UIUtil.alert(JoinActivity.this, emsg, "기준동을 입력해주세요.");
                                    }else if(code.equals("3003")){
                                        UIUtil.alert(JoinActivity.this, emsg, "전화번호를 입력해주세요.");
                                    }else if(code.equals("4001")){
                                        UIUtil.alert(JoinActivity.this, emsg, "이메일주소가 유효하지 않습니다.");
                                    }else{
                                        // Any code not listed falls back to the generic
                                        // api_err_msg string.
                                        UIUtil.alert(JoinActivity.this, emsg,getString(R.string.api_err_msg));
                                    }

                                }

                            }

                        } catch (Exception e) {
                            // A malformed reply and a non-OK HTTP status both end in the generic
                            // error alert. Details are logged only in debug builds.
                            if(MainActivity.isDebug){Log.d(TAG, "Json Parse Error : " + e.toString());}
                            UIUtil.alert(JoinActivity.this, "알림" ,getString(R.string.api_err_msg));
                        }
                    }else
                    {
                        if(MainActivity.isDebug){Log.d(TAG, "error data : " + data);}
                        UIUtil.alert(JoinActivity.this, getString(R.string.api_err_msg));
                    }
                }
            });
        }catch(Exception e){
            // Catches failures while the request is being built or sent, before any reply arrives.
            if(MainActivity.isDebug){Log.d(TAG, "Exception e : " + e.toString());}
            UIUtil.alert(this, "알림",getString(R.string.api_err_msg));
        }
    }



    /**
     * Shared by both filters, so each new rejection cancels the previous toast instead of stacking
     * several.
     */
    private Toast mInputFilterToast = null;

    /**
     * Accepts an inserted chunk only if all of it is lowercase ASCII letters and digits. Otherwise
     * it drops the entire chunk and shows a toast.
     */
    private InputFilter filterAlphaNum = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // An empty source means a deletion. Returning "" keeps the deletion and skips the
            // pattern, which would fail on an empty string.
            if(source.toString().equals("")) return "";
            Pattern patenPattern = Pattern.compile("^[a-z0-9]+$");
            Matcher matter = patenPattern.matcher(source);
            if(!matter.matches()){
                if (mInputFilterToast != null) mInputFilterToast.cancel();
                mInputFilterToast = Toast.makeText(JoinActivity.this, "아이디는 3~15자의 영문소문자, 숫자만 입력 가능합니다.",Toast.LENGTH_SHORT);
                mInputFilterToast.show();


                return "";
            }

            return null;

        }
    };

    /**
     * Used on the phone field in edit mode. Typing "5" matches, and returning null keeps the input
     * unchanged. Pasting "010-1234" fails as a whole, so none of it is inserted, not just the
     * hyphen.
     */
    private InputFilter filterNum = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if(source.toString().equals("")) return "";
            Pattern patenPattern = Pattern.compile("^[0-9]+$");
            Matcher matter = patenPattern.matcher(source);
            if(!matter.matches()){
                if (mInputFilterToast != null) mInputFilterToast.cancel();
                mInputFilterToast = Toast.makeText(JoinActivity.this, "전화번호는 숫자만 가능합니다.",Toast.LENGTH_SHORT);
                mInputFilterToast.show();

                return "";
            }

            return null;
        }

    };




    /**
     * Shows or hides the soft keyboard for the window that holds view. Hiding depends only on the
     * window token, so view does not need focus.
     */
    private void switchKeyboard(View view, boolean isShow) {
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            manager.showSoftInput(view, 0);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
