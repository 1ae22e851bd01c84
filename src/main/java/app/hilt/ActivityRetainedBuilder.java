package app.hilt;

import dagger.hilt.android.internal.managers.ComponentSupplier;

/**
 * Builds the application's component once, for its {@link ActivityRetainedComponentManager}
 * (Hilt's component supplier).
 */
public interface ActivityRetainedBuilder extends ComponentSupplier {
}
