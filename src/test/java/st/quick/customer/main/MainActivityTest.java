/*
 * End-to-end tests of MainActivity built on the MainScreens helpers. Each test seeds the stub
 * server's member, logs in, and checks what the screen shows and which intents it starts. Server
 * data is changed between actions to prove that a tab or a search fetches again rather than
 * reusing a cached value.
 */
package st.quick.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.page.CustomerSelectActivity;
import st.quick.customer.page.InternetRegIDActivity;
import st.quick.customer.page.JoinActivity;
import st.quick.customer.page.RecentPosSelectActivity;
import st.quick.customer.page.RecentSelectActivity;
import stubserver.StubServer;

/** The main screen itself: tabs and balance, side menu, forced update, coupon board, mileage history. */
public class MainActivityTest extends MainScreens {

	/**
	 * Tab labels in order, which show whether the fourth tab is mileage, coupon or absent.
	 */
	private static List<String> tabs(MainActivity main) {
		TabLayout tabs = main.findViewById(R.id.tabLayout);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			out.add(String.valueOf(tabs.getTabAt(i).getText()));
		}
		return out;
	}

	private static int registButton(MainActivity main) {
		return main.findViewById(R.id.imagebtn_regist).getVisibility();
	}

	@Test
	public void tabsShowTheMileageTabAndFetchTheBalance() {
		// Set before login, since logging in fetches the balance.
		StubServer.members.get(PHONE).mileage = 12340;
		MainActivity main = login();
		assertEquals(List.of("배송", "완료", "조회", "마일리지"), tabs(main));
		until("balance fetched", () -> "12340".equals(Common.getMileage()));
		// The register button shows on tabs 0 and 1 but hides on tabs 2 and 3 and while the side
		// menu is open.
		assertEquals(View.VISIBLE, registButton(main));
		tab(main, 2);
		assertEquals(View.GONE, registButton(main));
		// Selecting the mileage tab fetches the balance again.
		StubServer.members.get(PHONE).mileage = 20500;
		Fragment mileage = tab(main, 3);
		assertTrue(mileage instanceof FragMileage);
		assertEquals(View.GONE, registButton(main));
		// The tab shows the balance grouped with commas while Common keeps the raw digits, so
		// 20500 is shown as 20,500.
		until("new balance shown", () -> texts(mileage.getView()).contains("20,500"));
		assertEquals("20500", Common.getMileage());
		tab(main, 1);
		assertEquals(View.VISIBLE, registButton(main));
	}

	@Test
	public void sideMenuShowsTheCentreVersionAndOpensItsScreens() {
		MainActivity main = login();
		click(main, R.id.imageview_sidemenu);
		// Clicking marks the menu button as selected.
		assertTrue(main.findViewById(R.id.imageview_sidemenu).isSelected());
		DrawerLayout drawer = main.findViewById(R.id.drawerlayout_main);
		until("menu open", () -> {
			drawer.computeScroll(); // what each drawn frame does while the drawer slides
			return drawer.isDrawerOpen(Gravity.LEFT);
		});
		assertEquals(View.GONE, registButton(main));
		String menu = texts(main.findViewById(R.id.linear_side_menu));
		// texts() ends each TextView with a newline, so this checks name, number and hours as
		// adjacent lines.
		assertTrue(menu, menu.contains("예제퀵서비스\n1588-0000\n서비스이용시간 09:00 ~ 21:00"));

		click(main, R.id.btn_side5);
		Dialog version = dialogWith("앱 버전 : 1.0");
		// The title comes before the version line in the dialog's texts.
		assertTrue(texts(version.getWindow().getDecorView()).startsWith("버전 정보"));
		click(version.findViewById(R.id.btn_ok));
		assertFalse(version.isShowing());

		click(main, R.id.btn_call);
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// involved.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:1588-0000", dial.getDataString());

		// Each row holds the button, the screen class, the request code, the expected "mode" extra
		// and the expected "startEnd" extra. null means the extra is absent, since getStringExtra
		// then returns null.
		Object[][] screens = {
				{R.id.btn_side1, JoinActivity.class, 7, "edit", null},
				{R.id.btn_side2, RecentSelectActivity.class, 4, "edit", null},
				{R.id.btn_side3, RecentPosSelectActivity.class, 5, "edit", "start"},
				{R.id.btn_side4, RecentPosSelectActivity.class, 5, "edit", "end"},
				{R.id.btn_side9, CustomerSelectActivity.class, 5, null, null},
				{R.id.btn_side6, InternetRegIDActivity.class, -1, null, null}};
		// A request code of -1 is what Activity.startActivity passes, so btn_side6 opens its
		// screen without asking for a result.
		for (Object[] s : screens) {
			click(main, (int) s[0]);
			// Started activities are recorded in order, so each click's intent is read right after
			// that click.
			ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(((Class<?>) s[1]).getName(), next.intent.getComponent().getClassName());
			assertEquals(s[2], next.requestCode);
			assertEquals(s[3], next.intent.getStringExtra("mode"));
			assertEquals(s[4], next.intent.getStringExtra("startEnd"));
			// resolveActivity finds nothing unless the manifest declares the activity.
			assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(next.intent, 0));
		}
	}

	/** The remote value the stand-in reads: the app's remote-config defaults document, here with that value. */
	private void remoteDefaults(String value) {
		// Builds Resources over the same assets, with a getXml that ignores the id and parses an
		// inline defaults map holding force_update_android.
		Resources base = app.getResources();
		Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public XmlResourceParser getXml(int id) {
				XmlPullParser parser = Xml.newPullParser();
				try {
					parser.setInput(new StringReader("<defaultsMap><entry><key>force_update_android</key><value>" + value
							+ "</value></entry></defaultsMap>"));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				// Xml.newPullParser is not an XmlResourceParser, so a proxy forwards every call to
				// it and turns close into a no-op.
				return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{XmlResourceParser.class},
						(proxy, method, args) -> method.getName().equals("close") ? null : method.invoke(parser, args));
			}
		};
		// The wrapped context goes into SDKConfig, so the next reader of that context's resources
		// gets this document.
		SDKConfig.getInstance().setContext(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return resources;
			}
		});
	}

	private static boolean updateAsked() {
		// All shown dialogs are searched, not only the latest one.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains("새로운 버전이 출시되었습니다.")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void forcedUpdateIsAskedOnlyForAnotherRemoteVersion() {
		MainActivity main = login();
		assertFalse("the shipped default 0 asks nothing", updateAsked());

		for (String notNewer : new String[]{"1.0", "1.0.0", "0.9"}) { // "1.0" is this app's versionName
			// Equal versions, including 1.0.0 against 1.0, and older ones must not ask.
			remoteDefaults(notNewer);
			// Each check launches a new MainActivity so that the changed value is read afresh.
			launch(MainActivity.class, new Intent(app, MainActivity.class));
			idle(500);
			assertFalse(notNewer, updateAsked());
		}

		remoteDefaults("1.1");
		MainActivity again = launch(MainActivity.class, new Intent(app, MainActivity.class));
		AlertDialog update = (AlertDialog) dialogWith("새로운 버전이 출시되었습니다.");
		// Neither the back key nor a tap outside can dismiss it.
		assertFalse(shadowOf(update).isCancelable());
		assertFalse(shadowOf(update).isCancelableOnTouchOutside());
		click(update.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent market = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store link carries this app's package id.
		assertEquals("market://details?id=st.quick.customer", market.getDataString());
	}

	@Test
	public void couponBoardFillsWithCouponsAndAsksForTheRewardByPhone() throws Exception {
		StubServer.Member member = StubServer.members.get(PHONE);
		// A second account code with coupon-book mileage, where the mileage value counts coupons:
		// 3 of 10.
		member.ccCode = "CC02";
		member.mileageType = "쿠폰북";
		member.mileage = 3;
		// Android draws the manifest's icon for the package; Robolectric needs to be told it.
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.ic_launcher));
		MainActivity main = login();
		assertEquals(List.of("배송", "완료", "조회", "쿠폰"), tabs(main));
		Fragment coupons = tab(main, 3);
		until("coupon count", () -> texts(coupons.getView()).contains("3 개"));
		GridView grid = (GridView) find(coupons, R.id.gridview);
		Object appIcon = ((BitmapDrawable) app.getPackageManager().getApplicationIcon(app.getPackageName())).getBitmap();
		assertEquals(10, grid.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			ImageView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.imageview);
			BitmapDrawable icon = (BitmapDrawable) cell.getDrawable();
			assertNotNull("cell " + i, icon);
			// Bitmaps are compared by identity. Filled cells reuse the app icon's bitmap and empty
			// ones carry another, so with 3 coupons cells 0 to 2 match and cells 3 to 9 do not.
			assertEquals("cell " + i + " greyed", i >= 3, icon.getBitmap() != appIcon);
		}
		click(find(coupons, R.id.frame_coupon_call));
		// With fewer than 10 coupons, pressing the request button shows this dialog and dials
		// nothing.
		Dialog few = dialogWith("지급할 수 있는 쿠폰이 부족합니다. 쿠폰판을 채운 후 사은금 지급요청 버튼을 눌러주세요.");
		click(few.findViewById(R.id.btn_ok));
		assertNull(shadowOf(main).getNextStartedActivity());

		member.mileage = 10;
		// Leaving the tab and coming back makes it fetch the count again.
		tab(main, 0);
		tab(main, 3);
		until("full board", () -> texts(coupons.getView()).contains("10 개"));
		click(find(coupons, R.id.frame_coupon_call));
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// A full board dials a number separate from the side menu's call button.
		assertEquals("tel:1588-0002", dial.getDataString());
	}

	private static void mileage(String serial, long amount, String summary, int daysAgo) {
		StubServer.MileageEntry e = new StubServer.MileageEntry();
		e.userId = PHONE;
		e.serial = serial;
		e.amount = amount;
		e.summary = summary;
		// Whole seconds, daysAgo days back from now, so each entry lands inside or outside the
		// shown period.
		e.date = LocalDateTime.now().withNano(0).minusDays(daysAgo);
		StubServer.mileageHistory.add(e);
	}

	@Test
	public void mileageTabShowsBalanceAndHistoryOfTheChosenDays() {
		// Only the 2-day-old entry falls in the first period; the 20-day-old one needs the wider
		// search.
		mileage("200090001", 5000, "오더 결제", 2);
		mileage("200090002", -250, "오더 적립 5%", 20);
		StubServer.members.get(PHONE).mileage = 10000;
		MainActivity main = login();
		Fragment page = tab(main, 3);
		until("history", () -> rows(page).size() == 2);
		// A positive amount is listed with the used wording, and a negative one, unsigned, with
		// the earned wording.
		assertTrue(rows(page).get(0), rows(page).get(0).endsWith("오더 결제 5,000원 사용"));
		// This second row comes from data the stub already holds for the member.
		assertTrue(rows(page).get(1), rows(page).get(1).endsWith("가입 적립 15,000원 적립"));
		assertTrue(texts(page.getView()).contains("보유 마일리지\n10,000\n원"));

		click(find(page, R.id.linear_start_date));
		LocalDate start = LocalDate.now().minusDays(30);
		pick(main, start);
		// The start label shows the picked date with dots in place of dashes.
		assertEquals(start.toString().replace('-', '.'), ((TextView) find(page, R.id.textview_start_date)).getText().toString());
		// Changed before searching, to show that the search also fetches the balance again.
		StubServer.members.get(PHONE).mileage = 9750;
		click(find(page, R.id.linear_search));
		until("older history", () -> rows(page).size() == 3);
		assertTrue(rows(page).get(0), rows(page).get(0).endsWith("오더 적립 5% 250원 적립"));
		until("balance again", () -> texts(page.getView()).contains("9,750"));
	}

	@Test // rules of the tabs: an unknown member is told so; without a mileage type there is no fourth tab
	public void unknownMemberIsToldAndNoMileageTypeHasThreeTabs() {
		MainActivity main = login();
		// Removed after login, so only the mileage tab's own request meets an unknown member.
		StubServer.members.remove(PHONE);
		tab(main, 3);
		Dialog unknown = dialogWith("등록된 아이디가 없습니다.");
		click(unknown.findViewById(R.id.btn_ok));

		// Restores the member, then switches mileage off for the second login.
		StubServer.reset();
		StubServer.members.get(PHONE).mileageType = "사용안함";
		// Cleared so that an empty balance after 1.5 s proves no request was made.
		Common.setMileage("");
		MainActivity plain = login();
		assertEquals(List.of("배송", "완료", "조회"), tabs(plain));
		tab(plain, 2);
		pause(1500);
		assertEquals("no balance asked", "", Common.getMileage());
	}
}
