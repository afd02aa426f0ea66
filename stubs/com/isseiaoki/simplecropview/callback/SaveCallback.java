// Stand-in for the simplecropview library (com.isseiaoki:simplecropview): save result callback.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri uri);

    void onError(Throwable e);
}
