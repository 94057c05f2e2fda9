// Stand-in for Google Play services' ConnectionResult: Play services is a host program this
// machine lacks, so the app gets this plain replacement. Only the result code the app checks.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
