/*
 * Logs a screen view for the current content type's screen tag with a single "sport" parameter set
 * to the sport id; the tag's params are replaced, not merged, before logging.
 */
package app.browse.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.core.ApplicationMonitoring
import analytics.AnalyticsParam
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport

internal suspend fun ScreenTagEffect(
    monitoring: ApplicationMonitoring,
    context: Context,
    contentTypeState: MutableState<JalriliaContent>,
    sportState: MutableState<JalriliaSport>
) {
    val screenTag = contentTypeState.value.screenTag
    val sport = sportState.value
    val params = AnalyticsParam("sport", sport.id)
    val anaParams = setOf(params)
    screenTag.params = anaParams
    monitoring.logScreenView(context, screenTag)
}
