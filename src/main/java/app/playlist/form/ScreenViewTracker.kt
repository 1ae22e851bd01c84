/*
 * Logs one screen view through ApplicationMonitoring, using the trainings tag when isTrainings is
 * true and the form tag otherwise.
 */
package app.playlist.form

import android.content.Context
import com.jalrilia.training.analytics.ScreenTag
import app.core.ApplicationMonitoring

internal class ScreenViewTracker(
    private val monitoring: ApplicationMonitoring,
    private val context: Context,
    private val isTrainings: Boolean,
) {
    fun track() {
        monitoring.track(context, if (isTrainings) ScreenTag.PLAYLIST_TRAININGS else ScreenTag.PLAYLIST_FORM)
    }
}
