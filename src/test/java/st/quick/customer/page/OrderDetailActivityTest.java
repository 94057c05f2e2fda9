/*
 * Checks how the order detail screen renders orders served by StubServer and how its contact
 * actions leave the app. One test reaches the detail from the main list and follows the dial, SMS
 * and centre links. The other opens the screen directly by serial for orders in different states,
 * and for a serial the server does not know. step reads which drawable a status step's background
 * was created from; shown reads a view's visibility.
 */
package st.quick.customer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import st.quick.customer.R;
import st.quick.customer.main.MainActivity;
import st.quick.customer.main.MainScreens;
import stubserver.StubServer;

/** The order detail screen: status, fees, rider and centre contacts. */
public class OrderDetailActivityTest extends MainScreens {

	private static int step(OrderDetailActivity detail, int id) {
		return shadowOf(detail.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static int shown(OrderDetailActivity detail, int id) {
		return detail.findViewById(id).getVisibility();
	}

	@Test
	public void detailShowsTheOrderAndCallsRiderAndCentre() {
		StubServer.Order o = order("배송", 0, "대한상사", "서울디자인", 25000);
		o.addCost = 3000;
		o.riderName = "김기사";
		o.riderTel = "01077778888";
		o.allocationTime = "10:05";
		o.pickupTime = "10:20";
		o.params.put("memo", "경비실에 맡겨주세요");
		// Coordinates stored under the order's serial are what make the start and route maps
		// appear. The cancelled order below has none and keeps its maps hidden.
		prefs().set(o.serial, "127.036421,37.500025,126.92362,37.55682");
		MainActivity main = login();
		ListView list = main.findViewById(R.id.listview);
		// The list carries header views, so the single order sits at position
		// getHeaderViewsCount().
		until("order listed", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		OrderDetailActivity detail = next(main, OrderDetailActivity.class);
		until("detail", () -> texts(detail).contains("김기사"));
		String shown = texts(detail);
		assertTrue(shown, shown.contains("오더 취소는 센터(1588-0000)로 연락주세요."));
		// Allocation and pickup times are rendered on consecutive lines.
		assertTrue(shown, shown.contains("10:05\n10:20\n"));
		assertTrue(shown, shown.contains("대한상사(역삼동)"));
		assertTrue(shown, shown.contains("서울디자인(서교동)"));
		assertEquals("25,000원", ((TextView) detail.findViewById(R.id.textview_money_basic)).getText().toString());
		assertEquals("3,000원", ((TextView) detail.findViewById(R.id.textview_money_add)).getText().toString());
		assertEquals("오토바이", ((TextView) detail.findViewById(R.id.textview_car_type)).getText().toString());
		assertEquals("선불", ((TextView) detail.findViewById(R.id.textview_money_type)).getText().toString());
		assertEquals("경비실에 맡겨주세요", ((TextView) detail.findViewById(R.id.textview_memo)).getText().toString());
		assertEquals("01077778888", ((TextView) detail.findViewById(R.id.textview_driver_phone)).getText().toString());
		// In the 배송 state the reception step is drawn as past, while the delivery and pickup steps
		// both use the current drawable.
		assertEquals(R.drawable.bg_status_past_or_next, step(detail, R.id.imageview_jubsu_state));
		assertEquals(R.drawable.bg_status_now, step(detail, R.id.imageview_baesong_state));
		assertEquals(R.drawable.bg_status_now, step(detail, R.id.imageview_pickup_state));
		assertEquals(View.VISIBLE, shown(detail, R.id.linear_map_start));
		assertEquals(View.VISIBLE, shown(detail, R.id.linear_map));

		click(detail, R.id.btn_phone);
		// Dial and SMS only open the device apps, carrying the rider's number from the order.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:01077778888", call.getDataString());
		click(detail, R.id.btn_sms);
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:01077778888", sms.getDataString());
		TextView guide = detail.findViewById(R.id.textview_cancel_guide);
		((Spanned) guide.getText()).getSpans(0, guide.length(), ClickableSpan.class)[0].onClick(guide);
		assertEquals("tel:1588-0000", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	private OrderDetailActivity open(String serial) {
		OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class).putExtra("SerialNum", serial));
		// Waits for either a filled money field or an alert with an OK button, since an unknown
		// serial ends in a dialog rather than a filled screen.
		until("answer", () -> ((TextView) detail.findViewById(R.id.textview_money)).length() > 0 || dialog() != null && dialog().findViewById(R.id.btn_ok) != null);
		return detail;
	}

	@Test // rules of the detail: what each state shows, credit payment, no memo, an unknown order
	public void stateDecidesStepsRiderAndMaps() {
		MainActivity main = login();
		StubServer.Order cancelled = order("취소", 0, "가", "나", 9000);
		StubServer.Order received = order("접수", 0, "가", "나", 9000);
		received.payment = "신용";
		StubServer.Order done = order("완료", 0, "가", "나", 9000);

		OrderDetailActivity detail = open(cancelled.serial);
		until("cancel", () -> shown(detail, R.id.linear_1d_status_cancel) == View.VISIBLE);
		// A cancelled order swaps the status steps for the cancel row and hides the rider.
		assertEquals(View.GONE, shown(detail, R.id.linear_1d_status));
		assertEquals(View.GONE, shown(detail, R.id.linear_1d_driver_info));
		assertEquals("메모가 없습니다", ((TextView) detail.findViewById(R.id.textview_memo)).getText().toString());
		assertEquals("no stored places: the maps stay hidden", View.GONE, shown(detail, R.id.linear_map_start));

		OrderDetailActivity credit = open(received.serial);
		// Credit payment replaces the amounts with the 신용(후불) label in both money fields.
		until("received", () -> "신용(후불)".contentEquals(((TextView) credit.findViewById(R.id.textview_money)).getText()));
		assertEquals("신용(후불)", ((TextView) credit.findViewById(R.id.textview_money_basic)).getText().toString());
		assertEquals(R.drawable.bg_status_now, step(credit, R.id.imageview_jubsu_state));
		assertEquals(View.GONE, shown(credit, R.id.linear_1d_driver_info));

		OrderDetailActivity complete = open(done.serial);
		// A completed order hides the route map while the rider info stays shown.
		until("done", () -> shown(complete, R.id.linear_map) == View.GONE);
		assertEquals(R.drawable.bg_status_now, step(complete, R.id.imageview_compelete_state));
		assertEquals(View.VISIBLE, shown(complete, R.id.linear_1d_driver_info));

		// A serial absent from StubServer's orders ends in the generic API error message.
		open("20001231");
		dialogWith(app.getString(R.string.api_err_msg));
	}
}
