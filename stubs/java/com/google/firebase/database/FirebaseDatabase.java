// Stand-in for Firebase Realtime Database's FirebaseDatabase: Firebase is not served here and
// needs Google Play services, a host program this machine lacks. It keeps only the setting the
// app makes.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase sInstance;

    private boolean mPersistenceEnabled;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public void setPersistenceEnabled(boolean enabled) {
        mPersistenceEnabled = enabled;
    }
}
