/*
 * Shows a full-screen notice, even over the lock screen. When its button is pressed, it stores
 * APP_PERMISSION_DIALOG as true in PreferenceUtil and then closes with RESULT_OK.
 */
package st.quick.customer.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import st.quick.customer.R;
import st.quick.customer.common.PreferenceUtil;

public class AppPermissionActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags wake the screen and show the page above the keyguard.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        setContentView(R.layout.activity_app_permission);
        Button confirm = (Button) findViewById(R.id.permission_confirm);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtil.instance(AppPermissionActivity.this).set(PreferenceUtil.APP_PERMISSION_DIALOG, true);
                // The button and the back key both close with RESULT_OK, but only the button
                // stores the flag.
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        // Zero animations close the page without a transition.
        overridePendingTransition(0, 0);
    }
}
