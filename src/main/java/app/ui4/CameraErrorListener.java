package app.ui4;

import com.activetheoryinc.sdk.lib.CameraError;
import com.activetheoryinc.sdk.lib.ReadingListener;

public final class CameraErrorListener implements ReadingListener {
    @Override
    public final void OnNewReading(Object reading) {
        // Any reading that is not a CameraError throws ClassCastException here.
        CameraError cameraError = (CameraError) reading;
        Gi.a_2.b_2 logger = Gi.a_2.a;
        logger.n("TalteRixPreviewViewModel");
        logger.a("CameraError; the data is " + cameraError);
    }
}
