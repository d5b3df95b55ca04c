// Stand-in for Google Play services' Task: a task that has already finished with a result, a failure or a cancel.
// A listener added to it is called once, on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception exception;
    private final boolean canceled;

    private Task(T result, Exception exception, boolean canceled) {
        this.result = result;
        this.exception = exception;
        this.canceled = canceled;
    }

    public static <T> Task<T> success(T result) {
        return new Task<>(result, null, false);
    }

    public static <T> Task<T> failure(Exception exception) {
        return new Task<>(null, exception, false);
    }

    public static <T> Task<T> canceled() {
        return new Task<>(null, null, true);
    }

    public boolean isSuccessful() {
        return exception == null && !canceled;
    }

    public T getResult() {
        if (canceled) {
            // Play services throws CancellationException for a canceled task, not
            // IllegalStateException.
            throw new IllegalStateException("Task is canceled");
        }
        if (exception != null) {
            // Play services wraps the failure in RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        return getResult();
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return post(() -> listener.onComplete(this));
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The activity is ignored; Play services removes such a listener when that activity stops.
        return addOnCompleteListener(listener);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return isSuccessful() ? post(() -> listener.onSuccess(result)) : this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return exception != null ? post(() -> listener.onFailure(exception)) : this;
    }

    public Task<T> addOnCanceledListener(OnCanceledListener listener) {
        return canceled ? post(listener::onCanceled) : this;
    }

    private Task<T> post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
        return this;
    }
}
