/*
 * Logs a warning when a location task fails; the exception is neither logged nor rethrown.
 */
package app.mapsearch;

import com.google.android.gms.tasks.OnFailureListener;

import logging.AppLogger;

public final class LocationFailureListener implements OnFailureListener {
    public LocationFailureListener() {
    }

    @Override
    public final void onFailure(Exception e) {
        AppLogger.logger.warn("On location failed");
    }
}
