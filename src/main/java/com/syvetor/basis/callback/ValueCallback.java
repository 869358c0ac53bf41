/*
 * A one-method callback; requestStepData uses it to deliver step totals.
 */
package com.syvetor.basis.callback;

public interface ValueCallback<T> {
    void onResult(T value);
}
