package st.quick.customer.page;

import android.app.Activity;
import android.content.Intent;

import st.quick.customer.AppTest;
import st.quick.customer.R;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.main.MainActivity;

/** What the tests of the start, account and member screens share. */
abstract class StartFlowTest extends AppTest {

	/** Starts the app as the launcher does, and lets its one-second start-up run. */
	protected SplashActivity start() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = launch(SplashActivity.class, launcher);
		idle(1500);
		return splash;
	}

	/** What a returning device holds: the account codes, and the member's login when it has logged in before. */
	protected void registered(boolean regType) {
		prefs().set("mcode", "M100");
		prefs().set("cccode", "CC01");
		prefs().set("token", "TK01a7f3");
		prefs().set(PreferenceUtil.USER_ID, PHONE);
		prefs().set(PreferenceUtil.USER_PASS, "stquick123");
		prefs().set(PreferenceUtil.REG_TYPE, regType);
	}

	/** Logs in and opens a screen of the main screen's side menu. */
	protected <T extends Activity> T sideMenu(int button, Class<T> type) {
		MainActivity main = login();
		click(main, R.id.imageview_sidemenu);
		click(main, button);
		return next(main, type);
	}
}
