// Stand-in for the simplecropview library (com.isseiaoki:simplecropview): load result callback.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
