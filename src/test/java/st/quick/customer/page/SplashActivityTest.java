/*
 * Starts SplashActivity as the launcher would, then checks each path out of it. On first run, a
 * permission notice appears once and its answer is stored in preferences. With no codes stored, a
 * registration choice appears. A stored member logs in against StubServer, a refused login shows
 * an alert, and the shortcut buttons fire dial and browse intents. Results from child screens are
 * passed back by hand with receiveResult, because Robolectric does not deliver them on its own.
 */
package st.quick.customer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.main.MainActivity;
import stubserver.StubServer;

/** The launcher screen: first-run notice, registration choice, log in and its shortcut buttons. */
public class SplashActivityTest extends StartFlowTest {

	@Test
	public void firstRunShowsPermissionNoticeOnce() {
		// Clearing this flag makes the splash open the permission notice again.
		prefs().set(PreferenceUtil.APP_PERMISSION_DIALOG, false);
		SplashActivity splash = start();
		AppPermissionActivity notice = next(splash, AppPermissionActivity.class);
		assertTrue(texts(notice).contains("앱 접근 권한 안내"));
		click(notice, R.id.permission_confirm);
		assertTrue(notice.isFinishing());
		// Gives the splash the notice's own result code, which is how the splash tells a confirm
		// apart from a back press.
		shadowOf(splash).receiveResult(new Intent(splash, AppPermissionActivity.class), shadowOf(notice).getResultCode(), null);
		assertTrue(prefs().get(PreferenceUtil.APP_PERMISSION_DIALOG, false));
		assertFalse(splash.isFinishing());
		assertTrue(texts(splash).contains("모바일 접수"));
		dialogWith("거래처 접수 : 콜센터에서"); // the first run goes on to the registration choice
		// A second start opens no activity at all, which shows the stored flag keeps the notice
		// from coming back.
		assertNull(shadowOf(start()).getNextStartedActivity());
	}

	@Test // Back on the notice stores nothing, and the app closes
	public void permissionNoticeBackClosesApp() {
		prefs().set(PreferenceUtil.APP_PERMISSION_DIALOG, false);
		SplashActivity splash = start();
		AppPermissionActivity notice = next(splash, AppPermissionActivity.class);
		notice.onBackPressed();
		// Back leaves the flag false and closes the splash.
		shadowOf(splash).receiveResult(new Intent(splash, AppPermissionActivity.class), shadowOf(notice).getResultCode(), null);
		assertFalse(prefs().get(PreferenceUtil.APP_PERMISSION_DIALOG, false));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void registrationChoiceWithoutCodes() {
		SplashActivity splash = start();
		Dialog choice = dialogWith("거래처 접수 : 콜센터에서 제공된 거래처코드를 최초 1회 입력하신 후 사용하시면 됩니다.");
		assertTrue(texts(choice.getWindow().getDecorView()).contains("일반 접수"));
		// General registration goes straight to MainActivity and stores the phone, a REG_TYPE of
		// true, company G1001 and the token that StubServer issued.
		click(choice.findViewById(R.id.btn_join_pass));
		next(splash, MainActivity.class);
		assertTrue(prefs().get(PreferenceUtil.REG_TYPE, false));
		assertEquals(PHONE, prefs().get(PreferenceUtil.USER_ID));
		assertEquals("G1001", prefs().get(PreferenceUtil.COMP_NO));
		assertEquals(StubServer.members.get(PHONE).token, prefs().get("token"));

		// Blanking mcode brings the choice back on the next start. Cancelling it then closes the
		// app.
		prefs().set("mcode", "");
		SplashActivity again = start();
		click(dialogWith("일반 접수").findViewById(R.id.btn_join_cancel));
		assertTrue(again.isFinishing());
	}

	@Test
	public void logsInWithStoredMember() {
		registered(true);
		// Set to another value first, so the "마일리지" checked below must have been written by the
		// login.
		Common.setMileageType("사용안함");
		SplashActivity splash = start();
		assertNull(dialog());
		click(splash, R.id.frame_mobile2);
		next(splash, MainActivity.class);
		String token = StubServer.members.get(PHONE).token;
		assertFalse(token.isEmpty());
		assertEquals(token, prefs().get("token"));
		assertEquals(token, Common.getToken());
		assertEquals("마일리지", Common.getMileageType());
		assertEquals(PHONE, prefs().get(PreferenceUtil.USER_PHONE));
		// The splash finishes only after this extra idle time, not at the moment MainActivity
		// opens.
		idle(1000);
		assertTrue(splash.isFinishing());
	}

	@Test // a refused login (wrong password) shows the generic alert and stays on the splash
	public void wrongPasswordShowsGenericAlert() {
		registered(true);
		// With a stored password the server refuses, StubServer issues no token, so the member's
		// token stays "".
		prefs().set(PreferenceUtil.USER_PASS, "wrong99");
		SplashActivity splash = start();
		click(splash, R.id.frame_mobile2);
		dialogWith(app.getString(R.string.api_err_msg));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals("", StubServer.members.get(PHONE).token);
		assertFalse(splash.isFinishing());
	}

	@Test
	public void shortcutButtonsDialAndBrowse() {
		registered(false);
		// frame_call2 dials this stored number. frame_call3 and the homepage button use string
		// resources instead.
		prefs().set("telNo", "0215880001");
		SplashActivity splash = start();
		click(splash, R.id.frame_call2);
		Intent quick = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, quick.getAction());
		assertEquals("tel:0215880001", quick.getDataString());
		click(splash, R.id.frame_call3);
		assertEquals("tel:" + app.getString(R.string.config_second_phone_number), shadowOf(splash).getNextStartedActivity().getDataString());
		click(splash, R.id.frame_homePage);
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals(app.getString(R.string.config_homepage_url), home.getDataString());
	}
}
