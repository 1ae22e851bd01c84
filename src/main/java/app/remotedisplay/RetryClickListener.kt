package app.remotedisplay

import android.view.View
import com.jalrilia.trainingapps.helper.remotedisplay.ActivityQRScanner

/**
 * Click listener that runs the retry action of [ActivityQRScanner].
 */
class RetryClickListener(
    private val activity: ActivityQRScanner
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The target is read at click time, so later changes are followed.
        activity.onRetryAction(activity.actionTarget())
    }
}
