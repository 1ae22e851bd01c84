package unnamed

import com.jalrilia.trainingapps.helper.BottomNavigationActivity

/**
 * The main screen's start-up work: [start] listens for the user, [refresh] fetches the user and
 * the subscription again, [register] registers the device for push messages.
 */
class StartupTasks(
    private val callback: StartupTasksCallback,
    private val activity: BottomNavigationActivity
) {

    fun start() {
        UserManager.requestListener = callback
    }

    fun refresh() {
        UserManager.fetchUser()
    }

    fun register() {
        activity.registerDeviceInfo()
    }
}
