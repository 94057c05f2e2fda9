/*
 * Base class of the app's end-to-end tests. Each test class starts the stub server once. Each test
 * then gets a fresh device: reset stub data and app statics, granted phone and location
 * permissions, the SIM line set, and the permission dialog marked as seen. MyHttp answers come
 * from network threads and are posted to the main looper, so the helpers advance Robolectric's
 * paused looper in step with real time rather than idling it once.
 */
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
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import st.quick.customer.common.Common;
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

	/**
	 * Must match a member in the stub data; registered() also stores it as the login id.
	 */
	protected static final String PHONE = "01012345678";

	protected Application app;

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void setUpDevice() throws ReflectiveOperationException {
		// Stub data is reset first, then the app statics, so no member, preference file or dialog
		// left over from the previous test is seen.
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
		pause(400);
	}

	protected PreferenceUtil prefs() {
		return PreferenceUtil.instance(app);
	}

	/** Runs the main looper, its clock keeping pace with the real one, until the condition holds; fails after 20 s. */
	protected static void until(String what, BooleanSupplier condition) {
		long start = System.currentTimeMillis();
		long last = start;
		// The first idle(0) runs the messages already due, so a condition that already holds costs
		// no waiting.
		idle(0);
		while (!condition.getAsBoolean()) {
			// Checked against the time of the last idle, so the failure comes at most one round
			// after 20 s.
			if (last - start > 20_000) {
				fail("timed out waiting for " + what);
			}
			sleep(10);
			long now = System.currentTimeMillis();
			// Advances the looper clock by the real time that passed, about 10 ms a round, so
			// postDelayed work fires when a device would run it.
			idle(now - last);
			last = now;
		}
	}

	/** Runs the main looper, its clock keeping pace with the real one, for that long. */
	protected static void pause(long millis) {
		long end = System.currentTimeMillis() + millis;
		// end is fixed before the wait, so the looper advances about millis in total.
		until("a pause", () -> System.currentTimeMillis() >= end);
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
		// idle(600) only moves the looper clock. Statics.clicked() is what clears the wall-clock
		// tick that isRepeat reads, and idle(100) afterwards runs the work the click posted.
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
		// setup() runs create, start, postCreate, resume and visible, so the returned activity is
		// on screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next screen the activity starts, and launches it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		until(type.getSimpleName() + " started", () -> {
			// Started intents queue up on the shadow. Intents for other screens, and implicit ones
			// without a component, are consumed here and dropped.
			Intent intent = shadowOf(from).getNextStartedActivity();
			while (intent != null && (intent.getComponent() == null
					|| !intent.getComponent().getClassName().equals(type.getName()))) {
				intent = shadowOf(from).getNextStartedActivity();
			}
			// A one-slot array carries the match out, since the lambda can only capture
			// effectively final variables.
			started[0] = intent;
			return intent != null;
		});
		return launch(type, started[0]);
	}

	/** What a returning device holds: the account codes, and the member's login when it has logged in before. */
	protected void registered(boolean regType) {
		// The password matches the stub member's, so the splash screen's login succeeds.
		prefs().set("mcode", "M100");
		prefs().set("cccode", "CC01");
		prefs().set("token", "TK01a7f3");
		prefs().set(PreferenceUtil.USER_ID, PHONE);
		prefs().set(PreferenceUtil.USER_PASS, "stquick123");
		prefs().set(PreferenceUtil.REG_TYPE, regType);
	}

	/**
	 * Logs the device's member in through the splash screen, as a returning user does, and opens the main screen once
	 * it has the mileage balance that its mileage or coupon tab asks for.
	 */
	protected MainActivity login() {
		registered(true);
		SplashActivity splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
		// Lets the splash screen's delayed steps run before its button is pressed.
		idle(1000);
		click(splash.findViewById(R.id.frame_mobile2));
		MainActivity main = next(splash, MainActivity.class);
		idle(1000);
		// A member with no mileage type asks for no balance, so waiting for a balance alone would
		// time out.
		until("the mileage balance", () -> Common.getMileageType().equals(Common.MileageType_None)
				|| !Common.getMileage().isEmpty());
		return main;
	}

	/** The open dialog of the screen, if any. */
	protected static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog also returns a dismissed dialog, hence the isShowing check.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Waits for a showing dialog whose texts contain that text (another, such as the loading one, may be on top). */
	protected static Dialog dialogWith(String text) {
		Dialog[] found = new Dialog[1];
		until("a dialog with " + text, () -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			// Scans from the newest shown dialog backwards and stops at the first match.
			for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
				Dialog dialog = shown.get(i);
				if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
					found[0] = dialog;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The visible texts of the view and its children, one a line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// isShown is false when the view or any ancestor is not visible, so hidden subtrees add
		// nothing; a visible TextView "A" beside a gone one yields "A\n".
		if (view.isShown()) {
			// Buttons and edit fields are TextViews too, so their texts are included.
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
