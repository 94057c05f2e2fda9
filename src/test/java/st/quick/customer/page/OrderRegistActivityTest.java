/*
 * Drives the order registration form the way the main screen opens it, against StubServer, from
 * the order-type choice through the fare quote to a registered order. loginWithAccount seeds the
 * preferences an account registration leaves and logs in; open then taps register and a type in
 * the dialog. Address screens are never run: asked finds the request the form started, and pick
 * answers it with a result, after which the form fills the side's address detail. Outcomes are
 * checked in the form's views, in StubServer's orders, members and error logs, and in the local
 * ORDER_LIST, START_LIST and END_LIST tables read through rows.
 */
package st.quick.customer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import st.quick.customer.AppTest;
import st.quick.customer.R;
import st.quick.customer.common.DBManager;
import st.quick.customer.common.NaviUtil;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.data.AddrDetailDaum;
import st.quick.customer.data.PosRecent;
import st.quick.customer.main.MainActivity;
import stubserver.StubServer;

/**
 * The order form opened from the main screen as the app opens it, against the replacement
 * server, and the rules the registration rests on.
 */
public class OrderRegistActivityTest extends AppTest {

	/** The account's address (LOCATION) as the account registration stores it; the data file places it at 역삼동 737. */
	private static final String HOME = "서울특별시 강남구 역삼동 737";
	/** 코엑스, 삼성동 159 in the data file. */
	private static final double COEX_LON = 127.059214, COEX_LAT = 37.51182;

	/**
	 * Set by loginWithAccount, which every test calls first; open and the side-menu steps use it.
	 */
	private MainActivity main;

	/** The device registered with account A100, staff 1001 (the prefs SelectAccountActivity writes), then logs in. */
	private void loginWithAccount() {
		prefs().set(PreferenceUtil.CUST_NAME, "대한상사");
		prefs().set(PreferenceUtil.CHARGE_NAME, "김민수");
		prefs().set(PreferenceUtil.DEPARTMENT, "총무팀");
		prefs().set(PreferenceUtil.LOCATION, HOME);
		prefs().set(PreferenceUtil.CREDIT_CODE, "3");
		main = login();
	}

	/** Register button, then a choice of the order-type dialog. */
	private OrderRegistActivity open(int choice) {
		click(main, R.id.imagebtn_regist);
		click(dialogWith("접수 선택").findViewById(choice));
		OrderRegistActivity form = next(main, OrderRegistActivity.class);
		// The idle lets the form's queued start-up work run before tests read its views.
		idle(500);
		return form;
	}

	/** The next screen asked for a result of that type (the started-activity queue is the whole app's). */
	private static ShadowActivity.IntentForResult asked(Activity from, Class<? extends Activity> type) {
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		// Earlier requests from the app, such as other screens started on the way, are skipped
		// until one for the wanted class turns up. A null means none was started.
		while (asked != null && !asked.intent.getComponent().getClassName().equals(type.getName())) {
			asked = shadowOf(from).getNextStartedActivityForResult();
		}
		assertNotNull(type.getSimpleName() + " started", asked);
		return asked;
	}

	/** Taps a side's address area and answers with what the map address screen returns (rc 8). */
	private static void pick(OrderRegistActivity form, String side, String name, String addr2, double lon, double lat,
			String isDong, AddrDetailDaum detail) {
		click(form, side.equals("start") ? R.id.linear_start_name_area : R.id.linear_end_name_area);
		ShadowActivity.IntentForResult asked = asked(form, AddrMapSearchActivity.class);
		assertEquals(8, asked.requestCode);
		assertEquals(side, asked.intent.getStringExtra("startEnd"));
		// The result mirrors the extras the map address screen returns, with lon and lat passed as
		// strings.
		shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("startEnd", side)
				.putExtra("name", name).putExtra("addr2", addr2).putExtra("lon", "" + lon).putExtra("lat", "" + lat)
				.putExtra("isDong", isDong).putExtra("addrDetail", detail));
		// The side's address detail is filled after the result arrives, so callers rely on it only
		// once this wait returns.
		until("the " + side + " address detail",
				() -> (side.equals("start") ? form.mAddrDetailStart : form.mAddrDetailEnd) != null);
	}

	private static void pickCoex(OrderRegistActivity form) {
		// With a null detail the form must obtain one itself, which the wait in pick covers.
		pick(form, "end", "서울특별시 강남구 삼성동", "159", COEX_LON, COEX_LAT, "true", null);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static boolean selected(Activity activity, int id) {
		return activity.findViewById(id).isSelected();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private List<ContentValues> rows(String table) {
		List<ContentValues> rows = new ArrayList<>();
		// Reads the app's own database through DBManager's instance. try-with-resources closes the
		// cursor even if a row conversion throws.
		try (Cursor c = DBManager.instance(app).getReadableDatabase().rawQuery("select * from " + table, null)) {
			while (c.moveToNext()) {
				ContentValues row = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(c, row);
				rows.add(row);
			}
		}
		return rows;
	}

	/** Register, the fare fetched first when there is none, up to the summary dialog. */
	private static Dialog registerUpToSummary(OrderRegistActivity form) {
		click(form, R.id.frame_regist);
		return dialogWith("오더 등록 확인");
	}

	/** OK on the summary (with or without mileage), then OK on the second confirmation. */
	private static void confirm(Dialog summary, boolean mileage) {
		CheckBox box = summary.findViewById(R.id.checkbox_use_mileage);
		assertTrue(box.isEnabled());
		box.setChecked(mileage);
		click(summary.findViewById(R.id.btn_ok2));
		// Both confirmations use btn_ok2 as their OK button; the second dialog is found by the
		// start of its warning text.
		click(dialogWith("입력하신 내용이 상이할 경우").findViewById(R.id.btn_ok2));
	}

	private static void dismissAlert(String text) {
		click(dialogWith(text).findViewById(R.id.btn_ok));
	}

	@Test
	public void orderTypeChoiceSetsUpTheFormPerMode() {
		loginWithAccount();

		OrderRegistActivity basic = open(R.id.btn_basic);
		// The chosen button travels to the form as the regType extra.
		assertEquals("basic", basic.getIntent().getStringExtra("regType"));
		until("the start from the account's address", () -> text(basic, R.id.textview_start_name).length() > 0);
		// The account's LOCATION is split into base address and lot number, and the start phone is
		// the logged-in number, locked.
		assertEquals("서울특별시 강남구 역삼동", text(basic, R.id.textview_start_name));
		assertEquals("737", text(basic, R.id.edittext_start_addr2));
		assertEquals(PHONE, text(basic, R.id.edittext_start_phone));
		assertFalse(basic.findViewById(R.id.edittext_start_phone).isEnabled());
		assertFalse(shown(basic, R.id.linear_start_name));
		assertEquals("", text(basic, R.id.textview_end_name));
		assertFalse(shown(basic, R.id.linear_1d_recent));
		// A basic order starts with these five option frames selected, one in each group.
		for (int id : new int[]{R.id.frame_car_type_auto, R.id.frame_money_type_sinyong, R.id.frame_repeat_pyundo,
				R.id.frame_select_normal, R.id.frame_mulgun_bongtu}) {
			assertTrue(selected(basic, id));
		}

		// The find type puts the account's own place at the destination instead, fills its name
		// and phone, and leaves the start editable.
		OrderRegistActivity find = open(R.id.btn_find);
		until("the destination from the account's address", () -> text(find, R.id.textview_end_name).length() > 0);
		assertEquals("서울특별시 강남구 역삼동", text(find, R.id.textview_end_name));
		assertEquals("737", text(find, R.id.edittext_end_addr2));
		assertEquals("대한상사", text(find, R.id.edittext_end_name));
		assertEquals(PHONE, text(find, R.id.edittext_end_phone));
		assertEquals(HOME, text(find, R.id.edittext_end_addr1));
		assertEquals("", text(find, R.id.textview_start_name));
		assertTrue(find.findViewById(R.id.edittext_start_phone).isEnabled());
		assertTrue(shown(find, R.id.linear_start_name));

		OrderRegistActivity other = open(R.id.btn_other);
		// The other type fills neither side, so a fixed idle stands in for waiting on text that
		// never appears.
		idle(1000);
		assertEquals("", text(other, R.id.textview_start_name));
		assertEquals("", text(other, R.id.textview_end_name));
		assertEquals("", text(other, R.id.edittext_start_phone));
		assertTrue(other.findViewById(R.id.edittext_start_phone).isEnabled());
		assertTrue(shown(other, R.id.linear_start_name));

		// A saved place chosen from the side menu's start list opens the form with that start.
		click(main, R.id.btn_side3);
		ShadowActivity.IntentForResult places = asked(main, RecentPosSelectActivity.class);
		PosRecent coex = new PosRecent(1, "0", "2024-01-02", "코엑스관리사무소", "0260001234", "서울특별시 강남구 삼성동",
				"159", "" + COEX_LON, "" + COEX_LAT, "true", "과장", "시설팀", "");
		// Returning the place with startEnd "start" makes the main screen open a new form with
		// that place as its start.
		shadowOf(main).receiveResult(places.intent, Activity.RESULT_OK,
				new Intent().putExtra("recent", coex).putExtra("startEnd", "start"));
		OrderRegistActivity place = next(main, OrderRegistActivity.class);
		until("the saved start's address detail", () -> place.mAddrDetailStart != null);
		assertEquals("코엑스관리사무소", text(place, R.id.edittext_start_name));
		assertEquals("서울특별시 강남구 삼성동", text(place, R.id.textview_start_name));
		assertEquals("159", text(place, R.id.edittext_start_addr2));
		assertTrue(shown(place, R.id.linear_start_map_area));
		assertEquals("", text(place, R.id.textview_end_name));

		NaviUtil.gotoOrderRegist(main); // a non-member's order is paid in advance
		assertTrue(selected(next(main, OrderRegistActivity.class), R.id.frame_money_type_sunbul));
	}

	@Test
	public void currentLocationBecomesTheStart() {
		loginWithAccount();
		OrderRegistActivity form = open(R.id.btn_other);
		LocationManager lm = app.getSystemService(LocationManager.class);

		// GPS off: the app asks to turn it on and opens the location settings.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		click(form, R.id.imageview_cur_pos);
		click(dialogWith("위치정보 사용을 동의하시면").findViewById(R.id.btn_ok2));
		Intent settings = shadowOf(form).getNextStartedActivity();
		// Other started activities are skipped until the location settings intent; a null at the
		// end means it was never started.
		while (settings != null && !Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings.getAction())) {
			settings = shadowOf(form).getNextStartedActivity();
		}
		assertNotNull(settings);

		// GPS on, permission not yet given: granting both asked permissions fetches the fix.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(COEX_LAT);
		fix.setLongitude(COEX_LON);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Denying both permissions first forces the form to request them, so the request can then
		// be replayed as granted.
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		click(form, R.id.imageview_cur_pos);
		ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
		assertNotNull(asked);
		shadowOf(app).grantPermissions(asked.requestedPermissions);
		// Robolectric records the request but does not answer it, so the test grants the
		// permissions and calls the callback itself.
		form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

		until("the start from the fix", () -> text(form, R.id.textview_start_name).length() > 0);
		assertEquals("서울특별시 강남구 삼성동", text(form, R.id.textview_start_name));
		assertEquals("159", text(form, R.id.edittext_start_addr2));
		// The form's start coordinates equal the fix exactly, with zero tolerance.
		assertEquals(COEX_LAT, form.mLatStart, 0);
		assertEquals(COEX_LON, form.mLonStart, 0);
		// A single marker on the start map stands for the fix.
		assertEquals(1, form.map_start.getMarkers().size());
		assertEquals("", text(form, R.id.textview_end_name));

		// In a "find" order the user's own place is the destination, and so is the fix.
		OrderRegistActivity find = open(R.id.btn_find);
		// The find form first fills the destination from the account's address; the new fix must
		// then replace it while the start stays empty.
		until("the destination from the account's address", () -> text(find, R.id.textview_end_name).length() > 0);
		fix.setLatitude(37.55682);
		fix.setLongitude(126.92362);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		click(find, R.id.imageview_cur_pos);
		until("the destination from the fix", () -> text(find, R.id.textview_end_name).equals("서울특별시 마포구 서교동"));
		assertEquals("395-166", text(find, R.id.edittext_end_addr2));
		assertEquals("", text(find, R.id.textview_start_name));
	}

	@Test
	public void optionsAndFareQuote() {
		loginWithAccount();
		OrderRegistActivity form = open(R.id.btn_basic);
		until("the start", () -> form.mAddrDetailStart != null);
		click(form, R.id.frame_request_money);
		// Asking for a fare with no destination is refused with a toast, and no quote is shown.
		assertEquals("도착지를 선택하세요.", toast());
		pickCoex(form);

		click(form, R.id.frame_car_type_truk);
		// Choosing truck reveals the tonnage row with its first option preselected. The ton frames
		// below show that options within a group are exclusive.
		assertTrue(shown(form, R.id.linear_1d_car_ton));
		assertTrue(selected(form, R.id.frame_ton_type01));
		click(form, R.id.frame_ton_type05);
		assertTrue(selected(form, R.id.frame_ton_type05));
		assertFalse(selected(form, R.id.frame_ton_type01));
		assertTrue(shown(form, R.id.text_ton_pay_guide));
		click(form, R.id.frame_repeat_wangbok);
		click(form, R.id.frame_select_fast);
		assertTrue(shown(form, R.id.textview_delivery_choice_guide));
		// The truck and round-trip choices deselect the former choices in their groups.
		assertFalse(selected(form, R.id.frame_car_type_auto));
		assertFalse(selected(form, R.id.frame_repeat_pyundo));

		click(form, R.id.frame_request_money);
		until("the fare", () -> text(form, R.id.textview_request_money).contains("총요금"));
		// Truck between 역삼동 and 삼성동: 35,000 for the first 5 km, a round trip adds half.
		assertEquals("기본요금 : 35,000원\n추가요금 : 18,000원\n총요금 : 53,000원", text(form, R.id.textview_request_money));

		click(form, R.id.frame_repeat_pyundo); // the fare of another trip type is asked anew
		registerUpToSummary(form);
		// Register fetches the one-way fare itself before the summary, so the total drops from
		// 53,000 back to the 35,000 base with no addition.
		assertTrue(text(form, R.id.textview_request_money).endsWith("총요금 : 35,000원"));
	}

	@Test
	public void registerAnOrderPaidWithMileage() {
		loginWithAccount();
		OrderRegistActivity form = open(R.id.btn_basic);
		until("the start", () -> form.mAddrDetailStart != null);
		pickCoex(form);
		type(form, R.id.edittext_memo, "문 앞에 두세요");

		Dialog summary = registerUpToSummary(form);
		String shown = texts(summary.getWindow().getDecorView());
		// The summary must show both sides with their full addresses, the vehicle, credit payment,
		// the figure 15,000, and the memo.
		for (String s : new String[]{"대한상사", "서울특별시 강남구 역삼동 737", "고객", "서울특별시 강남구 삼성동 159",
				"오토바이(일반)", "신용(후불)", "15,000", "문 앞에 두세요"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		confirm(summary, true);
		dialogWith("오더가 등록되었습니다.");

		assertEquals(1, StubServer.orders.size());
		StubServer.Order order = StubServer.orders.values().iterator().next();
		// With mileage ticked the server records mileage as the payment, while the local record
		// below keeps the form's credit choice.
		assertEquals("마일리지", order.payment);
		assertEquals("오토바이", order.carType);
		Map<String, String> sent = order.params;
		assertEquals("대한상사", sent.get("s_start"));
		assertEquals(PHONE, sent.get("start_telno"));
		assertEquals("역삼동", sent.get("start_dong"));
		assertEquals("삼성동", sent.get("dest_dong"));
		// Coordinates are sent as integers: the longitude times 360000, truncated by the int cast.
		assertEquals("" + (int) (COEX_LON * 360000), sent.get("dest_lon"));
		assertEquals("김민수", sent.get("charge_name"));
		// Spaces are removed from the memo both in the request and in the saved row.
		assertEquals("문앞에두세요", sent.get("memo"));
		assertNull(sent.get("pay_gbn"));
		// The member's balance ends at 15,000 minus the 9,000 fare saved with the order, leaving
		// 6,000.
		assertEquals(15000 - 9000, StubServer.members.get(PHONE).mileage);
		// The form stores both sides' coordinates under the new serial, the preference the detail
		// screen uses to show its maps.
		assertEquals(PreferenceUtil.instance(app).get(order.serial),
				form.mLonStart + "," + form.mLatStart + "," + COEX_LON + "," + COEX_LAT);

		List<ContentValues> orders = rows("ORDER_LIST");
		assertEquals(1, orders.size());
		ContentValues saved = orders.get(0);
		assertEquals("대한상사", saved.getAsString("startName"));
		assertEquals("서울특별시 강남구 역삼동", saved.getAsString("startAddr"));
		assertEquals("737", saved.getAsString("startAddr2"));
		assertEquals("고객", saved.getAsString("endName"));
		assertEquals("서울특별시 강남구 삼성동", saved.getAsString("endAddr"));
		assertEquals("9,000원", saved.getAsString("totalMoney"));
		assertEquals("신용", saved.getAsString("moneyType"));
		assertEquals("문앞에두세요", saved.getAsString("memo"));
		// Each side is also saved to its own recent-place table.
		assertEquals("대한상사", rows("START_LIST").get(0).getAsString("name"));
		assertEquals("159", rows("END_LIST").get(0).getAsString("addr2"));

		dismissAlert("오더가 등록되었습니다.");
		// Dismissing the success alert finishes the form with RESULT_OK for the main screen.
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	@Test
	public void reuseARecentOrder() {
		loginWithAccount();
		// Two earlier orders, as a registration saves them; the second is a favourite.
		DBManager db = DBManager.instance(app);
		// Rows are inserted directly. The favourite, inserted second, is expected first in the
		// form's recent slots.
		db.getWritableDatabase().insert("ORDER_LIST", null, savedOrder("홍대작업실", "서울특별시 마포구 서교동", "395-166",
				"여의도지점", "0237801100", "서울특별시 영등포구 여의도동", "60", "다마스", "", "착불", "false"));
		db.getWritableDatabase().insert("ORDER_LIST", null, savedOrder("코엑스관리사무소", "서울특별시 강남구 삼성동", "159",
				"판교연구소", "0317005500", "경기도 성남시 분당구 삼평동", "681", "화물", "2.5톤", "송금", "true"));

		OrderRegistActivity form = open(R.id.btn_other);
		// With saved orders present the recent area shows: slot 1 holds the favourite and slot 2
		// the other order.
		assertTrue(shown(form, R.id.linear_1d_recent));
		assertEquals("삼성동", text(form, R.id.textview_recent_start1));
		assertEquals("코엑스관리사무소", text(form, R.id.textview_recent_start1_name));
		assertEquals("삼평동", text(form, R.id.textview_recent_end1));
		assertEquals("서교동", text(form, R.id.textview_recent_start2));
		assertEquals("여의도지점", text(form, R.id.textview_recent_end2_name));

		// Tapping the first slot fills both sides and every option from the saved row; both
		// address details follow later, hence the wait.
		click(form, R.id.frame_recent1);
		until("both address details", () -> form.mAddrDetailStart != null && form.mAddrDetailEnd != null);
		assertEquals("서울특별시 강남구 삼성동", text(form, R.id.textview_start_name));
		assertEquals("판교연구소", text(form, R.id.edittext_end_name));
		assertEquals("0317005500", text(form, R.id.edittext_end_phone));
		assertEquals("경기도 성남시 분당구 삼평동", text(form, R.id.textview_end_name));
		assertTrue(selected(form, R.id.frame_car_type_truk));
		assertTrue(selected(form, R.id.frame_ton_type03));
		assertTrue(selected(form, R.id.frame_money_type_songgum));
		assertEquals("조심히", text(form, R.id.edittext_memo));

		// The list button opens the saved orders; the one picked there fills the form.
		click(form, R.id.imgbtn_recent_order);
		ShadowActivity.IntentForResult asked = asked(form, RecentSelectActivity.class);
		assertEquals(4, asked.requestCode);
		// The started intent is launched as a real activity, and its result is fed back to the
		// form by hand.
		RecentSelectActivity list = launch(RecentSelectActivity.class, asked.intent);
		ListView rowsView = list.findViewById(R.id.listview);
		idle(100);
		int second = 1;
		// The row view is built through the adapter, so the click carries a view with position and
		// id 1, the second saved order.
		rowsView.performItemClick(rowsView.getAdapter().getView(second, null, rowsView), second, second);
		assertTrue(list.isFinishing());
		shadowOf(form).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		until("the picked order's destination", () -> text(form, R.id.edittext_end_name).equals("여의도지점"));
		assertEquals("서울특별시 마포구 서교동", text(form, R.id.edittext_start_addr1));
		assertTrue(selected(form, R.id.frame_car_type_damas));
		// A non-truck car type hides the tonnage row left from the previous fill.
		assertFalse(shown(form, R.id.linear_1d_car_ton));
		assertTrue(selected(form, R.id.frame_money_type_chakbul));
	}

	private static ContentValues savedOrder(String startName, String startAddr, String startAddr2, String endName,
			String endPhone, String endAddr, String endAddr2, String car, String ton, String pay, String favorite) {
		ContentValues v = new ContentValues();
		// Every column an order row needs, with fixed values for those the test does not vary.
		String[][] pairs = {{"idServer", "0"}, {"curTime", "2024-01-02 10:00"}, {"startName", startName},
				{"startPhone", "0200000000"}, {"startAddr", startAddr}, {"startAddr2", startAddr2}, {"endName", endName},
				{"endPhone", endPhone}, {"endAddr", endAddr}, {"endAddr2", endAddr2}, {"carType", car}, {"carTon", ton},
				{"moneyType", pay}, {"repeatType", "편도"}, {"selectType", "일반"}, {"mulgunType", "소박스"},
				{"memo", "조심히"}, {"totalMoney", "12,000원"}, {"startIsDong", "true"}, {"destIsDong", "true"},
				{"favorite", favorite}, {"startChargeName", ""}, {"startDeptName", ""}, {"startLocation", ""},
				{"destChargeName", ""}, {"destDeptName", ""}, {"destLocation", ""}};
		for (String[] p : pairs) {
			v.put(p[0], p[1]);
		}
		// Coordinates follow the start address: one start area gets one fixed set, every other
		// start gets the second.
		double[] coords = startAddr.contains("삼성동") ? new double[]{COEX_LON, COEX_LAT, 127.10858, 37.40205}
				: new double[]{126.92362, 37.55682, 126.9264, 37.52586};
		v.put("startLon", "" + coords[0]);
		v.put("startLat", "" + coords[1]);
		v.put("destLon", "" + coords[2]);
		v.put("destLat", "" + coords[3]);
		return v;
	}

	@Test
	public void orderResultCodesAndTheLocalDuplicateCheck() {
		loginWithAccount();
		OrderRegistActivity form = open(R.id.btn_basic);
		until("the start", () -> form.mAddrDetailStart != null);
		// A road-name destination: the server gets the lot number, the saved order keeps the typed detail.
		pick(form, "end", "서울특별시 강남구 영동대로 513", "3층", COEX_LON, COEX_LAT, "false", null);
		// 문서실: the saved order keeps the document type where other orders keep the tonnage.
		click(form, R.id.frame_car_type_monseo);

		// The balance was spent elsewhere after the main screen fetched it: 1005.
		StubServer.members.get(PHONE).mileage = 1000;
		confirm(registerUpToSummary(form), true);
		// The refusal appears as an alert containing this phrase, and the form stays open for
		// another try.
		dismissAlert("전체 한도 금액 제한");
		// The account is gone at the server: 1003.
		StubServer.Member member = StubServer.members.remove(PHONE);
		confirm(registerUpToSummary(form), false);
		dismissAlert("회원 정보 조회 실패");
		assertTrue(StubServer.orders.isEmpty());
		// Both attempts were saved locally, the identical order once.
		assertEquals(1, rows("ORDER_LIST").size());
		assertEquals("3층", rows("ORDER_LIST").get(0).getAsString("endAddr2"));
		assertEquals("택배", rows("ORDER_LIST").get(0).getAsString("carTon"));
		assertEquals(1, rows("START_LIST").size());
		assertEquals(1, rows("END_LIST").size());

		// A destination without coordinates: 9000, reported to the error log.
		StubServer.members.put(PHONE, member);
		// The parsed detail carries the address but no coordinates, matching the 0, 0 passed to
		// pick.
		AddrDetailDaum nowhere = new Gson().fromJson("{\"address\":{\"address_name\":\"서울특별시 강남구 삼성동 159\","
				+ "\"main_address_no\":\"159\",\"sub_address_no\":\"\",\"mountain_yn\":\"N\"}}", AddrDetailDaum.class);
		pick(form, "end", "서울특별시 강남구 삼성동", "159", 0, 0, "true", nowhere);
		confirm(registerUpToSummary(form), false);
		dismissAlert(app.getString(R.string.api_err_msg));
		// The error report arrives asynchronously, so it is awaited rather than read at once.
		until("the error log", () -> !StubServer.errorLogs.isEmpty());
		assertTrue(StubServer.orders.isEmpty());
		assertEquals(1, StubServer.errorLogs.size());
		assertEquals("9000 error", StubServer.errorLogs.get(0).get("title"));
		assertTrue(StubServer.errorLogs.get(0).get("message").contains("\"code\":\"9000\""));
		// The new destination adds a second local order and a second END_LIST row, while the
		// unchanged start stays a single START_LIST row.
		assertEquals(2, rows("ORDER_LIST").size());
		assertEquals(1, rows("START_LIST").size());
		assertEquals(2, rows("END_LIST").size());
	}

	@Test
	public void otherOrdersNeedNamesAndPhonesAndTheFieldsTakeOnlyLettersDigitsAndHangul() {
		loginWithAccount();
		OrderRegistActivity form = open(R.id.btn_other);
		pick(form, "start", "서울특별시 마포구 서교동", "395-166", 126.92362, 37.55682, "true", null);
		pickCoex(form);

		// Each step pairs the toast a missing field causes with the field to fill and its value.
		// Register is pressed again after each fill, so the toasts arrive in this order.
		String[][] steps = {
				{"출발지 정보의 상호(이름)을 입력해 주세요.", "" + R.id.edittext_start_name, "홍대작업실"},
				{"출발지 정보의 전화번호를 입력해 주세요.", "" + R.id.edittext_start_phone, "02-333-0101"},
				{"도착지 정보의 상호(이름)을 입력해 주세요.", "" + R.id.edittext_end_name, "코엑스 관리사무소"},
				{"도착지 정보의 전화번호를 입력해 주세요.", "" + R.id.edittext_end_phone, "0260001234"}};
		click(form, R.id.frame_regist);
		// The first press also fetches the fare, so the loop waits for it before checking the
		// first toast.
		until("the fare", () -> text(form, R.id.textview_request_money).contains("총요금"));
		for (String[] step : steps) {
			assertEquals(step[0], toast());
			// The detail area is expanded for every missing field.
			assertTrue(shown(form, R.id.linear_detail_area));
			type(form, Integer.parseInt(step[1]), step[2]);
			assertEquals(step[2], text(form, Integer.parseInt(step[1])));
			click(form, R.id.frame_regist);
		}
		String summary = texts(dialogWith("오더 등록 확인").getWindow().getDecorView());
		assertTrue(summary, summary.contains("홍대작업실") && summary.contains("코엑스 관리사무소"));

		// Typed characters other than letters, digits, Hangul, spaces and - ( ) are dropped with a toast.
		ShadowToast.reset();
		EditText addr2 = form.findViewById(R.id.edittext_end_addr2);
		addr2.setText("");
		// Spaces, hyphens and parentheses pass this field's filter without a toast, whereas the
		// internet-id field refuses a space.
		addr2.append("3층 (301-2호)");
		assertNull(toast());
		addr2.append("#");
		assertEquals("영문자와 숫자, 한글만 허용합니다.", toast());
		assertEquals("3층 (301-2호)", addr2.getText().toString());
	}
}
