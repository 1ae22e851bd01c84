package app.remotedisplay

import android.view.View
import com.jalrilia.trainingapps.helper.remotedisplay.ActivityQRScanner

/**
 * Second click listener that runs the primary action of [ActivityQRScanner].
 */
class SecondaryClickListener(
    private val activity: ActivityQRScanner
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Runs the same primary action as PrimaryClickListener, with the target read when clicked.
        activity.onPrimaryAction(activity.actionTarget())
    }
}
