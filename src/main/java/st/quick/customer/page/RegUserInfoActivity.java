/*
 * Collects a call-center code and an account code and passes them on to the account-selection
 * screen. The call-center field starts prefilled from SDKConfig. Tapping frame_done checks that
 * both fields are non-empty and then calls NaviUtil.gotoSelectAccount. When that screen reports
 * RESULT_OK for request code NaviUtil.RegUserInfoActivity, this activity returns RESULT_OK to its
 * own caller and closes.
 */
package st.quick.customer.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;

import st.quick.customer.R;
import st.quick.customer.common.NaviUtil;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.MainActivity;

public class RegUserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    String TAG = RegUserInfoActivity.class.getSimpleName();

    Toolbar mToolbar;
    ActionBar mActionBar;

    MaterialEditText edittext_callCode;
    MaterialEditText edittext_accountCode;
    FrameLayout frame_done;

    final int READ_PHONE_STATE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the system recreates this activity from saved state, it closes at once instead of
        // rebuilding the form, so the rest of onCreate only runs on a fresh start.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_reguserinfo);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDefaultDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("정보 입력");

        edittext_callCode = (MaterialEditText) findViewById(R.id.edittext_callCode);
        edittext_callCode.setText(SDKConfig.getInstance().getCcode());  //기본값 입력
        edittext_accountCode = (MaterialEditText) findViewById(R.id.edittext_accountCode);
        frame_done = (FrameLayout) findViewById(R.id.frame_done);
        frame_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // frame_done is the only view this listener is registered on, so any other view falls
        // through and nothing happens.
        if(v == frame_done) {
            String callCode = edittext_callCode.getText().toString();
            String accountCode = edittext_accountCode.getText().toString();

            // The checks run in order, so if both fields are empty only the call-center toast
            // appears. Only length is tested, so input made of spaces passes.
            if(callCode.length() <= 0) {
                Toast.makeText(this, "콜센터 코드를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                return;
            }

            if(accountCode.length() <= 0) {
                Toast.makeText(this, "거래처 코드를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                return;
            }

            // This activity stays open while the next screen runs; that screen's outcome comes
            // back through onActivityResult.
            NaviUtil.gotoSelectAccount(this, callCode, accountCode);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(MainActivity.isDebug) {
            Log.d(TAG, "result code : " + resultCode);
            Log.d(TAG, "request code : " + requestCode);
        }

        //요청 코드 9가 성공으로 끝나면 성공 결과로 닫음
        if(resultCode == RESULT_OK && requestCode == NaviUtil.RegUserInfoActivity) {

            // Passing RESULT_OK up tells this activity's caller that registration finished. Any
            // other result or request code leaves the form open for another try.
            setResult(RESULT_OK);
            finish();
        }
    }
}
