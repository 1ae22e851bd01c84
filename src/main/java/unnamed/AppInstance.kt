package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The app's running main screen, for the older code that has no context of its own. The callers
 * say no more of its job than this: [forActivity] names the screen, [configure] and [start] make it
 * the current one. The screen is held weakly, so a finished one is not kept.
 */
class AppInstance private constructor() {

    private var pending: WeakReference<Activity>? = null

    var currentActivity: WeakReference<Activity>? = null
        private set

    fun forActivity(activity: Activity): AppInstance {
        pending = WeakReference(activity)
        return this
    }

    fun configure(): AppInstance = this

    fun start() {
        currentActivity = pending
    }

    companion object {
        private val INSTANCE = AppInstance()

        @JvmStatic
        fun getInstance(): AppInstance = INSTANCE
    }
}
