// Stand-in for Google Play services' Maps OnMapReadyCallback: Play services is a host program
// this machine lacks.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
