// Stand-in for Google Play services' Maps Marker: Play services is a host program this machine
// lacks. A marker placed on the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public class Marker {
    private final LatLng mPosition;

    public Marker(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
