/*
 * Tests DBManager against a real SQLite database on the test's fresh files. It checks how
 * sortOrderList orders recent orders and how the checkEqual methods decide that an order or place
 * is new. Rows are inserted straight through getWritableDatabase, so only the reading side is
 * exercised.
 */
package st.quick.customer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.junit.Test;

import st.quick.customer.AppTest;
import st.quick.customer.data.OrderRecent;

public class DBManagerTest extends AppTest {

	/** The columns checkEqualOrder compares, in its argument order. */
	private static final String[] COMPARED = ("startName startPhone startAddr startAddr2 endName endPhone endAddr endAddr2 carType "
			+ "carTon moneyType repeatType selectType mulgunType startLon startLat destLon destLat startChargeName startDeptName "
			+ "startLocation destChargeName destDeptName destLocation").split(" ");

	private DBManager db() {
		return DBManager.instance(app);
	}

	/** Saves an order whose compared columns hold their own names, and returns those values. */
	private String[] saveOrder(String favorite) {
		ContentValues v = new ContentValues();
		for (String c : COMPARED) {
			// Each compared column holds its own name, so COMPARED.clone() reproduces the saved
			// row, and changing one index makes the row differ in that column only.
			v.put(c, c);
		}
		v.put("idServer", "0");
		v.put("curTime", "2024-05-01 10:00");
		v.put("memo", "");
		v.put("totalMoney", "");
		v.put("startIsDong", "true");
		v.put("destIsDong", "true");
		v.put("favorite", favorite);
		db().getWritableDatabase().insert("ORDER_LIST", null, v);
		return COMPARED.clone();
	}

	/**
	 * checkEqualOrder answers true when no saved row matches, so true means the order is new.
	 */
	private boolean isNewOrder(String[] a) {
		return db().checkEqualOrder(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11], a[12], a[13],
				a[14], a[15], a[16], a[17], a[18], a[19], a[20], a[21], a[22], a[23]);
	}

	@Test
	public void favouritesComeFirstAndTheNewestFirstWithinEach() {
		for (String favorite : new String[]{"false", "true", "false", "true"}) {
			saveOrder(favorite);
		}
		ArrayList<OrderRecent> list = new ArrayList<>();
		try (Cursor c = db().getOrderList()) {
			while (c.moveToNext()) {
				list.add(new OrderRecent(c));
			}
		}
		db().sortOrderList(list);
		StringBuilder ids = new StringBuilder();
		for (OrderRecent o : list) {
			ids.append(o.get_id());
		}
		// Rows get _id 1 to 4 in insert order. Favourites 4 and 2 come first, newest first, then 3
		// and 1.
		assertEquals("4231", ids.toString());

		for (int i = 4; i < 32; i++) {
			// Appends copies of the sorted rows 4, 2, 3 and 1 until there are 32, eight of each,
			// so all 16 favourites must still lead.
			list.add(list.get(i % 4));
		}
		db().sortOrderList(list);
		for (int i = 0; i < 32; i++) {
			assertEquals("order " + i + " of 32", i < 16 ? "true" : "false", list.get(i).getFavorite());
		}
	}

	@Test
	public void duplicateChecksMatchEveryFieldOfTheirOwnTable() {
		String[] order = saveOrder("false");
		assertFalse("the same order", isNewOrder(order));
		order[0] = "다른 출발지";
		assertTrue("another start name", isNewOrder(order));
		order = COMPARED.clone();
		// Index 23 is destLocation, the last compared column, so a change there alone must count
		// too.
		order[23] = "다른 위치";
		assertTrue("another destination location", isNewOrder(order));

		ContentValues v = new ContentValues();
		String[] place = {"코엑스", "0260001234", "서울특별시 강남구 삼성동", "159", "127.059214", "37.51182", "과장", "시설팀", "삼성동"};
		String[] columns = "name phone addr addr2 lon lat startChargeName startDeptName startLocation".split(" ");
		for (int i = 0; i < columns.length; i++) {
			v.put(columns[i], place[i]);
		}
		db().getWritableDatabase().insert("START_LIST", null, v);
		assertFalse(db().checkEqualStartPos(place[0], place[1], place[2], place[3], place[4], place[5], place[6], place[7], place[8]));
		// Changing only the charge name makes the place new.
		assertTrue(db().checkEqualStartPos(place[0], place[1], place[2], place[3], place[4], place[5], "부장", place[7], place[8]));
		assertTrue("END_LIST holds no place yet",
				db().checkEqualEndPos(place[0], place[1], place[2], place[3], place[4], place[5], place[6], place[7], place[8]));
	}
}
