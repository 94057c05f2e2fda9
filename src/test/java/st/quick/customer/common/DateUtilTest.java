/*
 * Checks DateUtil's elapsed-time texts against timestamps built from the real clock, one minute
 * past each unit boundary.
 */
package st.quick.customer.common;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	private static String ago(long minutes) {
		// Formats in the default time zone with minute precision, the form getElapsedTime parses.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - minutes * 60_000L));
	}

	@Test
	public void elapsedTimeUsesLargestUnitAndDateBeyondAWeek() {
		assertEquals("조금 전", DateUtil.getElapsedTime(ago(0)));
		assertEquals("5분 전", DateUtil.getElapsedTime(ago(5)));
		assertEquals("3시간 전", DateUtil.getElapsedTime(ago(3 * 60 + 1)));
		assertEquals("7일 전", DateUtil.getElapsedTime(ago(7 * 24 * 60 + 1)));
		String old = ago(8 * 24 * 60 + 1);
		// Beyond seven days the text becomes the date itself, and a trailing ".0"
		// fractional-seconds suffix is accepted.
		assertEquals(old.substring(0, 4) + "년 " + old.substring(5, 7) + "월 " + old.substring(8, 10) + "일",
				DateUtil.getElapsedTime(old + ".0"));
	}

	@Test
	public void elapsedTime2PutsTheDateBeforeTheRelativePart() {
		String t = ago(2 * 24 * 60 + 1);
		String day = t.substring(0, 4) + "년 " + t.substring(5, 7) + "월 " + t.substring(8, 10) + "일";
		assertEquals(day + "(2일 전)", DateUtil.getElapsedTime2(t));
		assertEquals("조금 전", DateUtil.getElapsedTime2(ago(0)));
	}
}
