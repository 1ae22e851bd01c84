package unnamed

import android.content.Context

/**
 * Holds the application context and the handler of the older background services, set up by the
 * main screen on start.
 */
class ServiceRegistry private constructor() {

    var context: Context? = null
        private set

    var handler: ServiceHandler? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val INSTANCE = ServiceRegistry()

        @JvmStatic
        fun getInstance(): ServiceRegistry = INSTANCE
    }
}
