/*
 * Logs at debug level when a location task is cancelled; nothing else reacts.
 */
package app.mapsearch;

import com.google.android.gms.tasks.OnCanceledListener;

import logging.AppLogger;

public final class LocationCancelListener implements OnCanceledListener {
    public LocationCancelListener() {
    }

    @Override
    public final void onCanceled() {
        AppLogger.logger.debug("On location cancelled");
    }
}
