/*
 * Attaches the activity's badge view to its profile item view.
 */
package app.play.listeners

import com.jalrilia.trainingapps.helper.BottomNavigationActivity

class ProfileBadgeRunnable(private val activity: BottomNavigationActivity) : Runnable {
    private val visible = true
    override fun run() {
        if (visible) {
            // The parent check avoids adding a view that already has a parent, which Android
            // rejects; both !! throw if unset.
            if (activity.badge!!.parent == null) activity.profileItem!!.addView(activity.badge)
        } else {
            activity.profileItem!!.removeView(activity.badge)
        }
    }
}
