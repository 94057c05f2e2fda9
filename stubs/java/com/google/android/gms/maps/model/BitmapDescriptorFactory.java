// Stand-in for Google Play services' Maps BitmapDescriptorFactory: Play services is a host program
// this machine lacks.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
