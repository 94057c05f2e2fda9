/*
 * Stand-in for the Android host's part in starting the app (this machine has no Android device; Robolectric is the
 * host here). It starts the replacement server of stubs/server, creates the launcher activity from the manifest's
 * MAIN/LAUNCHER intent and resumes it, runs the main looper for a few seconds, follows the activities the app starts,
 * and prints what the screen on top shows: the visible texts of its views, and of a dialog if one is open.
 * Run: mvn -B -q test -Dtest=Launcher
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity top = start(intent);
		for (Activity from = top; from != null; ) {
			// The started intents come newest first; an intent with no component (a permission request) has no screen here.
			List<Intent> started = new ArrayList<>();
			for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
				started.add(0, next);
			}
			from = null;
			for (Intent next : started) {
				if (next.getComponent() != null) {
					from = top = start(next);
				} else {
					System.out.println("Asks: " + next.getAction());
				}
			}
		}
		System.out.println("Screen on top: " + top.getClass().getName());
		for (String text : texts(top.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			for (String text : texts(dialog.getWindow().getDecorView())) {
				System.out.println("  " + text);
			}
		}
	}

	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		return activity;
	}

	private static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (!view.isShown()) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
