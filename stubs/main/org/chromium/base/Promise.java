// Small working replacement for Chromium's org.chromium.base.Promise (not served by any registry):
// a promise that is fulfilled or rejected once, and delivers that outcome to each callback whether
// the outcome arrives before or after the callback is added.
package org.chromium.base;

import java.util.ArrayList;
import java.util.List;

public class Promise<T> {
    private enum State { PENDING, FULFILLED, REJECTED }

    private State state = State.PENDING;
    private T result;
    private Exception rejectReason;
    private final List<Callback<T>> fulfillCallbacks = new ArrayList<>();
    private final List<Callback<Exception>> rejectCallbacks = new ArrayList<>();

    public void then(Callback<T> onFulfilled, Callback<Exception> onRejected) {
        State now;
        synchronized (this) {
            now = state;
            if (now == State.PENDING) {
                fulfillCallbacks.add(onFulfilled);
                rejectCallbacks.add(onRejected);
                return;
            }
        }
        if (now == State.FULFILLED) {
            onFulfilled.onResult(result);
        } else {
            onRejected.onResult(rejectReason);
        }
    }

    /** A promise of function's value for this promise's result; a rejection, or a throw, rejects it. */
    public <R> Promise<R> then(Function<T, R> function) {
        Promise<R> promise = new Promise<>();
        then(value -> {
            R mapped;
            try {
                mapped = function.apply(value);
            } catch (Exception e) {
                promise.reject(e);
                return;
            }
            promise.fulfill(mapped);
        }, promise::reject);
        return promise;
    }

    public void fulfill(T value) {
        List<Callback<T>> callbacks;
        synchronized (this) {
            if (state != State.PENDING) {
                throw new IllegalStateException("Promise is already " + state);
            }
            state = State.FULFILLED;
            result = value;
            callbacks = new ArrayList<>(fulfillCallbacks);
            fulfillCallbacks.clear();
            rejectCallbacks.clear();
        }
        for (Callback<T> callback : callbacks) {
            callback.onResult(value);
        }
    }

    public void reject(Exception reason) {
        List<Callback<Exception>> callbacks;
        synchronized (this) {
            if (state != State.PENDING) {
                throw new IllegalStateException("Promise is already " + state);
            }
            state = State.REJECTED;
            rejectReason = reason;
            callbacks = new ArrayList<>(rejectCallbacks);
            fulfillCallbacks.clear();
            rejectCallbacks.clear();
        }
        for (Callback<Exception> callback : callbacks) {
            callback.onResult(reason);
        }
    }
}
