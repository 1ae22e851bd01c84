package app.hilt;

import app.hilt.generated.GeneratedComponentProvider;

/**
 * Lazily creates the application's component from the application's component supplier.
 */
public final class ActivityRetainedComponentManager implements GeneratedComponentProvider {
    public final Object lock = new Object();

    public final ActivityRetainedBuilder builder;
    public volatile Object component;

    public ActivityRetainedComponentManager(ActivityRetainedBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final Object getGeneratedComponent() {
        // Double-checked on the volatile field, so concurrent calls build only one
        // component per manager.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = builder.get();
                }
            }
        }
        return component;
    }
}
