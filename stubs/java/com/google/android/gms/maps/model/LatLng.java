// Stand-in for Google Play services' Maps LatLng: Play services is a host program this machine
// lacks, and the served Maps library is built on AndroidX, which this support-library app is not.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
