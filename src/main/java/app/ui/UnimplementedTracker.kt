package app.ui

import android.content.Context
import sync.CrossProcessLock
import app.core.ApplicationMonitoring
import app.core.LogLevel
import com.jalrilia.training.analytics.ScreenTag

private object UnimplementedTracker : ApplicationMonitoring {
    override fun logScreenView(context: Context, screen: ScreenTag): Unit = TODO("Not yet implemented")

    override fun logEvent(context: Context?, analyticsTag: CrossProcessLock): Unit =
        TODO("Not yet implemented")

    override fun log(log: String, level: LogLevel): Unit = TODO("Not yet implemented")
    override fun recordException(throwable: Throwable): Unit = TODO("Not yet implemented")
}
