/*
 * Action whose target is a BitmapCallback, passing a finished bitmap or an error to it only if the
 * callback has not been collected.
 */
package image;

import android.graphics.Bitmap;

public final class BitmapTarget extends Action<BitmapCallback> {

    public BitmapTarget(ImageLoader dispatcher, Object target, Request2 request, String tag, boolean skipMemoryCache) {
        super(dispatcher, target, request, tag, skipMemoryCache);
    }

    @Override
    public final void complete(final Bitmap result, final ImageLoader.LoadedFrom from) {

        // A null bitmap breaks the contract of complete and is not turned into a failure.
        if (result == null)
            throw new AssertionError(String.format("Attempted to complete action with no result!\n%s", this));

        BitmapCallback target = getTarget();
        if (target != null) {
            target.onBitmapLoaded(result, from);
            // Checked after the callback returns, so a callback that recycles the bitmap fails at
            // once.
            if (result.isRecycled()) {
                throw new IllegalStateException("Target callback must not recycle bitmap!");
            }
        }
    }

    @Override
    public final void error(Exception exception) {
        BitmapCallback target = getTarget();
        if (target != null) {
            // A nonzero error resource id takes precedence over errorDrawable.
            if (errorResId != 0) {
                target.onBitmapFailed(exception, dispatcher.context.getResources().getDrawable(errorResId));
            } else {
                target.onBitmapFailed(exception, errorDrawable);
            }
        }
    }
}
