// Small working replacement for Chromium's org.chromium.base.Callback (not served by any registry).
package org.chromium.base;

public interface Callback<T> {
    void onResult(T result);
}
