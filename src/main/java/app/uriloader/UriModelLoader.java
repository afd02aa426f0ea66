package app.uriloader;

import android.content.Context;
import android.net.Uri;

import f3.n_2;
import f3.o_2;
import f3.r_2;

import java.io.InputStream;

public class UriModelLoader implements n_2<Uri, InputStream> {

    private final Context context;

    public UriModelLoader(Context context) {
        // Keeps the application context, not the one passed in, so the loader does not hold an
        // Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean b(Uri uri) {
        return a3.b_2.a(uri);
    }

    @Override
    public n_2.a_2<InputStream> a(
            Uri model,
            int width,
            int height,
            z2.e_2 options
    ) {
        // No load data when the requested size does not pass the size check
        if (!a3.b_2.d(width, height)) {
            return null;
        }

        return new n_2.a_2<>(
                new u3.d_2(model),
                a3.c_2.f(context, model)
        );
    }

    public static class Factory implements o_2<Uri, InputStream> {

        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<Uri, InputStream> b(r_2 registry) {
            // Every call builds a new loader with the factory's context; the registry argument is
            // not used.
            return new UriModelLoader(context);
        }
    }
}
