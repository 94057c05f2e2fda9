// Stand-in for Google Play services' OnCompleteListener: Play services is a host program this
// machine lacks; the Firebase stand-ins hand their results back through this.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
