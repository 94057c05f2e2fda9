/*
 * Covers the member screen in both of its roles. For a device number that is not yet a member it
 * is sign-up; for a logged-in member it is 내정보, which shows the member detail, saves changes and
 * logs out. Sign-up is reached from the splash flow, and 내정보 from a side-menu button. Tests check
 * the screen's fields and dialogs, StubServer's member map and the preferences the app writes. One
 * test also drives the account-list screen's refusal of a barred member.
 */
package st.quick.customer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.main.MainActivity;
import stubserver.StubServer;

/** Sign-up, terms, my info, its change and log out, and the registration result codes. */
public class JoinActivityTest extends StartFlowTest {

	/**
	 * Set as the device's line-1 number by newDevice. The join screen copies it into its locked
	 * phone field.
	 */
	private static final String NEW_PHONE = "01077778888";

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A device whose number is no member yet chooses 일반 접수: the login is refused (1003) and the sign-up opens. */
	private JoinActivity signUpScreen(SplashActivity splash) {
		// The dialog is found by the start of its text. After this tap, splash is the activity
		// that starts the join screen.
		click(dialogWith("거래처 접수 : 콜센터에서").findViewById(R.id.btn_join_pass));
		return next(splash, JoinActivity.class);
	}

	private void newDevice() {
		// Called before start() or launch(), so the screens read this number when they open.
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(NEW_PHONE);
	}

	@Test
	public void signsUpThenLogsInWithTypedPassword() {
		newDevice();
		SplashActivity splash = start();
		JoinActivity join = signUpScreen(splash);
		assertEquals("회원 가입", join.getSupportActionBar().getTitle());
		assertEquals(NEW_PHONE, text(join, R.id.edittext_phone));
		assertFalse(join.findViewById(R.id.edittext_phone).isEnabled());
		// The id keeps its space here, while the stored custName expects it removed and joined
		// with the name in parentheses.
		type(join, R.id.edittext_id, "새 회사");
		type(join, R.id.edittext_name, "최고객");
		type(join, R.id.edittext_pass, "newpw12");
		type(join, R.id.edittext_pass_repeat, "newpw12");
		click(join, R.id.frame_join);
		click(dialogWith("회원가입을 성공했습니다.").findViewById(R.id.btn_ok));
		assertTrue(join.isFinishing());
		StubServer.Member member = StubServer.members.get(NEW_PHONE);
		assertEquals("newpw12", member.password);
		assertEquals("새회사(최고객)", member.custName);
		assertFalse(StubServer.requests.toString(), StubServer.requests.toString().contains("newpw12"));

		// The join screen's result code is handed back to splash by hand, since Robolectric does
		// not deliver results between activities. Splash then logs in with the typed password and
		// opens the main screen.
		shadowOf(splash).receiveResult(new Intent(splash, JoinActivity.class), shadowOf(join).getResultCode(), null);
		next(splash, MainActivity.class);
		assertFalse(member.token.isEmpty());
		assertEquals(member.token, prefs().get("token"));
		assertEquals("newpw12", prefs().get(PreferenceUtil.USER_PASS));
		assertEquals(member.compNo, prefs().get(PreferenceUtil.COMP_NO));
		assertTrue(prefs().get(PreferenceUtil.REG_TYPE, false));
	}

	/**
	 * Searches the view tree depth-first for the first WebView and returns null when none is
	 * found.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}

	/** Taps the link over that text, as LinkMovementMethod does, and returns the page the dialog opened. */
	private static String tapLink(TextView terms, String link) {
		Spanned text = (Spanned) terms.getText();
		int at = text.toString().indexOf(link);
		// Spans are looked up over the link text's range. Exactly one must cover it, so a missing
		// or overlapping link fails here.
		ClickableSpan[] spans = text.getSpans(at, at + link.length(), ClickableSpan.class);
		assertEquals(1, spans.length);
		spans[0].onClick(terms);
		Dialog page = dialogWith(link);
		// The URL is read from the WebView's last load. The dialog is then dismissed so the next
		// tapLink finds only its own dialog.
		String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
		page.dismiss();
		return url;
	}

	@Test
	public void termsOpenInWebView() {
		newDevice();
		JoinActivity join = signUpScreen(start());
		TextView terms = join.findViewById(R.id.terms);
		assertEquals("http://docs.example/terms.html", tapLink(terms, "서비스정책"));
		assertEquals("http://docs.example/privacy.html", tapLink(terms, "개인보호 취급정책"));
	}

	/** The member's 내정보, once member_detail has filled it. */
	private JoinActivity myInfo() {
		JoinActivity info = sideMenu(R.id.btn_side1, JoinActivity.class);
		// The fields fill only after member_detail answers, so a non-empty name field marks that
		// the request completed.
		until("member_detail", () -> text(info, R.id.edittext_name).length() > 0);
		return info;
	}

	@Test
	public void myInfoShowsMemberDetail() {
		JoinActivity info = myInfo();
		assertEquals("내정보", info.getSupportActionBar().getTitle());
		assertEquals(PHONE, text(info, R.id.edittext_phone));
		assertEquals("앱고객", text(info, R.id.edittext_id));
		assertEquals("홍길동", text(info, R.id.edittext_name));
		assertEquals("stquick123", text(info, R.id.edittext_pass));
		assertEquals("로그아웃", text(info, R.id.textview_join));
		// In 내정보 mode the edit frame is shown and the join frame's label changes to 로그아웃.
		assertEquals(View.VISIBLE, info.findViewById(R.id.frame_edit).getVisibility());
		assertEquals("앱고객", prefs().get(PreferenceUtil.CUST_NAME));
		assertEquals("홍길동", prefs().get(PreferenceUtil.CHARGE_NAME));
	}

	@Test
	public void modifiesMemberInfo() {
		JoinActivity info = myInfo();
		type(info, R.id.edittext_name, "김철수");
		type(info, R.id.edittext_department, "배송팀");
		click(info, R.id.frame_edit);
		click(dialogWith("회원정보 수정을 성공했습니다.").findViewById(R.id.btn_ok));
		assertTrue(info.isFinishing());
		StubServer.Member member = StubServer.members.get(PHONE);
		assertEquals("김철수", member.chargeName);
		assertEquals("배송팀", member.deptName);
		assertEquals("앱고객(김철수)", member.custName);
		// Changing the name and department must leave the server's password untouched.
		assertEquals("stquick123", member.password);
		assertEquals("김철수", prefs().get(PreferenceUtil.CHARGE_NAME));
		assertEquals("배송팀", prefs().get(PreferenceUtil.DEPARTMENT));
	}

	@Test
	public void logsOutAndRestarts() {
		JoinActivity info = myInfo();
		click(info, R.id.frame_join);
		click(dialogWith("로그아웃을 진행하면, 콜센터 코드와 거래처 코드를 재등록 하셔야 합니다.").findViewById(R.id.btn_ok2));
		click(dialogWith("로그아웃 되었습니다. 앱을 재실행 합니다.").findViewById(R.id.btn_ok));
		assertTrue(info.isFinishing());
		// Every listed key must read back as the empty string. For REG_TYPE the default true makes
		// a missing key fail just as a true value would.
		for (String key : new String[]{"mcode", "cccode", "token", PreferenceUtil.USER_ID, PreferenceUtil.COMP_NO, PreferenceUtil.CHARGE_NAME})
			assertEquals(key, "", prefs().get(key));
		assertFalse(prefs().get(PreferenceUtil.REG_TYPE, true));
		assertEquals("사용안함", Common.getMileageType());
		// After logout the app restarts at splash, which again shows the order-type dialog once
		// idle.
		next(info, SplashActivity.class);
		idle(1500);
		dialogWith("거래처 접수 : 콜센터에서");
	}

	@Test // the registration result codes, as the stand-in server produces them (2001, 2004, 2006, 3001-3003 and 4001 it can't)
	public void registrationCodesAsTheAppMapsThem() {
		String[][] cases = {{NEW_PHONE, "abc", "abc", "비밀번호는 5자리~10자리를 입력해주세요."},
				{NEW_PHONE, "abcde1", "abcde2", "비밀번호가 일치하지 않습니다."},
				{PHONE, "abcde1", "abcde1", "회원아이디가 중복입니다."}, {PHONE, "abcde1", "abcde1", "이용제한된 회원아이디입니다."}};
		// One JoinActivity is reused while consecutive cases share a phone number. Cases 1 and 2
		// use the same screen; case 3 relaunches it for PHONE, and case 4 reuses that one.
		JoinActivity join = null;
		for (String[] c : cases) {
			if (join == null || !c[0].equals(text(join, R.id.edittext_phone))) {
				shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(c[0]);
				join = launch(JoinActivity.class, new Intent(app, JoinActivity.class));
				type(join, R.id.edittext_name, "홍길동");
			}
			// Only the last case bars the existing member. The third case therefore hits the
			// duplicate id and the fourth the barred one, for the same number.
			StubServer.members.get(PHONE).blocked = c[3].startsWith("이용제한");
			type(join, R.id.edittext_pass, c[1]);
			type(join, R.id.edittext_pass_repeat, c[2]);
			click(join, R.id.frame_join);
			Dialog alert = dialogWith(c[3]);
			assertTrue(texts(alert.getWindow().getDecorView()).contains("회원가입 실패"));
			click(alert.findViewById(R.id.btn_ok));
		}
		// No refusal may create the new member or change the existing one's password.
		assertFalse(StubServer.members.containsKey(NEW_PHONE));
		assertEquals("stquick123", StubServer.members.get(PHONE).password);

		// The account list's member_regist_stn, for an account whose member is barred
		StubServer.members.get("01034567890." + app.getPackageName()).blocked = true;
		Intent intent = new Intent(app, SelectAccountActivity.class).putExtra("cc_code", "CC01").putExtra("comp_no", "A100");
		SelectAccountActivity select = launch(SelectAccountActivity.class, intent);
		until("the account list", () -> select.mAdapter.getCount() == 2);
		// populateItems lays out the rows so that performItemClick can reach position 1, the
		// second account.
		shadowOf(select.listview).populateItems();
		shadowOf(select.listview).performItemClick(1);
		Dialog alert = dialogWith("이용제한된 회원아이디입니다.");
		assertTrue(texts(alert.getWindow().getDecorView()).contains("등록 실패"));
		// A refused registration writes no mcode and leaves the list open.
		assertEquals("", prefs().get("mcode", ""));
		assertFalse(select.isFinishing());
	}
}
