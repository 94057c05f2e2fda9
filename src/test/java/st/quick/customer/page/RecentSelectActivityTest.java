/*
 * Seeds saved orders and saved places straight into the app database, each with a matching row on
 * StubServer, then drives the two side-menu screens that list them. The order test checks list
 * order, favouriting, deletion on both the local table and the server copy, and the result
 * returned when a row is tapped. The place test deletes one place, then picks another as a start
 * point. It also follows that result back through MainActivity to the order form it opens.
 */
package st.quick.customer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static st.quick.customer.page.AddrMapSearchActivityTest.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import st.quick.customer.AppTest;
import st.quick.customer.R;
import st.quick.customer.common.DBManager;
import st.quick.customer.data.OrderRecent;
import st.quick.customer.data.PosRecent;
import st.quick.customer.main.MainActivity;
import stubserver.StubServer;

/** Saved orders (RecentSelectActivity) and saved places (RecentPosSelectActivity), both from the side menu. */
public class RecentSelectActivityTest extends AppTest {

	/**
	 * Columns that order() first fills with empty strings, so every one of them holds a value
	 * rather than null before the few real fields are written over them.
	 */
	private static final String[] ORDER_COLUMNS = ("curTime startPhone startAddr2 endPhone endAddr2 carType carTon moneyType repeatType "
			+ "selectType mulgunType memo totalMoney startIsDong destIsDong startChargeName startDeptName startLocation "
			+ "destChargeName destDeptName destLocation").split(" ");

	private SQLiteDatabase db() {
		// Every helper goes through this, so rows are written to, and read from, the database that
		// DBManager hands the activities.
		return DBManager.instance(app).getWritableDatabase();
	}

	/** A saved order as OrderRegistActivity leaves it, kept on the server under idServer as well. */
	private void order(String idServer, String start, String end, String favorite) {
		ContentValues v = new ContentValues();
		// The blanking loop must run before the puts below. If it ran after them, curTime and
		// carType, which are both in ORDER_COLUMNS, would be reset to "".
		for (String c : ORDER_COLUMNS) {
			v.put(c, "");
		}
		v.put("idServer", idServer);
		v.put("curTime", "2024-05-01 10:00");
		v.put("startName", start);
		v.put("startAddr", "서울특별시 강남구 역삼동");
		v.put("endName", end);
		v.put("endAddr", "서울특별시 마포구 서교동");
		v.put("carType", "오토바이");
		v.put("startLon", "127.036421");
		v.put("startLat", "37.500025");
		v.put("destLon", "126.92362");
		v.put("destLat", "37.55682");
		v.put("favorite", favorite);
		db().insert("ORDER_LIST", null, v);
		// The same idServer goes into the local row and the server row, so a deletion can be
		// checked on both sides by that one id.
		onServer("order_list", idServer);
	}

	private void place(String table, String idServer, String name, String addr, String addr2) {
		ContentValues v = new ContentValues();
		v.put("idServer", idServer);
		v.put("curTime", "2024-05-01 10:00");
		v.put("name", name);
		v.put("phone", "0212345678");
		v.put("addr", addr);
		v.put("addr2", addr2);
		v.put("lon", "127.0");
		v.put("lat", "37.5");
		v.put("isDong", "true");
		db().insert(table, null, v);
		// START_LIST maps to the server's order_start list. Any other table name maps to
		// order_end.
		onServer(table.equals("START_LIST") ? "order_start" : "order_end", idServer);
	}

	/**
	 * Appends a row owned by PHONE. The table must already be a key of StubServer.saved, or get
	 * returns null and add throws.
	 */
	private static void onServer(String table, String id) {
		Map<String, String> row = new HashMap<>();
		row.put("user_id", PHONE);
		row.put("_id", id);
		StubServer.saved.get(table).add(row);
	}

	/**
	 * Returns the first column of the first row, or null when the query returns no rows. A
	 * count(*) query always returns one row, so a missing record reads as "0".
	 */
	private String column(String sql) {
		try (Cursor c = db().rawQuery(sql, null)) {
			return c.moveToNext() ? c.getString(0) : null;
		}
	}

	/** The delete button of that row, confirmed in the app's dialog. */
	private static void deleteRow(ListView list, int position) {
		// Builds a fresh row view from the adapter and clicks its delete button. It then finds the
		// confirmation dialog by its message and presses OK.
		list.getAdapter().getView(position, null, list).findViewById(R.id.btn_delete).performClick();
		Dialog confirm = dialogWith("선택한 항목을 삭제하시겠습니까?");
		click(confirm.findViewById(R.id.btn_ok2));
	}

	/**
	 * Joins the start names in adapter order with single spaces, for example "가게A 가게C 가게B", so
	 * that one string compare checks the whole ordering.
	 */
	private static String starts(RecentSelectActivity a) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.mAdapter.getCount(); i++) {
			s.append(((OrderRecent) a.mAdapter.getItem(i)).getStartName()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void savedOrdersBrowseFavouriteDeleteAndUse() {
		order("11", "가게A", "집A", "true");
		order("12", "가게B", "집B", "false");
		order("13", "가게C", "집C", "false");
		MainActivity main = login();
		click(main, R.id.btn_side2);
		RecentSelectActivity a = next(main, RecentSelectActivity.class);
		assertEquals("edit", a.getIntent().getStringExtra("mode"));
		// The favourite 가게A comes first, followed by the other two in reverse order of insertion,
		// so 가게C comes before 가게B even though all three share one curTime.
		assertEquals("가게A 가게C 가게B", starts(a));

		// Position 1 is 가게C. Once it is a favourite too, the two favourites are again the most
		// recent first, so 가게C moves ahead of 가게A.
		a.listview.getAdapter().getView(1, null, a.listview).findViewById(R.id.btn_favorite).performClick();
		assertEquals("즐겨찾기를 추가하였습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals("true", column("select favorite from ORDER_LIST where startName='가게C'"));
		assertEquals("가게C 가게A 가게B", starts(a));

		// Position 2 is now 가게B, the only row that is not a favourite.
		deleteRow(a.listview, 2);
		assertEquals("가게C 가게A", starts(a));
		assertEquals("0", column("select count(*) from ORDER_LIST where startName='가게B'"));
		// The server delete finishes later than the local one, so until polls until the three
		// server rows have dropped to two.
		until("the server copy deleted", () -> StubServer.saved.get("order_list").size() == 2);
		assertTrue(StubServer.saved.get("order_list").stream().noneMatch(r -> r.get("_id").equals("12")));

		// After the delete, position 1 is 가게A. The screen, opened in edit mode, finishes with
		// RESULT_OK and passes the chosen OrderRecent as "recent".
		tap(a.listview, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("가게A", shadowOf(a).getResultIntent().<OrderRecent>getParcelableExtra("recent").getStartName());
	}

	@Test
	public void savedPlacesDeleteThenStartAnOrderFromOne() {
		place("END_LIST", "21", "코엑스", "서울특별시 강남구 삼성동", "159");
		place("END_LIST", "22", "파크원", "서울특별시 영등포구 여의도동", "60");
		MainActivity main = login();
		click(main, R.id.btn_side4);
		RecentPosSelectActivity a = next(main, RecentPosSelectActivity.class);
		assertEquals("도착지 관리", a.mActionBar.getTitle());
		assertEquals(2, a.mAdapter.getCount());

		// Row 0 holds 파크원, the later insert (id 22), so afterwards only id 21 remains on the
		// server.
		deleteRow(a.listview, 0);
		assertEquals("0", column("select count(*) from END_LIST where name='파크원'"));
		until("the server copy deleted", () -> StubServer.saved.get("order_end").size() == 1);
		assertEquals("21", StubServer.saved.get("order_end").get(0).get("_id"));

		// Tapping a place asks whether it is the start or the destination. btn_startPos answers
		// "start".
		tap(a.listview, 0);
		Dialog choice = dialogWith("출발지/도착지를 선택해 주세요.");
		click(choice.findViewById(R.id.btn_startPos));
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("start", r.getStringExtra("startEnd"));
		assertEquals("코엑스", r.<PosRecent>getParcelableExtra("recent").getName());

		// Hands the place screen's result intent back to MainActivity. MainActivity then opens
		// OrderRegistActivity, carrying the side and the place under "posRecent".
		shadowOf(main).receiveResult(new Intent(main, RecentPosSelectActivity.class), Activity.RESULT_OK, r);
		Intent regist = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderRegistActivity.class.getName(), regist.getComponent().getClassName());
		assertEquals("start", regist.getStringExtra("startEnd"));
		assertEquals("서울특별시 강남구 삼성동", regist.<PosRecent>getParcelableExtra("posRecent").getAddr());
	}
}
