// Stand-in for Google Play services' Task (not served here): a task that is already done, well or with an exception.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        // Calls back at once on this thread; Play services posts listeners to the main thread.
        listener.onComplete(this);
        return this;
    }
}
