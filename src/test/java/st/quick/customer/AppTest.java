package st.quick.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.common.Statics;
import st.quick.customer.main.MainActivity;
import st.quick.customer.page.SplashActivity;
import stubserver.StubServer;

/**
 * Runs the app as Android starts it, under Robolectric, against the replacement server of stubs/server.
 * The device's SIM line is the number of the data file's member 01012345678 (password stquick123).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final String PHONE = "01012345678";

	protected Application app;

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void setUpDevice() throws ReflectiveOperationException {
		StubServer.reset();
		Statics.reset();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(PHONE);
		prefs().set(PreferenceUtil.APP_PERMISSION_DIALOG, true);
	}

	/**
	 * Lets the answers of requests still under way (a page's first load, a delayed refresh) arrive in this test:
	 * arriving in the next one, they would run on views of a screen that is gone.
	 */
	@After
	public void settle() {
		for (int i = 0; i < 8; i++) {
			idle(250);
			sleep(40);
		}
	}

	protected PreferenceUtil prefs() {
		return PreferenceUtil.instance(app);
	}

	/** Runs the main looper, its clock included, until the condition holds; fails after 20 s. */
	protected static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			idle(50);
			sleep(10);
		}
	}

	/** Runs the main looper for that much of its clock. */
	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks as a user does: after the app's repeat guard (Common.isRepeat, 500 ms) has passed. */
	protected static void click(View view) {
		idle(600);
		Statics.clicked();
		view.performClick();
		idle(100);
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Creates, starts and resumes an activity with that intent. */
	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next screen the activity starts, and launches it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		until(type.getSimpleName() + " started", () -> {
			Intent intent = shadowOf(from).getNextStartedActivity();
			while (intent != null && (intent.getComponent() == null
					|| !intent.getComponent().getClassName().equals(type.getName()))) {
				intent = shadowOf(from).getNextStartedActivity();
			}
			started[0] = intent;
			return intent != null;
		});
		return launch(type, started[0]);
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

	/** Logs the device's member in through the splash screen, as a returning user does, and opens the main screen. */
	protected MainActivity login() {
		registered(true);
		SplashActivity splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
		idle(1000);
		click(splash.findViewById(R.id.frame_mobile2));
		MainActivity main = next(splash, MainActivity.class);
		idle(1000);
		return main;
	}

	/** The open dialog of the screen, if any. */
	protected static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Waits for a dialog whose texts contain that text, and returns it. */
	protected static Dialog dialogWith(String text) {
		until("a dialog with " + text, () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains(text));
		return dialog();
	}

	/** The visible texts of the view and its children, one a line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.isShown()) {
			if (view instanceof TextView) {
				out.append(((TextView) view).getText()).append('\n');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					out.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return out.toString();
	}

	protected static String texts(Activity activity) {
		assertNotNull(activity);
		return texts(activity.getWindow().getDecorView());
	}
}
