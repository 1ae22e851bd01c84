package registry

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The activities that registered themselves (the main activity on create), held weakly so that a
 * destroyed one is not kept.
 */
class ActivityRegistry private constructor() {
    private val activities = mutableListOf<WeakReference<Activity>>()

    fun register(activity: Activity) {
        activities.removeAll { it.get() == null }
        activities += WeakReference(activity)
    }

    companion object {
        private val instance = ActivityRegistry()

        @JvmStatic
        fun getInstance(): ActivityRegistry = instance
    }
}
