// Stand-in for Google Play services' Maps BitmapDescriptor: Play services is a host program this
// machine lacks. It only remembers the drawable resource that makes up the marker icon.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
