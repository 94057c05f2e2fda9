/*
 * Tests for the map address picker and the text search it opens. The picker is launched with the
 * same extras the order form sends, and it names the map centre through address lookups while a
 * progress dialog shows; settled() waits for these to end. AddrSearchActivity lists recent places
 * from the START_LIST or END_LIST table, with a header row, until a search replaces them with
 * results. Its result goes back to the picker through receiveResult, and the picker's own result
 * carries name, number, coordinates and mode.
 */
package st.quick.customer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import st.quick.customer.AppTest;
import st.quick.customer.R;
import st.quick.customer.common.DBManager;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.common.Statics;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.AddrDetailDaum;
import st.quick.customer.data.PosRecent;

/** The map address picker and the text address search it opens. */
public class AddrMapSearchActivityTest extends AppTest {

	/** Opens the picker with the extras OrderRegistActivity sends for its start point. */
	private AddrMapSearchActivity open(String name, String addr2, String lon, String lat, String isDong) {
		return launch(AddrMapSearchActivity.class, new Intent(app, AddrMapSearchActivity.class).putExtra("startEnd", "start")
				.putExtra("name", name).putExtra("addr2", addr2).putExtra("lon", lon).putExtra("lat", lat).putExtra("isDong", isDong));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a row of the list, headers counted, as the finger does. */
	static void tap(ListView list, int position) {
		// The wait lets pending work finish before the tap.
		idle(600);
		Statics.clicked();
		// A freshly built row view and the adapter's item id are passed, so the listener gets the
		// same arguments a real tap gives.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		idle(100);
	}

	private static void settled() {
		idle(200);
		// Every lookup shows the progress dialog, so its absence means all have finished.
		until("the address lookups", () -> UIUtil.mProgressDialog == null);
	}

	@Test
	public void movingTheMapRelocatingAndConfirmingReturnTheAddressAndSaveTheDefaultStart() {
		// "true" opens the picker in lot mode, which names the area and fills the lot number.
		AddrMapSearchActivity a = open("역삼동", "", "127.036421", "37.500025", "true");
		until("the start point named", () -> text(a, R.id.textview_addr_name).equals("서울특별시 강남구 역삼동"));
		assertEquals("737", text(a, R.id.edittext_addr2));

		// Moving the camera makes the picker look up the new centre.
		a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.51182, 127.059214), 17));
		until("the new centre named", () -> text(a, R.id.textview_addr_name).equals("서울특별시 강남구 삼성동"));
		assertEquals("159", text(a, R.id.edittext_addr2));

		((EditText) a.findViewById(R.id.edittext_addr2)).setText("143-40");
		click(a, R.id.btn_pos_refresh);
		// A typed number plus refresh moves the camera to that lot; exact equality works because
		// the stub returns fixed coordinates.
		until("the map moved to the typed number", () -> a.map.getCameraPosition().target.longitude == 127.06124);
		settled();
		assertEquals(37.508779, a.map.getCameraPosition().target.latitude, 0);
		// The lookups after the move keep the typed number.
		assertEquals("143-40", text(a, R.id.edittext_addr2));

		click(a, R.id.linear_cur_pos_basic);
		click(a, R.id.frame_ok);
		// The default start is saved as five comma-joined fields: name, number, longitude,
		// latitude and mode.
		assertEquals("서울특별시 강남구 삼성동,143-40,127.06124,37.508779,true", prefs().get(PreferenceUtil.BASIS_START_POS));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("start", r.getStringExtra("startEnd"));
		assertEquals("서울특별시 강남구 삼성동", r.getStringExtra("name"));
		assertEquals("143-40", r.getStringExtra("addr2"));
		assertEquals("127.06124", r.getStringExtra("lon"));
		assertEquals("37.508779", r.getStringExtra("lat"));
		assertEquals("true", r.getStringExtra("isDong"));
		// The parcelled detail joins the lot name and number with a space.
		assertEquals("서울특별시 강남구 삼성동 143-40", r.<AddrDetailDaum>getParcelableExtra("addrDetail").getOldAddr().getName());
	}

	@Test
	public void roadModeNamesTheRoadAndAnEmptyAddressIsRefused() {
		// "false" opens road mode, which names the road.
		AddrMapSearchActivity a = open("테헤란로", "", "127.06124", "37.508779", "false");
		until("the road named", () -> text(a, R.id.textview_addr_name).equals("서울특별시 강남구 테헤란로"));
		assertEquals("521", text(a, R.id.edittext_addr2));
		// A lot with no road address (용담리 123) leaves the road shown, with no error.
		a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.54, 127.33), 17));
		settled();
		assertNull(dialog());
		assertEquals("서울특별시 강남구 테헤란로", text(a, R.id.textview_addr_name));

		((TextView) a.findViewById(R.id.textview_addr_name)).setText("(동)");
		click(a, R.id.btn_pos_refresh);
		// With the name field set to "(동)", a refresh is refused with a toast.
		assertEquals("주소를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		click(a, R.id.btn_edit_del);
		// The delete button empties the number field.
		assertEquals("", text(a, R.id.edittext_addr2));
	}

	/** A place saved by an earlier order, as OrderRegistActivity saves it. */
	private void place(String table, String name, String phone, String addr, String addr2, String lon, String lat) {
		ContentValues v = new ContentValues();
		v.put("idServer", "0");
		v.put("curTime", "2024-05-01 10:00");
		v.put("name", name);
		v.put("phone", phone);
		v.put("addr", addr);
		v.put("addr2", addr2);
		v.put("lon", lon);
		v.put("lat", lat);
		// Every saved place here is in lot mode.
		v.put("isDong", "true");
		DBManager.instance(app).getWritableDatabase().insert(table, null, v);
	}

	@Test
	public void textSearchListsRecentPlacesThenBothSearchesAndTheChoiceIsPlacedOnTheMap() {
		place("START_LIST", "홍대작업실", "0233330101", "서울특별시 마포구 서교동", "395-166", "126.92362", "37.55682");

		// Zero coordinates and an empty name make the picker open the text search at once.
		AddrMapSearchActivity map = open("", "", "0.0", "0.0", "true");
		AddrSearchActivity s = next(map, AddrSearchActivity.class);
		assertEquals("start", s.getIntent().getStringExtra("startEnd"));
		assertTrue(texts(s), texts(s).contains("최근 발송 출발지"));
		// A recent place's lot address is its address and number joined by a space.
		assertEquals("서울특별시 마포구 서교동 395-166", s.mNewAdapter.getItem(0).getJibun_addr());
		tap(s.listview, 0); // the list's header is no place
		// Tapping the header returns nothing, so the screen stays open.
		assertFalse(s.isFinishing());

		((EditText) s.findViewById(R.id.edittext_name)).setText("삼평동");
		click(s, R.id.frame_search);
		// Two results come back, one from each search, and the progress dialog must be gone before
		// the list is read.
		until("zipcode and new_zipcode results", () -> s.mNewAdapter.getCount() == 2 && UIUtil.mProgressDialog == null);
		assertEquals("경기도 성남시 분당구 삼평동 ", s.mNewAdapter.getItem(0).getJibun_addr());
		assertEquals("경기도 성남시 분당구 판교역로 235 (삼평동)", s.mNewAdapter.getItem(1).getRoad_addr());
		// The recent-places header is removed after a search, so position 1 is the second result.
		assertEquals(0, s.listview.getHeaderViewsCount());

		tap(s.listview, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		Intent r = shadowOf(s).getResultIntent();
		assertEquals("경기도", r.getStringExtra("sido"));
		assertEquals("성남시 분당구", r.getStringExtra("gugun"));
		assertEquals("삼평동", r.getStringExtra("dong"));
		assertEquals("", r.getStringExtra("ri_name"));
		assertEquals("경기도 성남시 분당구 삼평동 681", r.getStringExtra("full_addr"));
		assertFalse(r.getBooleanExtra("isNoBunji", true));
		// A search result carries no recent place, so the picker must look its point up.
		assertNull(r.getParcelableExtra("posRecent"));

		shadowOf(map).receiveResult(new Intent(map, AddrSearchActivity.class), Activity.RESULT_OK, r);
		// Receiving the result moves the camera to the chosen address before its detail is looked
		// up.
		until("the chosen address on the map", () -> map.map.getCameraPosition().target.latitude == 37.40205);
		until("its detail looked up", () -> map.mAddrDetail != null);
		settled();
		assertEquals("경기도 성남시 분당구 삼평동 681", text(map, R.id.textview_addr_name));
		click(map, R.id.frame_ok);
		// Confirming returns the looked-up longitude and name.
		Intent done = shadowOf(map).getResultIntent();
		assertEquals("127.10858", done.getStringExtra("lon"));
		assertEquals("경기도 성남시 분당구 삼평동 681", done.getStringExtra("name"));
	}

	@Test
	public void choosingARecentPlaceReturnsItsSavedPointAtOnce() {
		place("END_LIST", "여의도지점", "0237801100", "서울특별시 영등포구 여의도동", "60", "126.9264", "37.52586");

		AddrMapSearchActivity map = launch(AddrMapSearchActivity.class, new Intent(app, AddrMapSearchActivity.class)
				.putExtra("startEnd", "end").putExtra("name", "").putExtra("addr2", "").putExtra("lon", "0.0")
				.putExtra("lat", "0.0").putExtra("isDong", "false"));
		AddrSearchActivity s = next(map, AddrSearchActivity.class);
		assertTrue(texts(s).contains("최근 발송 목적지"));
		// Position 0 is the header, so position 1 is the first recent place.
		tap(s.listview, 1);
		Intent r = shadowOf(s).getResultIntent();
		assertEquals("여의도지점", r.<PosRecent>getParcelableExtra("posRecent").getName());

		shadowOf(map).receiveResult(new Intent(map, AddrSearchActivity.class), Activity.RESULT_OK, r);
		// A recent place carries its saved point, so the picker finishes at once without any
		// lookup.
		assertTrue(map.isFinishing());
		Intent done = shadowOf(map).getResultIntent();
		assertEquals("end", done.getStringExtra("startEnd"));
		assertEquals("서울특별시 영등포구 여의도동", done.getStringExtra("name"));
		assertEquals("60", done.getStringExtra("addr2"));
		assertEquals("126.9264", done.getStringExtra("lon"));
		assertEquals("37.52586", done.getStringExtra("lat"));
		// The mode comes from the saved place, "true", though the picker was opened with "false".
		assertEquals("true", done.getStringExtra("isDong"));
	}
}
