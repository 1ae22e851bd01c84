package app.remotedisplay

import android.view.View
import com.jalrilia.trainingapps.helper.remotedisplay.ActivityQRScanner

/**
 * Click listener that runs the primary action of [ActivityQRScanner].
 */
class PrimaryClickListener(
    private val activity: ActivityQRScanner
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The target is read at click time, so later changes are followed.
        activity.onPrimaryAction(activity.actionTarget())
    }
}
