package st.quick.customer.common;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * yyyy-MM-dd HH:mm 형태 문자열로 얻기
	 */
	public static String curDate(Context cxt) {
		// Uses the default time zone and locale, and cxt is not read. The pattern matches the one
		// getElapsedTime parses.
		long nowTime = System.currentTimeMillis();
		Date date = new Date(nowTime);

		// 원하는 시간 형태로 지정하여 출력
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		return sdfNow.format(date);
	}

	/**
	 * yyyy.MM.dd 형태 문자열로 얻기
	 */
	public static String curDay(Context cxt) {
		long nowTime = System.currentTimeMillis();
		Date date = new Date(nowTime);

		// 원하는 시간 형태로 지정하여 출력
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd");

		return sdfNow.format(date);
	}

	/**
	 * yyyy.MM.dd 형태 문자열로 7일 전 날짜 얻기
	 */
	public static String curDayStart(Context cxt) {

		Date date = new Date();
		// Date normalises an out-of-range day, so going back seven days crosses month and year
		// boundaries correctly.
		date.setDate(date.getDate() - 7);

		// 원하는 시간 형태로 지정하여 출력
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd");

		return sdfNow.format(date);
	}

	/**
	 * time을 yyyy.MM.dd HH:mm:ss 형태로 포맷하기
	 */
	public static String format(long time) {
		Date date = new Date(time);

		// 원하는 시간 형태로 지정하여 출력
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

		return sdfNow.format(date);
	}

	/**
	 * time을 요일, 연, 월, 일 형태로 로캘에 맞게 포맷하기
	 * 
	 * @param c
	 *            context
	 * @param time
	 *            시간
	 */
	public static String localeFormat(Context c, long time) {

		return DateUtils.formatDateTime(c, time, DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY
				| DateUtils.FORMAT_ABBREV_MONTH);
	}

	/**
	 * time을 연, 월, 일 형태로 로캘에 맞게 포맷하기
	 * 
	 * @param c
	 *            context
	 * @param time
	 *            시간
	 */
	public static String localeFormatDay(Context c, long time) {

		return DateUtils.formatDateTime(c, time, DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
	}

	/*
	 * TIMER
	 */

	public static String getElapsedTime(String storeTime) {
		// Removes every ".0" in the string, not only a trailing fraction. parse reads from the
		// start and ignores any text after the minutes.
		storeTime = storeTime.replace(".0", "");
		Calendar c = Calendar.getInstance();

		// If parsing fails, beforeTime stays 0 and the shown date falls back to the current time.
		long beforeTime = 0;
		// 지난시간을 MSec으로 계산한다.
		DateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date mDate = new Date();
		try {

			mDate = dateFormat.parse(storeTime);
			c.setTime(mDate);

			// 이전 시간
			beforeTime = c.getTimeInMillis();

		} catch (Exception e) {

		}

		// 현재시간을 msec으로 구한다.
		long curTime = System.currentTimeMillis();
		// 지난 시간을 초 단위로 구한다.
		long diffTime = (curTime - beforeTime) / 1000;

		// Example: 93784 s gives day 1, hour 26 - 24 = 2, and min 1563 - 1440 - 120 = 3.
		long day = diffTime / (24 * 60 * 60);
		long hour = (diffTime / 3600) - day * 24;
		long min = ((diffTime / 60) - (day * 24 * 60)) - (hour * 60);

		SimpleDateFormat sdfShow = new SimpleDateFormat("yyyy년 MM월 dd일");

		// Exactly seven days still reads as "7일 전". A future time gives a negative difference and
		// ends at "조금 전".
		if (day > 7) {
			return sdfShow.format(mDate);
		}

		else if (day > 0) {
			return String.format("%d일 전", (int) day);
		}
		// 0일 + 0시간 5분
		else if (hour > 0) {
			return String.format("%d시간 전", (int) hour);
		}
		// 분 단위로 생각
		else if (min > 0) {
			return String.format("%d분 전", (int) min);
		}

		return "조금 전";

	}

	/**
	 * 주문 리스트 날짜 표시
	 * 7일 이내면 "yyyy년 MM월 dd일(N일 전)" 형태, 그 이전이면 날짜만,
	 * 1분 미만이면 "조금 전"
	 */
	public static String getElapsedTime2(String storeTime) {
		storeTime = storeTime.replace(".0", "");
		Calendar c = Calendar.getInstance();

		long beforeTime = 0;
		// 지난시간을 MSec으로 계산한다.
		DateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date d = new Date();
		try {

			d = dateFormat.parse(storeTime);
			c.setTime(d);

			// 이전 시간
			beforeTime = c.getTimeInMillis();

		} catch (Exception e) {

		}

		// 현재시간을 msec으로 구한다.
		long curTime = System.currentTimeMillis();
		// 지난 시간을 초 단위로 구한다.
		long diffTime = (curTime - beforeTime) / 1000;

		long day = diffTime / (24 * 60 * 60);
		long hour = (diffTime / 3600) - day * 24;
		long min = ((diffTime / 60) - (day * 24 * 60)) - (hour * 60);

		SimpleDateFormat sdfShow = new SimpleDateFormat("yyyy년 MM월 dd일");
		String sD = sdfShow.format(d);

		// The same thresholds as getElapsedTime apply, with the date placed in front of the
		// relative part.
		if (day > 7) {
			return sD;
		} else if (day > 0) {
			return String.format("%s(%d일 전)", sD, (int) day);
		} else if (hour > 0) {
			return String.format("%s(%d시간 전)", sD, (int) hour);
		} else if (min > 0) {
			return String.format("%s(%d분 전)", sD, (int) min);
		}

		return "조금 전";

	}

}
