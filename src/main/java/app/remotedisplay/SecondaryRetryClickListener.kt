package app.remotedisplay

import android.view.View
import com.jalrilia.trainingapps.helper.remotedisplay.ActivityQRScanner

/**
 * Second click listener that runs the retry action of [ActivityQRScanner].
 */
class SecondaryRetryClickListener(
    private val activity: ActivityQRScanner
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Runs the same retry action as RetryClickListener, with the target read when clicked.
        activity.onRetryAction(activity.actionTarget())
    }
}
