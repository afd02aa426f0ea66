// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which is not
// served from Maven Central. Only the file download the app uses; the work is handed to OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    /** Starts building a download of url into dirPath/fileName. */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
