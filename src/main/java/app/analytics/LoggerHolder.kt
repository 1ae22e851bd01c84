package app.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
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

        /** The provided monitoring, as screens read it (LoggerHolder.current). */
        val current: ApplicationMonitoring
            @Composable @ReadOnlyComposable get() = logger.current

}

/** The same local as [LoggerHolder.logger], under the name most screens read it by. */
val LocalApplicationMonitoring = LoggerHolder.logger
