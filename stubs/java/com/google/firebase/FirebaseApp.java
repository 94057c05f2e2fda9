// Stand-in for Firebase's FirebaseApp: Firebase is not served here and needs Google Play
// services, a host program this machine lacks. No Firebase app is ever set up, so the list of
// apps is empty.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private FirebaseApp() {
    }

    public static List<FirebaseApp> getApps(Context context) {
        return new ArrayList<>();
    }
}
