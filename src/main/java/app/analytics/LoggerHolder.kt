package app.analytics

import androidx.compose.runtime.staticCompositionLocalOf
import app.core.ApplicationMonitoring

object LoggerHolder {

        /**
         * Static local: with no provider, LogDispatcher is used, and changing the provided value
         * recomposes the whole subtree below it.
         */
        val logger = staticCompositionLocalOf<ApplicationMonitoring> {
            LogDispatcher
        }

}
