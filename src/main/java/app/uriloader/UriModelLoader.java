/*
 * Glide model loader that turns MediaStore image URIs into InputStreams through Glide's
 * ThumbFetcher, but only for requests that MediaStoreUtil rates as thumbnail-sized; for other
 * sizes it returns no load data, so other loaders can serve the request. The Factory builds a new
 * loader on each build call.
 */
package app.uriloader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class UriModelLoader implements ModelLoader<Uri, InputStream> {

    private final Context context;

    public UriModelLoader(Context context) {
        // The application context is kept, so the loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            Uri model,
            int width,
            int height,
            Options options
    ) {
        // No load data when the requested size does not pass the size check
        if (!MediaStoreUtil.isThumbnailSize(width, height)) {
            return null;
        }

        // The cache key is the URI alone, so equal URIs share a cache key.
        return new LoadData<>(
                new ObjectKey(model),
                ThumbFetcher.buildImageFetcher(context, model)
        );
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory registry) {
            // Uses the context given to the Factory; the loader itself converts it to the
            // application context.
            return new UriModelLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
