package app.play.callbacks

import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.MapFragment
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import androidx.core.content.res.ResourcesCompat

/**
 * Runnable that updates the icon of the mode button (map autozoom or play pause/resume).
 * Receives a Fragment and a mode parameter to determine which button to update.
 * - mode 0: map autozoom toggle in MapFragment
 * - any other mode: mode button in PlayFragment
 */
class ButtonIconUpdater(val fragment: Fragment, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val mapFragment = fragment as MapFragment
                // Shows a down arrow when autozoom is on and a right arrow when it is off. A
                // missing button throws, since the lookup is not null-checked.
                mapFragment.rootLayout().findViewById<ImageButton>(R.id.buttonDefaultZoom)
                    .setImageResource(
                        if (mapFragment.autoZoomEnabled) R.drawable.ic_arrow_down else R.drawable.ic_arrow_right
                    )
            }
            else -> {
                // The play button always gets the pause icon, whatever the current play state.
                val playFragment = fragment as PlayFragment
                val view = playFragment.view
                // The view is null when the fragment has no view, and the update is then skipped.
                if (view != null) {
                    val buttonMode = view.findViewById<ImageButton>(R.id.buttonMode)
                    if (buttonMode != null) {
                        buttonMode.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                playFragment.getResources(),
                                R.drawable.ic_pause_2,
                                null
                            )
                        )
                    }
                }
            }
        }
    }
}
