/*
 * Test helper kept in the package of Common, PreferenceUtil, DBManager and UIUtil so that it can
 * assign their static fields directly.
 */
package st.quick.customer.common;

import java.lang.reflect.Field;

import st.quick.customer.data.SDKConfig;

/** The app's static state that a new process would start without. */
public final class Statics {

	/**
	 * Before each test: the preferences and database helper of the test's new files, no dialogs of an earlier test,
	 * none of the codes that the app keeps in SDKConfig and Common.
	 */
	public static void reset() throws ReflectiveOperationException {
		// Cleared by reflection, since the field is not accessible from here.
		Field preference = PreferenceUtil.class.getDeclaredField("_preference");
		preference.setAccessible(true);
		preference.set(null, null);
		SDKConfig.getInstance().setMCode(null);
		SDKConfig.getInstance().setCcode(null);
		SDKConfig.getInstance().setToken(null);
		Common.gToken = Common.gId = Common.gMileage = null;
		Common.gMileageType = Common.MileageType_None;
		DBManager.gDBman = null;
		UIUtil.mProgressDialog = null;
		UIUtil.mAlertDialog = null;
		clicked();
	}

	/** The repeat guard (Common.isRepeat) reads the wall clock: this is the 500 ms a user's next tap comes after. */
	public static void clicked() {
		Common.mClickTick = 0;
	}
}
