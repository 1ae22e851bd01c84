/*
 * Click handler that opens the remote-display FAQ in the current locale's language, then records
 * an open-link action tagged FAQ_REMOTE_DISPLAY. It is a () -> Unit, so it can be passed straight
 * to onClick. Any exception is logged and swallowed, and tracking is skipped if opening fails.
 */
package app.dialog

import android.content.Context
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.intl.Locale
import analytics.AnalyticsParam
import app.ActionTypes
import common.WebPage
import logging.AppLogger
import app.core.ApplicationMonitoring

class RemoteDisplayFaqLoader(
    private val state: UriHandler,
    private val tracker: ApplicationMonitoring,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        try {
            // Open the FAQ page, then record the click
            val url = WebPage.FAQ_REMOTE_DISPLAY.url(
                Locale.current.language,
                null
            )
            state.openUri(url)
            val openLinkAction = ActionTypes.openLinkAction
            val analytics = setOf(AnalyticsParam("value", "FAQ_REMOTE_DISPLAY"))
            openLinkAction.extra = analytics
            tracker.logEvent(context, openLinkAction)
        } catch (e: Exception) {
            AppLogger.logger.error(e)
        }
    }
}
