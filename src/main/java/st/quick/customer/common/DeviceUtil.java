/*
 * Reads device facts: the SIM line number, which never comes back null, and the app's version
 * name, which is delegated to Common.
 */
package st.quick.customer.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	/**
	 * The SIM's line number, or an empty string when there is none or the permission is missing.
	 */
	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			// getLine1Number returns null when the SIM exposes no number.
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getVersionName(Context context) {
		return Common.getApplicationVersion(context);
	}
}
