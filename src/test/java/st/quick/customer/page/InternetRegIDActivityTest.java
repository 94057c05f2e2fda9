/*
 * Exercises the screen that links a web-order account to the app: a successful link, the character
 * filter on the id field, and the refusals its login can meet. Each case types into the id and
 * password fields and presses the register frame through type. It then checks toasts, dialogs,
 * StubServer's member records and the saved preferences.
 */
package st.quick.customer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.PreferenceUtil;
import stubserver.StubServer;

/** Linking the web-order account to the app: its input filter and the refusals of its login. */
public class InternetRegIDActivityTest extends StartFlowTest {

	private static void type(InternetRegIDActivity screen, String id, String pass) {
		((EditText) screen.findViewById(R.id.edittext_id)).setText(id);
		((EditText) screen.findViewById(R.id.edittext_pass)).setText(pass);
		// Both fields are filled before the click because the register frame reads them when
		// pressed. An empty id is answered with a toast at once, with no dialog.
		click(screen, R.id.frame_internet_id_reg);
	}

	@Test
	public void linksInternetId() {
		InternetRegIDActivity link = sideMenu(R.id.btn_side6, InternetRegIDActivity.class);
		assertTrue(texts(link).contains("기존에 사용하시던 인터넷 접수로 통합하는 과정입니다."));
		type(link, "webuser01", "web1234");
		until("the link", link::isFinishing);
		assertEquals("인터넷 아이디가 정상적으로 등록되었습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.members.get("webuser01").internetLinked);
		assertEquals("webuser01", prefs().get(PreferenceUtil.USER_ID));
		assertEquals("web1234", prefs().get(PreferenceUtil.USER_PASS));
		assertEquals("A200", prefs().get(PreferenceUtil.COMP_NO));
		assertEquals("webuser01", Common.getId());
		// The typed password must not appear in any recorded request; on failure the message
		// prints the whole request log.
		assertFalse(StubServer.requests.toString(), StubServer.requests.toString().contains("web1234"));
	}

	@Test // the id and password take letters, digits, Hangul and '-' only, as typed
	public void inputFilterRefusesOtherCharacters() {
		InternetRegIDActivity link = launch(InternetRegIDActivity.class, new Intent(app, InternetRegIDActivity.class));
		EditText id = link.findViewById(R.id.edittext_id);
		for (String key : new String[]{"web", "-", "한", "9"})
			id.getText().append(key);
		assertEquals("web-한9", id.getText().toString());
		for (String key : new String[]{"!", " ", "a@b"}) {
			// Resetting before each append ensures the assertion sees the toast this key caused,
			// not one left from the previous key.
			ShadowToast.reset();
			id.getText().append(key);
			assertEquals(key, "영문자와 숫자, 한글만 허용합니다.", ShadowToast.getTextOfLatestToast());
		}
		// After the three refused keys the field still holds only the accepted text.
		assertEquals("web-한9", id.getText().toString());
	}

	@Test // the login at the web-order service: unknown id (1003), wrong password (1004), barred (1005); empty id
	public void refusedLoginsLinkNothing() {
		InternetRegIDActivity link = launch(InternetRegIDActivity.class, new Intent(app, InternetRegIDActivity.class));
		type(link, "", "web1234");
		assertEquals("아이디를 입력해주세요.", ShadowToast.getTextOfLatestToast());
		String[][] cases = {{"nobody01", "web1234", "등록된 아이디가 없습니다."}, {"webuser01", "web9999", "비밀번호가 일치하지 않습니다."},
				{"01099990000", "stquick123", "인터넷 아이디 등록을 실패했습니다"}};
		for (String[] c : cases) {
			type(link, c[0], c[1]);
			// Every server refusal is answered with an alert carrying its message. Tapping OK
			// closes it, so the next iteration types into a screen with no dialog open.
			click(dialogWith(c[2]).findViewById(R.id.btn_ok));
		}
		// The idle gives any late answer time to finish the screen or store an id; none of the
		// refusals may do either.
		idle(1500);
		assertFalse(link.isFinishing());
		assertFalse(StubServer.members.get("webuser01").internetLinked);
		assertEquals("", prefs().get(PreferenceUtil.USER_ID, ""));
	}
}
