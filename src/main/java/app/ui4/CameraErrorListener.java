/*
 * Reading listener that logs each reading as a camera error at debug level under a fixed tag.
 */
package app.ui4;

import com.activetheoryinc.sdk.lib.CameraError;
import com.activetheoryinc.sdk.lib.ReadingListener;

import timber.log.Timber;

public final class CameraErrorListener implements ReadingListener {
    @Override
    public final void OnNewReading(Object reading) {
        // A reading that is not a CameraError throws ClassCastException here.
        CameraError cameraError = (CameraError) reading;
        Timber.tag("TalteRixPreviewViewModel");
        Timber.d("CameraError; the data is " + cameraError);
    }
}
