// Stand-in for MobSDK's OperationCallback, written from this app's callers.
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T result) {
    }

    public void onFailure(Throwable t) {
    }
}
