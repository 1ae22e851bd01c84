/*
 * SettingsListener with only an empty constructor and no methods of its own.
 */
package app.core2;

import api.callbacks.SettingsListener;

public final class NoOpListener implements SettingsListener {
    public NoOpListener() {
    }
}
