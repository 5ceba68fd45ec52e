// Stand-in for the lazy singleton holder of the wcc common SDK.
package com.wcc.common.util;

public abstract class Singleton<T> {

    private volatile T instance;

    protected abstract T createInstance();

    public final T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = createInstance();
                    instance = result;
                }
            }
        }
        return result;
    }
}
