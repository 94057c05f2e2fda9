/*
 * Tests for the order tabs of the main screen. Each test seeds the StubServer or the app's
 * ORDER_LIST table first, then logs in so the first load sees that data, then drives the tabs
 * through touch events, list rows and dialogs. Rows are compared as flattened text from rows(),
 * and the serials that order() hands out in creation order show which order a tap opened. The
 * mileage test builds the confirm dialog on its own, with Common's static balance and member type
 * set directly.
 */
package st.quick.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DBManager;
import st.quick.customer.common.UIUtil;
import st.quick.customer.page.OrderDetailActivity;
import st.quick.customer.page.RecentSelectActivity;
import st.quick.customer.page.dialog.RegistConfirmDialog;
import stubserver.StubServer;

/** The order tabs: in progress with pull to refresh, favourites and quick re-register, completed, history. */
public class OrderListsTest extends MainScreens {

	/** Pulls the list down with a finger, as far as a refresh needs. */
	private static void pull(View layout) {
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f;
		float[] ys = {10, 60, 400, 400};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			// Every event shares the down time t, and the event times are 0, 50, 100 and 150 ms
			// later, so the layout sees one gesture: a short move first, then a long one 390 px
			// below the touch-down, and a release at the same height.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], x, ys[i], 0));
		}
	}

	private static String text(Fragment page, int id) {
		return ((TextView) find(page, id)).getText().toString();
	}

	@Test
	public void inProgressTabListsOpenOrdersAndPullReloads() {
		// All six states are created, so the tab's filtering can be checked.
		for (String state : new String[]{"대기", "접수", "배차", "배송", "완료", "취소"}) {
			order(state, 0, state + "상사", "서울디자인", 12000);
		}
		MainActivity main = login();
		Fragment ing = main.mFragIng;
		// The heading is built from today's date with dots in place of dashes.
		assertTrue(texts(ing.getView()).contains("오늘(" + LocalDate.now().toString().replace('-', '.') + ")의 배송중인 목록입니다."));
		// Only the first four states are listed; "완료" and "취소" are left out.
		until("list", () -> rows(ing).size() == 4);
		List<String> rows = rows(ing);
		// The expected order is the reverse of creation.
		String[] shown = {"배송", "배차", "접수", "대기"};
		for (int i = 0; i < 4; i++) {
			assertTrue(rows.get(i), rows.get(i).contains(" " + shown[i] + " 출발 " + shown[i] + "상사 역삼동  도착 서울디자인 서교동  오토바이  / 편도  / 12,000원"));
		}

		// This order is created after the first load, so it appears only if the pull really
		// reloads the list.
		order("접수", 0, "새상사", "여의도지점", 15000);
		View layout = find(ing, R.id.pullrefresh_listview);
		assertEquals(View.VISIBLE, layout.getVisibility());
		pull(layout);
		until("reloaded", () -> rows(ing).size() == 5);
		assertTrue(rows(ing).get(0), rows(ing).get(0).contains(" 접수 출발 새상사 역삼동  도착 여의도지점 "));
	}

	@Test // rule: a row the list view recycles shows "톤수 지정" only for a truck
	public void recycledRowShowsTheTonnageOnlyForATruck() {
		// The returned object is the server's own, so setting carType here changes what the list
		// receives.
		order("접수", 0, "트럭상사", "서울디자인", 30000).carType = "트럭";
		order("접수", 0, "다마스상사", "서울디자인", 20000).carType = "다마스";
		MainActivity main = login();
		Fragment ing = main.mFragIng;
		until("list", () -> rows(ing).size() == 2);
		ListView list = (ListView) find(ing, R.id.listview);
		int headers = list.getHeaderViewsCount();
		// Which row is the truck is read from the rendered text instead of being assumed.
		int truck = rows(ing).get(0).contains("트럭 톤수 지정") ? 0 : 1;
		View row = list.getAdapter().getView(headers + truck, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.textview_ton_type).getVisibility());
		// Passing the truck's view as convertView makes the adapter reuse it: truck at 0 renders
		// the other order at 1, truck at 1 renders it at 0, and the adapter must hide the tonnage
		// view again.
		row = list.getAdapter().getView(headers + 1 - truck, row, list); // the truck's row view, recycled
		assertEquals("다마스", ((TextView) row.findViewById(R.id.textview_car_type)).getText().toString());
		assertFalse("톤수 지정 on 다마스", row.findViewById(R.id.textview_ton_type).getVisibility() == View.VISIBLE);
	}

	/** A saved order in the app's database, as the order form stores it. */
	private void saved(boolean favourite, String car, String ton, String item, String fare) {
		ContentValues v = new ContentValues();
		// Every value is a string; "favorite" becomes "true" or "false" through "" + favourite.
		String[][] columns = {{"idServer", "0"}, {"curTime", "2026-01-05 10:00"}, {"startName", "대한상사"}, {"startPhone", "010-2345-6789"},
				{"startAddr", "서울특별시 강남구 테헤란로"}, {"startAddr2", "152"}, {"endName", "서울디자인"}, {"endPhone", "01045678901"},
				{"endAddr", "서울특별시 마포구 양화로"}, {"endAddr2", "160"}, {"carType", car}, {"carTon", ton}, {"moneyType", "선불"},
				{"repeatType", "편도"}, {"selectType", "일반"}, {"mulgunType", item}, {"memo", "파손 주의"}, {"totalMoney", fare},
				{"startLon", "127.036421"}, {"startLat", "37.500025"}, {"destLon", "126.92362"}, {"destLat", "37.55682"},
				{"startIsDong", "false"}, {"destIsDong", "false"}, {"favorite", "" + favourite}, {"startChargeName", "김민수"},
				{"startDeptName", "총무팀"}, {"startLocation", ""}, {"destChargeName", "박지훈"}, {"destDeptName", "제작실"}, {"destLocation", ""}};
		for (String[] c : columns) {
			v.put(c[0], c[1]);
		}
		DBManager.instance(app).getWritableDatabase().insert("ORDER_LIST", null, v);
	}

	@Test
	public void favouriteCellRegistersTheSavedTruckOrderAgain() {
		// Only the first saved order is a favourite, so the second header cell stays a
		// placeholder.
		saved(true, "화물", "2.5톤", "소박스", "41,000원");
		saved(false, "오토바이", "", "서류봉투", "9,000원");
		MainActivity main = login();
		Fragment ing = main.mFragIng;
		View header = find(ing, R.id.linear_no_result_header); // the list is empty: the header of the empty view shows
		View favourite = header.findViewById(R.id.frame_header1);
		View other = header.findViewById(R.id.frame_header2);
		until("the empty list's header", favourite::isShown);
		// The favourite cell shows the road part and the name of the start, then of the
		// destination.
		assertEquals("테헤란로\n대한상사\n양화로\n서울디자인\n", texts(favourite));
		assertEquals("+ 즐겨찾기 추가\n", texts(other));

		click(other);
		// The placeholder starts the recent-place screen for a result, in "edit" mode.
		ShadowActivity.IntentForResult list = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RecentSelectActivity.class.getName(), list.intent.getComponent().getClassName());
		assertEquals("edit", list.intent.getStringExtra("mode"));

		click(favourite);
		Dialog confirm = dialogWith("화물(일반)");
		String shown = texts(confirm.getWindow().getDecorView());
		assertTrue(shown, shown.contains("대한상사\n서울특별시 강남구 테헤란로 152\n"));
		assertTrue(shown, shown.contains("서울디자인\n서울특별시 마포구 양화로 160\n"));
		assertTrue(shown, shown.contains("화물(일반)\n / 편도\n / 선불\n2.5톤\n / 소박스\n"));
		// The balance shown is 15,000 and the fare is 41,000, so the mileage checkbox is disabled.
		assertTrue(shown, shown.contains("41,000원\n메모\n파손 주의\n보유 마일리지 \n15,000\n마일리지 사용\n"));
		assertFalse("balance below the fare", ((CheckBox) confirm.findViewById(R.id.checkbox_use_mileage)).isEnabled());
		click(confirm.findViewById(R.id.btn_ok2));
		// A second dialog sums up the car type and item before anything is sent.
		Dialog check = dialogWith("배송수단 : 화물(일반)\n물품 종류 : 소박스");
		click(check.findViewById(R.id.btn_ok2));
		Dialog done = dialogWith("오더가 등록되었습니다.");

		// Exactly one order reached the server, so the confirm path sends only once.
		assertEquals(1, StubServer.orders.size());
		StubServer.Order sent = StubServer.orders.values().iterator().next();
		// The stored car type "화물" is sent as "트럭", and its tonnage "2.5톤" as "2.5t".
		assertEquals("트럭", sent.carType);
		Map<String, String> p = sent.params;
		assertEquals("3", p.get("kind"));
		assertEquals("2.5t", p.get("kind_etc"));
		assertEquals("1", p.get("pay_gbn"));
		assertEquals("1", p.get("doc"));
		assertEquals("2", p.get("item_type"));
		assertEquals("대한상사", p.get("s_start"));
		// The dashes of the stored start phone are removed before sending, as is the space in the
		// memo checked below.
		assertEquals("01023456789", p.get("start_telno"));
		assertEquals("서울특별시 강남구 역삼동737", p.get("start_sido") + " " + p.get("start_gugun") + " " + p.get("start_dong"));
		assertEquals("서울특별시 마포구 서교동395-166", p.get("dest_sido") + " " + p.get("dest_gugun") + " " + p.get("dest_dong"));
		assertEquals("파손주의", p.get("memo"));
		// The coordinates are kept in prefs under the new serial: start longitude and latitude,
		// then destination longitude and latitude.
		assertEquals("127.036421,37.500025,126.92362,37.55682", prefs().get(sent.serial));

		click(done.findViewById(R.id.btn_ok));
		// Closing the done dialog reloads the in-progress list, which now holds the new order.
		until("new order listed", () -> rows(ing).size() == 1);
		assertTrue(rows(ing).get(0), rows(ing).get(0).contains(" 접수 출발 대한상사 역삼동737 737 도착 서울디자인 서교동395-166  트럭 톤수 지정 "));
		assertEquals(Common.CAR_TYPE.CAR_TYPE_SUBWAY, main.mFragIng.getCarTypeStrRvrs("지하철"));
	}

	@Test // a saved order whose destination the address lookup doesn't find
	public void favouriteWithAnUnknownAddressStopsWaiting() {
		saved(true, "오토바이", "", "서류봉투", "9,000원");
		// The update has no where clause and touches every row; only one is saved here.
		DBManager.instance(app).getWritableDatabase().execSQL("update ORDER_LIST set destLon = '131.0', destLat = '33.0'"); // at sea
		MainActivity main = login();
		View favourite = find(main.mFragIng, R.id.linear_no_result_header).findViewById(R.id.frame_header1);
		until("the empty list's header", favourite::isShown);
		click(favourite);
		click(dialogWith("오토바이(일반)").findViewById(R.id.btn_ok2));
		click(dialogWith("배송수단 : 오토바이(일반)").findViewById(R.id.btn_ok2));
		dialogWith(app.getString(R.string.api_err_msg));
		// The error path must also clear the progress dialog, or the screen would keep waiting.
		until("the wait ends", () -> UIUtil.mProgressDialog == null);
		assertTrue(StubServer.orders.isEmpty());
	}

	@Test // rule: the mileage can pay only a fare below the balance, and only for a mileage member
	public void mileageCheckboxNeedsABalanceAboveTheFare() {
		// A bare Activity hosts the dialog, so it is tested apart from the order flow.
		Activity activity = Robolectric.setupActivity(Activity.class);
		Common.setMileageType(Common.MileageType_Mileage);
		Common.setMileage("15000");
		// The balance is 15,000: a 14,999 fare leaves the box enabled and a 15,000 fare disables
		// it, so the fare must be strictly below the balance.
		Object[][] cases = {{"14,999원", true}, {"15,000원", false}};
		for (Object[] c : cases) {
			CheckBox box = confirm(activity, (String) c[0]).findViewById(R.id.checkbox_use_mileage);
			assertEquals((String) c[0], c[1], box.isEnabled());
		}
		Common.setMileageType(Common.MileageType_Coupon);
		// For a coupon member the whole mileage row is gone, not just disabled.
		assertEquals(View.GONE, confirm(activity, "9,000원").findViewById(R.id.linear_use_mileage).getVisibility());
	}

	private static Dialog confirm(Activity activity, String fare) {
		RegistConfirmDialog dialog = new RegistConfirmDialog(activity);
		// Every text field is given a value before show(), the names and addresses empty, so only
		// the fare differs between cases.
		dialog.mStartName = dialog.mEndName = "";
		dialog.mStartAddr = dialog.mEndAddr = dialog.mMemo = "";
		dialog.mCarType = "오토바이(일반)";
		dialog.mRepeatType = "편도";
		dialog.mMoneyType = "선불";
		dialog.mMulgunType = "서류봉투";
		dialog.mTotalMoney = fare;
		dialog.show();
		return dialog;
	}

	@Test
	public void completedTabTogglesCancelledOrdersAndRefreshes() {
		order("완료", 0, "완료상사", "서울디자인", 12000);
		order("취소", 0, "취소상사", "서울디자인", 12000);
		// A "배송" order is still open, so the completed tab never lists it.
		order("배송", 0, "배송상사", "서울디자인", 12000);
		MainActivity main = login();
		Fragment end = tab(main, 1);
		// The cancelled order, created later, is listed first.
		until("list", () -> rows(end).size() == 2);
		assertTrue(rows(end).get(0), rows(end).get(0).contains(" 취소 출발 취소상사 "));
		assertTrue(rows(end).get(1), rows(end).get(1).contains(" 완료 출발 완료상사 "));
		click(find(end, R.id.linear_cancel_check));
		// The toggle hides the cancelled order at once, without a reload.
		assertEquals(1, rows(end).size());
		assertTrue(rows(end).get(0), rows(end).get(0).contains(" 완료 출발 완료상사 "));

		order("완료", 0, "새완료상사", "서울디자인", 12000);
		click(find(end, R.id.btn_refresh));
		// Two rows after the refresh mean the cancelled order stays hidden, so the toggle survives
		// a refresh.
		until("refreshed", () -> rows(end).size() == 2);
		assertTrue(rows(end).get(0), rows(end).get(0).contains(" 완료 출발 새완료상사 "));
		click(find(end, R.id.linear_cancel_check));
		// Toggling again shows all three completed and cancelled orders.
		assertEquals(3, rows(end).size());

		ListView list = (ListView) find(end, R.id.listview);
		// This tab has no header, so position 0 is the newest order, the fourth one created,
		// serial "20009003".
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("20009003", detail.getStringExtra("SerialNum"));
	}

	@Test
	public void historyTabSearchesTheChosenDays() {
		// Serials run from "20009000" for today's order to "20009003" for the one a hundred days
		// back.
		order("접수", 0, "오늘상사", "서울디자인", 12000);
		order("완료", 3, "사흘전상사", "서울디자인", 20000);
		order("취소", 20, "스무날전상사", "서울디자인", 9000);
		order("완료", 100, "백일전상사", "서울디자인", 5000);
		MainActivity main = login();
		Fragment search = tab(main, 2);
		String today = LocalDate.now().toString().replace('-', '.');
		assertEquals(today, text(search, R.id.textview_end_date));
		// The default range is the last seven days up to today.
		assertEquals(LocalDate.now().minusDays(7).toString().replace('-', '.'), text(search, R.id.textview_start_date));
		until("list", () -> rows(search).size() == 2);
		assertEquals("2", text(search, R.id.textview_total_count));
		// 12,000 plus 20,000 makes 32,000; the orders 20 and 100 days back fall outside the range.
		assertEquals("32,000", text(search, R.id.textview_total_money));

		click(find(search, R.id.linear_start_date));
		LocalDate start = LocalDate.now().minusDays(30);
		// Thirty days back can lie one or two months earlier, so pick() may tap the left arrow.
		pick(main, start);
		assertEquals(start.toString().replace('-', '.'), text(search, R.id.textview_start_date));
		click(find(search, R.id.linear_search));
		until("longer list", () -> rows(search).size() == 3);
		// 32,000 plus the cancelled 9,000 makes 41,000, so cancelled orders count in the total;
		// the order 100 days back is still out of range.
		assertEquals("41,000", text(search, R.id.textview_total_money));
		assertTrue(rows(search).get(2), rows(search).get(2).contains(" 취소 출발 스무날전상사 "));

		ListView list = (ListView) find(search, R.id.listview);
		// The newest row is today's order, the first one created, so serial "20009000" is
		// expected.
		list.performItemClick(null, 1, 0); // below the header
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("20009000", detail.getStringExtra("SerialNum"));
	}

	@Test // rules of the date fields: an end before the start moves the start; days out of range can't be picked
	public void historyDatesStayInOrderAndInRange() {
		MainActivity main = login();
		Fragment search = tab(main, 2);
		click(find(search, R.id.linear_end_date));
		LocalDate end = LocalDate.now().minusDays(10);
		pick(main, end);
		assertEquals(end.toString().replace('-', '.'), text(search, R.id.textview_end_date));
		// The end, ten days back, is earlier than the default start seven days back, so the start
		// is moved to the end.
		assertEquals("the start follows", end.toString().replace('-', '.'), text(search, R.id.textview_start_date));

		click(find(search, R.id.linear_start_date));
		pick(main, LocalDate.now()); // after the end
		pick(main, LocalDate.now().minusDays(91)); // before the 90 days
		// Neither tap changed the start, and the dialog stays open for another choice.
		assertEquals(end.toString().replace('-', '.'), text(search, R.id.textview_start_date));
		assertNotNull("calendar still open", main.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT"));
	}
}
