/*
 * Answers through a Handler on the main looper and one LocationListener whose done flag lets only
 * its first trigger through. That trigger is either a real update, or the posted runnable that
 * replays the cached fix, or null, after wait ms.
 */
package st.quick.customer.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * One-shot current position. The newest last known fix of the enabled providers is handed over
 * at once; without one, the first update is waited for up to TIMEOUT ms. gotLocation runs once,
 * on the main thread, with null when no fix came.
 */
public class MyLocation {

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	static final long TIMEOUT = 10000;

	public void getLocation(Context context, final LocationResult result) {
		final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		final Handler handler = new Handler(Looper.getMainLooper());

		final LocationListener listener = new LocationListener() {
			// Read and written only on the main thread, since updates and the runnable both run on
			// the main looper.
			boolean done = false;

			@Override
			public void onLocationChanged(final Location location) {
				if (done) return;
				done = true;
				// Cancels the pending runnable, so a real update that arrives before the timeout
				// is not followed by a second call.
				handler.removeCallbacksAndMessages(null);
				lm.removeUpdates(this);
				result.gotLocation(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};

		Location last = null;
		long wait = 0;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				// Keeps the fix with the largest getTime; for example, a 5 s old network fix beats
				// a 10 min old GPS one.
				if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
			}
			if (last == null) {
				for (String provider : lm.getProviders(true)) {
					lm.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
					// Set inside the loop, so with no enabled provider wait stays 0 and null is
					// delivered at once.
					wait = TIMEOUT;
				}
			}
		} catch (SecurityException e) {
			last = null;
			wait = 0;
		}

		final Location found = last;
		// Posted even for a cached fix, so gotLocation always runs on a later main-looper turn,
		// never inside getLocation.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(found);
			}
		}, wait);
	}
}
