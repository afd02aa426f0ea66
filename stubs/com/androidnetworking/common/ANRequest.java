// Stand-in for Fast Android Networking (com.androidnetworking.common.ANRequest). Downloads go
// through OkHttp; the listener is called on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    /**
     * This stub sends every download through one default OkHttpClient, whereas the real library
     * can be given a custom OkHttpClient through AndroidNetworking.initialize.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final String dirPath;
    private final String fileName;

    private ANRequest(DownloadBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    public void startDownload(final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> listener.onError(new ANError("Bad url: " + url, e)));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError(e.getMessage(), e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    ResponseBody body = r.body();
                    if (!r.isSuccessful() || body == null) {
                        int code = r.code();
                        main.post(() -> listener.onError(new ANError("HTTP " + code, null)));
                        return;
                    }
                    File dir = new File(dirPath);
                    if (!dir.exists()) dir.mkdirs();
                    File target = new File(dir, fileName);
                    // Written beside the target first, so a broken transfer never leaves a
                    // half file under the final name.
                    File part = new File(dir, fileName + ".part");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                    }
                    if (target.exists()) target.delete();
                    if (!part.renameTo(target)) throw new IOException("Cannot write " + target);
                    main.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    main.post(() -> listener.onError(new ANError(e.getMessage(), e)));
                }
            }
        });
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
