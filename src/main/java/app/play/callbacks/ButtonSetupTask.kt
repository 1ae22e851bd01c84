/*
 * Runnable that readies the map controls on the training screen. It wires the map-type button,
 * shows or hides the camera button depending on whether multiplayer is active, and makes the map
 * touch overlay visible. Each view is looked up by id on every run and skipped when absent, so
 * layouts without one of them still work. When showFocus is set, focus visuals are added to both
 * buttons.
 */
package app.play.callbacks

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import focus.FocusEffects
import focus.TintFocusChangeListener

class ButtonSetupTask(
    val manager: PlayActivityHolder,
    val activity: TrainingActivity,
    val showFocus: Boolean) : Runnable {
    override fun run() {
        val button = activity.findViewById<Button>(R.id.button_map_type)
        if (button != null) {
            button.setOnClickListener(MapTypeClickListener(manager, activity))

            if (showFocus) {
                FocusEffects.applyFocusAnimation(button)
            }
            button.visibility = View.VISIBLE
            // Focus is requested only after the button is made visible, since a view that is not
            // visible cannot take focus.
            button.requestFocus()
        }

        // In multiplayer the camera button is set to GONE and gets no click listener, so it takes
        // no space in the layout.
        if (manager.trainingActivity().playManager().multiplayerActive) {
            val camera = activity.findViewById<ImageButton>(R.id.button_map_camera)
            camera?.visibility = View.GONE
        } else {
            val camera = activity.findViewById<ImageButton>(R.id.button_map_camera)
            if (camera != null) {
                camera.setOnClickListener(MapCameraClickListener(manager, activity, showFocus))

                if (showFocus) {
                    // The current tint lists are read before the listener is set, so
                    // TintFocusChangeListener receives the tints the button had before any focus
                    // change.
                    val imageTintList = camera.imageTintList
                    val backgroundTintList = camera.backgroundTintList
                    camera.setOnFocusChangeListener(TintFocusChangeListener(camera, backgroundTintList, imageTintList))
                }

                camera.visibility = View.VISIBLE
            }
        }

        val mapView = manager.trainingActivity().findViewById<ConstraintLayout>(R.id.mapTouchOverlay)
        // A missing or hidden touch overlay is shown if present, and messageType is reset to
        // NONE. An already visible overlay leaves messageType unchanged.
        if (mapView == null || mapView.visibility != View.VISIBLE) {
            val mapView1 = manager.trainingActivity().findViewById<ConstraintLayout>(R.id.mapTouchOverlay)
            mapView1?.visibility = View.VISIBLE
            manager.messageType = PlayActivityHolder.PlayMessageType.NONE
        }
    }
}
