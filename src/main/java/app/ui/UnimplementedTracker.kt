package app.ui

import android.content.Context
import app.analytics.AnalyticsTag
import app.core.ApplicationMonitoring
import app.core.LogLevel2
import com.jalrilia.training.analytics.ScreenTag

private object UnimplementedTracker : ApplicationMonitoring {
    override fun trackScreen(context: Context, screen: ScreenTag): Unit = TODO("Not yet implemented")

    override fun trackAnalyticsTag(context: Context?, analyticsTag: AnalyticsTag): Unit =
        TODO("Not yet implemented")

    override fun log(log: String, level: LogLevel2): Unit = TODO("Not yet implemented")
    override fun logException(throwable: Throwable): Unit = TODO("Not yet implemented")
}
