package unnamed

import android.view.View
import com.jalrilia.trainingapps.helper.BottomNavigationActivity

/** Shows or hides the badge of the app bar's notifications item; runs on the UI thread. */
class NotificationsRefresher(
    private val activity: BottomNavigationActivity,
    private val showBadge: Boolean
) : Runnable {

    override fun run() {
        activity.badgeImage?.visibility = if (showBadge) View.VISIBLE else View.GONE
    }
}
