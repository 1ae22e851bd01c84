/*
 * Compose disposable-effect result that releases the held media resource when the effect is
 * disposed, either on leaving composition or on a change of its keys.
 */
package app;

import androidx.compose.runtime.DisposableEffectResult;

import media.MediaResource;

public final class ResourceDisposer implements DisposableEffectResult {
    public final MediaResource resource;

    public ResourceDisposer(MediaResource resource) {
        this.resource = resource;
    }

    @Override
    public final void dispose() {
        this.resource.release();
    }
}
