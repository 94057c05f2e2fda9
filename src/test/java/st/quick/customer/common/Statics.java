package st.quick.customer.common;

/** The app's static state that a new process would start without. */
public final class Statics {

	/** Before each test: a new database helper for the test's new files, no dialogs of an earlier test. */
	public static void reset() {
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
