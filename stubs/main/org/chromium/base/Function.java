// Small working replacement for Chromium's org.chromium.base.Function (not served by any registry).
package org.chromium.base;

public interface Function<T, R> {
    R apply(T argument);
}
