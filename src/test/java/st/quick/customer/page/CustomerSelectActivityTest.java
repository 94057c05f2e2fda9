/*
 * Drives the main-customer list end to end against StubServer. It logs in, opens the list from a
 * side-menu button, waits for the three rows and narrows them with the search view. It then picks
 * one entry as the destination and checks the result intent, which carries that entry with its
 * address split into base and lot number plus coordinates.
 */
package st.quick.customer.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static st.quick.customer.page.AddrMapSearchActivityTest.tap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import st.quick.customer.AppTest;
import st.quick.customer.R;
import st.quick.customer.data.PosRecent;
import st.quick.customer.main.MainActivity;
import stubserver.StubServer;

/** The main-customer list: load, local filter, use one as destination with its address geocoded. */
public class CustomerSelectActivityTest extends AppTest {

	@Test
	public void customersLoadFilterAndOneBecomesTheDestination() {
		// This must be set before login, because the list fetched afterwards is the one keyed to
		// this account, and the expected count of three depends on it.
		StubServer.members.get(PHONE).compNo = "A100"; // the account whose main customers the data file lists
		MainActivity main = login();
		click(main, R.id.btn_side9);
		CustomerSelectActivity a = next(main, CustomerSelectActivity.class);
		until("the customer list", () -> a.mAdapter.getCount() == 3);
		assertEquals(View.VISIBLE, a.listview.getVisibility());
		until("the search view", () -> a.mSearchView != null);

		// Filtering is local and immediate, so each query is checked at once without waiting. One
		// query can match the name and another the contact label.
		a.mSearchView.setQuery("연구", false);
		assertEquals(1, a.mAdapter.getCount());
		assertEquals("판교연구소", a.mAdapter.getItem(0).getName());
		a.mSearchView.setQuery("없는상호", false);
		assertEquals(View.VISIBLE, a.linear_no_result.getVisibility());
		a.mSearchView.setQuery("팀장", false);
		assertEquals(1, a.mAdapter.getCount());

		tap(a.listview, 0);
		click(dialogWith("출발지/도착지를 선택해 주세요.").findViewById(R.id.btn_endPos));
		// The screen finishes only once the address has been geocoded, so its finishing marks that
		// the coordinates are ready.
		until("the address geocoded", a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("end", r.getStringExtra("startEnd"));
		PosRecent p = r.getParcelableExtra("recent");
		assertEquals("판교연구소", p.getName());
		assertEquals("경기도 성남시 분당구 삼평동", p.getAddr());
		assertEquals("681", p.getAddr2());
		assertEquals("127.10858", p.getLon());
		assertEquals("37.40205", p.getLat());
	}
}
