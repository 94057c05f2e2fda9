// Stand-in for Google Play services' Maps CameraPosition: Play services is a host program this
// machine lacks. The point the map is centred on, and its zoom.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
