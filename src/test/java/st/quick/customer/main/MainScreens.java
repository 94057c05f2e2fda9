/*
 * Helpers shared by the main-screen tests: order() plants orders in the StubServer map that the
 * app's lists later fetch, tab() selects a pager page and waits for its view, rows() renders each
 * list row through its adapter and flattens the visible texts into one line, and pick() drives the
 * Caldroid date dialog. Subclasses call order() before logging in, so the first load already sees
 * those orders. find() and rows(Fragment) read page.getView(), so they need a page whose view
 * exists, which tab() waits for.
 */
package st.quick.customer.main;

import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.DateGridFragment;

import hirondelle.date4j.DateTime;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import st.quick.customer.AppTest;
import st.quick.customer.R;
import stubserver.StubServer;

/** What the tests of the main screen share: orders at the server, tabs, the rows a list shows, a day picked in the calendar. */
public abstract class MainScreens extends AppTest {

	/** An order of the device's member at the server, made that many days ago; start and destination by name. */
	public static StubServer.Order order(String state, int daysAgo, String from, String to, int cost) {
		StubServer.Order o = new StubServer.Order();
		// daysAgo counts back from the current moment, so 0 means today and 3 means three days
		// before now.
		o.date = LocalDateTime.now().withNano(0).minusDays(daysAgo);
		// The serial comes from the map's size, so the first order gets "20009000" and the fourth
		// "20009003"; tests check these to see which order a tap opened, and they stay unique only
		// while nothing is removed from the map.
		o.serial = "2000" + (9000 + StubServer.orders.size());
		o.userId = PHONE;
		o.state = state;
		o.carType = "오토바이";
		o.deliveryType = "편도";
		o.payment = "선불";
		o.basicCost = o.totalCost = cost;
		// A LinkedHashMap keeps the params in the order they are put.
		Map<String, String> p = new LinkedHashMap<>();
		p.put("s_start", from);
		p.put("start_dong", "역삼동");
		p.put("s_dest", to);
		p.put("dest_dong", "서교동");
		p.put("memo", "");
		o.params = p;
		// The map holds this same object, so a caller that changes the returned order, such as its
		// carType, changes what the server reports.
		StubServer.orders.put(o.serial, o);
		return o;
	}

	/** Taps the tab at that place, and waits for its page. */
	protected static Fragment tab(MainActivity main, int index) {
		((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index).select();
		idle(100);
		// getView() stays null until the page is built, and find() and rows() would fail on it, so
		// the wait comes before returning.
		until("page " + index, () -> main.mPagerAdapter.getItem(index).getView() != null);
		return main.mPagerAdapter.getItem(index);
	}

	protected static View find(Fragment page, int id) {
		return page.getView().findViewById(id);
	}

	/** The rows the list shows below its headers, each as its visible texts joined by spaces. */
	protected static List<String> rows(AdapterView<?> list) {
		// A ListView's adapter counts its header views as positions; with one header and two
		// orders the count is 3, and only positions 1 and 2 are read.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		List<String> out = new ArrayList<>();
		for (int i = headers; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes each row a fresh view, so rows never share a recycled one;
			// trim drops the space line() leaves after the last text.
			out.add(line(list.getAdapter().getView(i, null, (ViewGroup) list)).trim());
		}
		return out;
	}

	protected static List<String> rows(Fragment page) {
		return rows((AdapterView<?>) find(page, R.id.listview));
	}

	private static String line(View view) {
		// A hidden or gone view adds nothing, and neither do any of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// Each text is followed by one space, so an empty visible TextView leaves a lone
			// space; this is why expected rows contain double spaces.
			return ((TextView) view).getText() + " ";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(line(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** Taps that day in the open calendar dialog, going back month by month as a user does. */
	protected static void pick(FragmentActivity activity, LocalDate day) {
		idle(300);
		CaldroidFragment cal = (CaldroidFragment) activity.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
		assertNotNull("calendar open", cal);
		// Months are compared as year*12+month, so December of one year (Y*12+12) sits just below
		// January of the next ((Y+1)*12+1); the loop only ever moves back.
		while (cal.getYear() * 12 + cal.getMonth() > day.getYear() * 12 + day.getMonthValue()) {
			click(cal.getLeftArrowButton());
		}
		// The time fields are zero so that the target can equal an entry of the grid's date list
		// under indexOf.
		DateTime target = new DateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0, 0, 0, 0);
		for (DateGridFragment page : cal.getFragments()) {
			List<DateTime> dates = page.getGridAdapter().getDatetimeList();
			// The grid starts with the week that holds day 1, so index 14, the first cell of the
			// third week, is always day 9 to 15 of the page's own month; earlier cells can belong
			// to the month before.
			if (dates.get(14).getMonth() == cal.getMonth() && dates.get(14).getYear() == cal.getYear()) {
				GridView grid = page.getGridView();
				// The position in the date list is also used as the grid's child index.
				int position = dates.indexOf(target);
				grid.performItemClick(grid.getChildAt(position), position, 0);
				idle(300);
				return;
			}
		}
		throw new AssertionError("month of " + day + " not shown");
	}
}
