// Stand-in for Google Play services' Maps UiSettings: Play services is a host program this
// machine lacks. Keeps the gesture switches of one GoogleMap.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean mScrollGesturesEnabled = true;
    private boolean mZoomGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
        mZoomGesturesEnabled = enabled;
    }
}
