/*
 * Holds process-wide session values in static fields and offers stateless helpers used across the
 * app: a click-debounce check, dp-to-pixel conversion, app version lookup, MD5 hex hashing,
 * null-tolerant JSON and string reads, a GPS check and number-to-enum mapping. The token, id and
 * mileage getters turn a stored null into an empty string so callers can compare without null
 * checks, while the setters store whatever they receive. The debounce tick is one static value, so
 * calls to isRepeat from different screens within the window also count as repeats.
 */
package st.quick.customer.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class Common {

	/**
	 * Labels for the three mileage modes; gMileageType starts at the none label.
	 */
	public static String MileageType_Coupon = "쿠폰북";
	public static String MileageType_Mileage = "마일리지";
	public static String MileageType_None = "사용안함";

	/*
	 * GLOBAL
	 */
	static String gToken;
	static String gId;
	static String gMileage;
	static String gMileageType = Common.MileageType_None;

	public static String getToken() {
		// Replaces a null token with an empty string and keeps it, so later calls also return the
		// empty string until setToken runs.
		if (gToken == null) {
			gToken = "";
		}
		return gToken;
	}

	public static void setToken(String gToken) {
		Common.gToken = gToken;
	}

	public static String getId() {
		if (gId == null) {
			gId = "";
		}
		return gId;
	}

	public static void setId(String gId) {
		Common.gId = gId;
	}

	public static String getMileage() {
		if (gMileage == null) {
			gMileage = "";
		}
		return gMileage;
	}

	public static void setMileage(String gMileage) {
		Common.gMileage = gMileage;
	}
	
	/**
	 * Unlike the other getters this has no null guard; it starts at the none label but returns
	 * null after setMileageType(null).
	 */
	public static String getMileageType() {
		return gMileageType;
	}

	public static void setMileageType(String gMileageType) {
		Common.gMileageType = gMileageType;
	}

	/*
	 * 클릭 간격을 측정하기 위한 TICK
	 */
	static long mClickTick = 0;

	/**
	 * Returns true when called less than 500 ms after the last accepted call. The first call, and
	 * any later call 500 ms or more after the last accepted one, is accepted and moves the tick
	 * forward. A rejected call leaves the tick unchanged: if a call is accepted at 0 ms, calls at
	 * 300 ms and 450 ms return true, and one at 600 ms returns false.
	 */
	public static boolean isRepeat() {

		/*
		 * 1번 호출 시
		 */
		if (mClickTick == 0) {
			mClickTick = System.currentTimeMillis();
			return false;
		}

		else {
			long curTick = System.currentTimeMillis();
			long diff = curTick - mClickTick;
			if (diff < 500) {
				return true;
			}

			mClickTick = curTick;
			return false;
		}
	}

	/*
	 * DP -> 픽셀
	 */
	public static int convertDpToPixel(Context context, int dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float px = dp * (metrics.density);
		// The cast truncates toward zero, so 10 dp at density 2.75 gives 27.5 and then 27 px.
		return (int) px;
	}

	/**
	 * version string
	 */
	public static String getApplicationVersion(Context context) {
		// Stays empty if the package lookup fails, so callers get an empty string rather than
		// null.
		String app_ver = "";
		try {
			app_ver = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return app_ver;
	}

	/**
	 * String MD5
	 */
	public static String md5(String s) {

		String MD5 = "MD5";

		try {

			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			// The text is turned into bytes with the platform default charset.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Adding 256 forces a three-digit hex number, so dropping the first digit leaves a
				// zero-padded pair: byte 0x0A gives 10+256=266, hex 10a, then 0a.
				hexString.append(Integer.toString((messageDigest[i] & 0xFF)
						+ 256, 16).substring(1));
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when the MD5 algorithm is unavailable; callers then get null.
		return null;

	}

	public static String jsonString(JSONObject j, String key) {

		// Any failure, such as a missing key or a null object, returns an empty string instead of
		// throwing.
		try {
			String str = j.getString(key);
			if (str == null)
				str = "";
			return str;
		} catch (Exception e) {

		}

		return "";
	}

	public static boolean isGpsOn(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		}

		return false;
	}

	public static String addpatisyeon(String text) {
		// text must not be null; a non-empty value gets a slash separator in front so it can be
		// appended to other text, and an empty one adds nothing.
		if (text.length() > 0) {
			return " / " + text;
		}
		return "";
	}

	public enum MONEY_TYPE {
		MONEY_TYPE_NONE, MONEY_TYPE_SUNBUL, MONEY_TYPE_CHAKBUL, MONEY_TYPE_SINYONG, MONEY_TYPE_SONGGUM, MONEY_TYPE_SUGUM
	};

	public static MONEY_TYPE getMoneyType(String type) {
		
		int i =0;
		// Non-numeric or null input falls back to SUNBUL. Only SUNBUL, CHAKBUL and SINYONG can be
		// returned, for codes 1, 2 and 3, and any other number also maps to SUNBUL.
		try{
	 i = Integer.parseInt(type);
		}
	catch(Exception e){
		return MONEY_TYPE.MONEY_TYPE_SUNBUL;
	}

		switch (i) {
			case 1 :
				return MONEY_TYPE.MONEY_TYPE_SUNBUL;
			case 2 :
				return MONEY_TYPE.MONEY_TYPE_CHAKBUL;
			case 3 :
				return MONEY_TYPE.MONEY_TYPE_SINYONG;
		}
	return MONEY_TYPE.MONEY_TYPE_SUNBUL;
	}

	public static String getIdentyPackageName(Context cxt) {
	
	// Removes every occurrence of the literal prefix, not only a leading one; a package name
	// without it comes back unchanged.
	return cxt.getPackageName().replace("com.quickr.", "");	
		
	}
	
	public enum MULGUN_TYPE {
		MULGUN_TYPE_NONE, MULGUN_TYPE_BONGTU, MULGUN_TYPE_SMALLBOX, MULGUN_TYPE_MIDDLEBOX, MULGUN_TYPE_BIGBOX
	};

	public enum SELECT_TYPE {
		SELECT_TYPE_NONE, SELECT_TYPE_NORMAL, SELECT_TYPE_FAST, SELECT_TYPE_ZOZO, SELECT_TYPE_NIGHT
	};

	public enum REPEAT_TYPE {
		REPEAT_TYPE_NONE, REPEAT_TYPE_PYUNDO, REPEAT_TYPE_WANGBOK, REPEAT_TYPE_GYUNGYU
	};

	public enum CAR_TYPE {
		CAR_TYPE_NONE, CAR_TYPE_AUTO, CAR_TYPE_DAMAS, CAR_TYPE_RABO, CAR_TYPE_BAN, CAR_TYPE_SUBWAY, CAR_TYPE_TRUK, CAR_TYPE_MOONSEO
	};

	public enum CAR_TON {
		CAR_TON_NONE, CAR_TON_1, CAR_TON_2, CAR_TON_3
	};

	/**
	 * null "null" 처리
	 */
	public static String getEmptyString(String s) {
		
		// Treats the literal text null, which is what formatting a null into a string produces,
		// the same as a real null.
		if(s == null || TextUtils.equals(s, "null")) {
			return "";
		}
		
		return s;
	}
}
