/*
 * Base for an image load request bound to a target object. The target is held through a weak
 * reference registered on the dispatcher's reference queue. Each reference carries its action, so
 * once the target is collected the queued reference leads back to the action. Subclasses deliver
 * the outcome through complete or error.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class Action<T> {

    public static final class TargetReference<M> extends WeakReference<M> {
        /**
         * Lets code that polls the reference queue find which action lost its target.
         */
        public final Action action;

        public TargetReference(Action r, final M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            action = r;
        }
    }

    public final ImageLoader dispatcher;
    public final Request2 request;
    public final TargetReference target;
    public final boolean skipMemoryCache;
    public final String tag;
    public final Object token;

    public final int placeholderResId = 0;
    public final Drawable errorDrawable = null;
    public final int loadingResId = 0;
    public final int errorResId = 0;

    public boolean paused;
    public boolean cancelled;

    public Action(ImageLoader dispatcher, Object target, Request2 request, String tag, boolean skipMemoryCache) {
        this.dispatcher = dispatcher;
        this.request = request;
        // When a target is given, dispatcher must be non-null because its reference queue is read.
        this.target = target == null ? null : new TargetReference(this, target, dispatcher.referenceQueue);
        this.skipMemoryCache = skipMemoryCache;
        this.tag = tag;
        this.token = this;
    }

    public void cancel() {
        // Only marks the action; nothing here stops a load already under way.
        cancelled = true;
    }

    public abstract void complete(Bitmap bitmap, ImageLoader.LoadedFrom from);

    public abstract void error(Exception e);

    public final T getTarget() {
        Reference reference = target;
        // Null both when no target was given and when the target has been collected.
        return (T) (reference == null ? null : reference.get());
    }
}
