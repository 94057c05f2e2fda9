/*
 * Unit tests of Common's static helpers: the click repeat guard, driven through its mClickTick
 * field, and the text rules for JSON replies and list rows.
 */
package st.quick.customer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class CommonTest {

	/**
	 * The guard reads the wall clock (System.currentTimeMillis), which Robolectric does not fake for the app's
	 * classes, so the last accepted click is placed back in time here instead of idling a looper.
	 */
	@Test
	public void isRepeatDropsCallsWithin500msOfTheLastAcceptedOne() {
		// Zero places the last accepted click far in the past, so the first call passes and stamps
		// the tick with now.
		Common.mClickTick = 0;
		assertFalse("the first call", Common.isRepeat());
		assertTrue("at once again", Common.isRepeat());

		long accepted = System.currentTimeMillis() - 100;
		Common.mClickTick = accepted;
		assertTrue(Common.isRepeat());
		assertEquals("a dropped call keeps the tick", accepted, Common.mClickTick);

		// A gap of 500 ms already counts as a new click.
		Common.mClickTick = System.currentTimeMillis() - 500;
		assertFalse("500 ms later", Common.isRepeat());
		assertTrue("and the tick moved to now", Common.isRepeat());
	}

	@Test
	public void textRulesOfServerRepliesAndListRows() throws Exception {
		JSONObject reply = new JSONObject("{\"code\":\"1000\",\"total\":3}");
		assertEquals("1000", Common.jsonString(reply, "code"));
		// A numeric value comes back as its text, and a missing key as "" rather than null or an
		// exception.
		assertEquals("3", Common.jsonString(reply, "total"));
		assertEquals("", Common.jsonString(reply, "msg"));

		assertEquals(" / 편도", Common.addpatisyeon("편도"));
		assertEquals("", Common.addpatisyeon(""));
		// The literal text "null" is treated like a null reference.
		assertEquals("", Common.getEmptyString("null"));
		assertEquals("", Common.getEmptyString(null));
		assertEquals("역삼동", Common.getEmptyString("역삼동"));
	}
}
