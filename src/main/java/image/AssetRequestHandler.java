package image;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import bytestream.Source;
import streamutil.Streams;

import java.io.IOException;

public final class AssetRequestHandler extends RequestHandler {

    public AssetManager assetManager;
    public final Context context;
    public final Object lock = new Object();

    public AssetRequestHandler(Context ctx) {
        context = ctx;
    }

    @Override
    public final boolean canHandleRequest(Request2 data) {
        Uri uri = data.uri;
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public final Result2 load(Request2 data, int counter) throws IOException {

        if(assetManager == null) {
            // The AssetManager is fetched lazily under the lock and checked again inside it, so
            // concurrent first loads fetch it once.
            synchronized (lock) {
                if(assetManager == null) {
                    assetManager = context.getAssets();
                }
            }
        }

        String path = data.uri.toString();
        path = path.substring("file:///android_asset/".length());
        Source source = Streams.source(assetManager.open(path));
        return new RequestHandler.Result2(source, ImageLoader.LoadedFrom.DISK);
    }
}
