package unnamed

import com.jalrilia.training.user.UserObject

/** Once the user is fetched at start-up, crash reports name them. */
class StartupTasksCallback : UserManager.RequestListener {
    override fun onUserFetched(user: UserObject?) {
        if (user != null) {
            CrashReporter.getInstance().setUserId(user.id.toString())
        }
    }
}
