package app.equipment.details

import android.view.View
import android.widget.ImageButton
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

/**
 * Click listener that toggles the avatar display, updates the button on the UI thread
 * and refreshes the map once the avatar is shown.
 */
class ImmersionToggleClickListener(
    private val fragment: PlayFragment,
    private val button: ImageButton
) : View.OnClickListener {

    /**
     * Clicks arrive on the UI thread, so runOnUiThread runs the updater at once, before
     * avatarShown is flipped below.
     */
    override fun onClick(v: View) {
        (fragment.requireActivity() as TrainingActivity).runOnUiThread(
            ImmersionButtonUpdater(v, fragment, button)
        )

        fragment.avatarShown = !fragment.avatarShown

        // The map is refreshed only when the avatar has just been shown.
        if (fragment.avatarShown) {
            fragment.mapFragment?.scheduleRefresh()
        }
    }
}
