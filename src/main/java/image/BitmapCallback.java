/*
 * Receives the outcome of a bitmap load: the bitmap with its source, a failure with an error
 * drawable, or a placeholder before loading.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface BitmapCallback {

    void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from);

    void onBitmapFailed(Exception e, Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
