/*
 * Tests for registering a device through a call-centre code and an account code. accountList()
 * walks from the splash choice dialog through the code screen to the account list and keeps the
 * code screen in a field, so that answer() can later hand each finished screen's result to its
 * parent, child first, as Android does when they close. The StubServer members map decides whether
 * setup succeeds, and after registration the tests check both the member the server stored and the
 * prefs the app saved. The last test covers the empty fields each screen refuses.
 */
package st.quick.customer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import st.quick.customer.R;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.main.MainActivity;
import stubserver.StubServer;

/** Registration with a call-centre and account code, its result codes and the fields these screens refuse. */
public class AccountRegistrationTest extends StartFlowTest {

	/**
	 * The text is set directly, with no key events.
	 */
	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Set by accountList(), so choosingAccountRegistersDeviceUser() can deliver the account list's
	 * result to it.
	 */
	private RegUserInfoActivity codes;

	/** From the registration choice to the account list of centre CC01's account A100. */
	private SelectAccountActivity accountList(SplashActivity splash) {
		click(dialogWith("거래처 접수 : 콜센터에서").findViewById(R.id.btn_join_ok));
		codes = next(splash, RegUserInfoActivity.class);
		type(codes, R.id.edittext_callCode, "CC01");
		type(codes, R.id.edittext_accountCode, "A100");
		click(codes, R.id.frame_done);
		SelectAccountActivity select = next(codes, SelectAccountActivity.class);
		assertEquals("CC01", select.getIntent().getStringExtra("cc_code"));
		assertEquals("A100", select.getIntent().getStringExtra("comp_no"));
		// Both the rows and the search view must be ready before tests filter or tap.
		until("the account list", () -> select.mAdapter.getCount() > 0 && select.mSearchView != null);
		// This makes Robolectric lay out the list's rows, so texts() and performItemClick can
		// reach them.
		shadowOf(select.listview).populateItems();
		return select;
	}

	/** Answers the screen that started the child for a result, as Android does when the child finishes. */
	private static void answer(Activity parent, Activity child) {
		// Only a finished child has a result to give back.
		assertTrue(child.isFinishing());
		// Robolectric does not deliver a result by itself; the child's result code and intent are
		// passed to the parent here.
		shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void loadsAndFiltersAccountList() {
		SelectAccountActivity select = accountList(start());
		String rows = texts(select.listview);
		// Names and numbers are shown masked in the rows.
		assertTrue(rows, rows.contains("김*수\n*******6789"));
		assertTrue(rows, rows.contains("이*희\n*******7890\n******4567"));
		// Loading the list also saves the call centre's phone and name in prefs.
		assertEquals("0215880001", prefs().get("telNo"));
		assertEquals("한강퀵서비스", prefs().get("name"));

		// A query matches on the digits of an account's number, leaving one account.
		select.mSearchView.setQuery("7890", false);
		assertEquals(1, select.mAdapter.getCount());
		assertEquals("이영희", select.mAdapter.getItem(0).getCharge_name());
		select.mSearchView.setQuery("박지훈", false);
		// A query with no match shows the empty text and hides the list; the empty query then
		// brings back both accounts.
		assertTrue(texts(select).contains("등록된 거래처가 없습니다."));
		assertEquals(View.GONE, select.listview.getVisibility());
		select.mSearchView.setQuery("", false);
		assertEquals(2, select.mAdapter.getCount());
	}

	@Test
	public void choosingAccountRegistersDeviceUser() {
		SplashActivity splash = start();
		SelectAccountActivity select = accountList(splash);
		assertEquals("김민수", select.mAdapter.getItem(0).getCharge_name()); // no user id yet: customer_setup
		// The device's user id is the line number, a dot and the package name.
		String id = "01023456789." + app.getPackageName();
		StubServer.Member barred = new StubServer.Member();
		barred.blocked = true;
		// A blocked member under that id makes the setup request fail.
		StubServer.members.put(id, barred);
		shadowOf(select.listview).performItemClick(0);
		click(dialogWith(app.getString(R.string.api_err_msg)).findViewById(R.id.btn_ok)); // a failed setup: set up again
		// After the failure the account still has no user id, so a second tap sets it up again.
		assertEquals("", select.mAdapter.getItem(0).getUser_id());
		StubServer.members.remove(id);
		shadowOf(select.listview).performItemClick(0);
		click(dialogWith("정상적으로 등록이 완료 되었습니다.").findViewById(R.id.btn_ok));
		// Results are handed back child first: the account list to the code screen, then the code
		// screen to the splash.
		answer(codes, select);
		answer(splash, codes);
		idle(100);
		assertNull(dialog()); // the splash has its codes now
		click(splash, R.id.frame_mobile2);
		next(splash, MainActivity.class);
		StubServer.Member member = StubServer.members.get(id);
		assertEquals("A100", member.compNo);
		assertEquals("CC01", member.ccCode);
		assertEquals(id, prefs().get(PreferenceUtil.USER_ID));
		assertEquals("M100", prefs().get("mcode"));
		assertEquals("TK01a7f3", prefs().get("token"));
		assertEquals("A100", prefs().get(PreferenceUtil.COMP_NO));
		assertEquals("대한상사", prefs().get(PreferenceUtil.UPCHEA_NAME));
		assertEquals("총무팀", prefs().get(PreferenceUtil.DEPARTMENT));
		assertEquals("김민수", prefs().get(PreferenceUtil.CHARGE_NAME));
		assertEquals("서울특별시 강남구 역삼동 737", prefs().get(PreferenceUtil.LOCATION));
		assertEquals("01023456789", prefs().get(PreferenceUtil.USER_PHONE));
		// The default is false, so this passes whether REG_TYPE is stored as false or not stored
		// at all.
		assertFalse(prefs().get(PreferenceUtil.REG_TYPE, false));
	}

	@Test // the code and sign-up fields the screens refuse to send empty
	public void emptyFieldsAreRefused() {
		RegUserInfoActivity codes = launch(RegUserInfoActivity.class, new Intent(app, RegUserInfoActivity.class));
		type(codes, R.id.edittext_callCode, "");
		click(codes, R.id.frame_done);
		assertEquals("콜센터 코드를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		type(codes, R.id.edittext_callCode, "CC01");
		click(codes, R.id.frame_done);
		// The call-centre code is checked before the account code, and no screen starts until both
		// are given.
		assertEquals("거래처 코드를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(codes).getNextStartedActivity());

		int members = StubServer.members.size();
		JoinActivity join = launch(JoinActivity.class, new Intent(app, JoinActivity.class));
		type(join, R.id.edittext_name, "최고객");
		click(join, R.id.frame_join);
		// The join screen checks the password, then its repeat, then that a company or customer
		// name is given.
		assertEquals("비밀번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());
		type(join, R.id.edittext_pass, "newpw12");
		click(join, R.id.frame_join);
		assertEquals("비밀번호 확인을 입력해주세요.", ShadowToast.getTextOfLatestToast());
		type(join, R.id.edittext_pass_repeat, "newpw12");
		type(join, R.id.edittext_name, "");
		click(join, R.id.frame_join);
		click(dialogWith("업체명, 고객명 중 한가지는 필수로 입력하셔야 합니다.").findViewById(R.id.btn_ok));

		// With no line number, the join screen shows the USIM dialog and then asks for the phone
		// number to be typed.
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(null);
		JoinActivity noSim = launch(JoinActivity.class, new Intent(app, JoinActivity.class));
		dialogWith("USIM 정보가 확인되지 않아 해당 서비스를 사용할 수 없습니다.").onBackPressed();
		type(noSim, R.id.edittext_name, "최고객");
		click(noSim, R.id.frame_join);
		assertEquals("전화번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());
		// The wait gives any request sent in the background time to land before the member count
		// is compared.
		pause(1000);
		// No refused form added a member.
		assertEquals(members, StubServer.members.size());
	}
}
