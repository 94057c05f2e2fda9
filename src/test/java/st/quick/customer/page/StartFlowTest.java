/*
 * Shared setup for the start, account and member screen tests. start() launches the splash from
 * the launcher intent and waits out its start-up. sideMenu() logs in and opens one side-menu
 * screen.
 */
package st.quick.customer.page;

import android.app.Activity;
import android.content.Intent;

import st.quick.customer.AppTest;
import st.quick.customer.R;
import st.quick.customer.main.MainActivity;

/** What the tests of the start, account and member screens share. */
abstract class StartFlowTest extends AppTest {

	/** Starts the app as the launcher does, and lets its one-second start-up run. */
	protected SplashActivity start() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = launch(SplashActivity.class, launcher);
		// 1500 ms covers the one-second start-up delay with time to spare.
		idle(1500);
		return splash;
	}

	/** Logs in and opens a screen of the main screen's side menu. */
	protected <T extends Activity> T sideMenu(int button, Class<T> type) {
		MainActivity main = login();
		// The menu drawer is opened first, so the button inside it can be clicked.
		click(main, R.id.imageview_sidemenu);
		click(main, button);
		return next(main, type);
	}
}
