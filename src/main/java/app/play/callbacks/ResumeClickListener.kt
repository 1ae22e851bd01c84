package app.play.callbacks

import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.MapFragment

/**
 * Click listener for the map.
 * Clears the fragment's camera-moved flag and resets the zoom when autozoom is disabled.
 */
class ResumeClickListener(val fragment: MapFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicking the map clears the user-moved camera flag. Zoom is reset only when autozoom is
        // off.
        fragment.cameraMovedByUser = false
        if (!fragment.autoZoomEnabled) {
            fragment.resetZoom()
        }
    }
}
