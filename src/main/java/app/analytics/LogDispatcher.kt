/*
 * Routes the app's monitoring calls to two sinks: the local AppLogger and Firebase. Exceptions and
 * log lines go to both the logger and Crashlytics, while events and screen views go only to
 * Firebase Analytics. The object holds no state of its own, and each call fetches the Firebase
 * instance it needs.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import analytics.toBundle
import app.core.ApplicationMonitoring
import app.core.LogLevel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jalrilia.training.analytics.ScreenTag
import logging.AppLogger
import sync.CrossProcessLock
import java.io.IOException

object LogDispatcher : ApplicationMonitoring {

    /** This dispatcher, under the name that the screens call it by. */
    val instance: LogDispatcher
        get() = this

    /**
     * The throwable is written to the local log and also recorded in Crashlytics as a non-fatal
     * report.
     */
    override fun recordException(throwable: Throwable) {
        AppLogger.error(throwable)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    override fun log(
        log: String,
        level: LogLevel
    ) {
        when (level) {
            LogLevel.Debug -> AppLogger.debug(log)
            LogLevel.Error -> AppLogger.error(log)
            LogLevel.Info -> AppLogger.info(log)
            LogLevel.Verbose -> AppLogger.verbose(log)
            LogLevel.Warn -> AppLogger.warn(log)
        }
        // This runs for every level, so Crashlytics keeps Debug and Verbose lines too.
        FirebaseCrashlytics.getInstance().log(log)
    }

    @Deprecated("Crash reporter should add all logs automatically to crash report. Use crash report")
    fun setPage(page: String) {
        // A custom key is overwritten on each call, so a crash report shows only the last page
        // set.
        FirebaseCrashlytics.getInstance().setCustomKey(CURRENT_ACTIVITY, page)
    }

    override fun logEvent(
        context: Context?,
        analyticsTag: CrossProcessLock
    ) {
        // A null context makes the call a silent no-op; unlike an empty tag, it logs no warning.
        context ?: return
        try {
            // The tag's string value is the event name, and an empty name is not sent. Each param
            // is turned into a Bundle and merged in order, so a later param with the same key
            // replaces an earlier one.
            if (analyticsTag.valueAsString().isNotEmpty()) {
                FirebaseAnalytics.getInstance(context).logEvent(
                    analyticsTag.valueAsString(),
                    Bundle().apply {
                        analyticsTag.params.forEach {
                            putAll(it.toBundle())
                        }
                    }
                )
            } else {
                AppLogger.warn("Event tag is empty")
            }
        } catch (e: IOException) {
            AppLogger.warn("FirebaseManager::setEvent throw an exception", e)
        }
    }

    override fun logScreenView(
        context: Context,
        screen: ScreenTag
    ) {
        // The screen value fills both the screen-name and screen-class params of the screen_view
        // event. Params are merged afterwards, so a param using either key would replace them.
        if (screen != ScreenTag.UNKNOWN && screen.value.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.value)
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screen.value)
            screen.params.forEach {
                bundle.putAll(it.toBundle())
            }
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        } else {
            AppLogger.warn("Screen tag is empty or unknown")
        }
    }

    private const val CURRENT_ACTIVITY = "Current page "
}
