// Stand-in for Google Play services' Task: Play services is a host program this machine lacks.
// The Firebase stand-ins finish their work at once, so a Task here is always already complete.
package com.google.android.gms.tasks;

public class Task<T> {
    private final boolean mSuccessful;

    public Task(boolean successful) {
        mSuccessful = successful;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    /**
     * The task is already complete, so the listener is called right away.
     */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
