/*
 * Opens the application update link. invoke formats the configured URL and passes it to the
 * UriWriter, then records updateApplicationAction with monitoring. Any exception from these steps
 * is logged and turned into a pending ERROR_ON_OPENING_URI request on the view model's state
 * handler instead of propagating.
 */
package app

import android.content.Context
import com.jalrilia.MainViewModel
import app.core.ApplicationMonitoring
import app.devicedata.ErrorMessages
import config.UrlConfig
import logging.AppLogger
import ui.UriWriter

@Suppress("PrivatePropertyName")
class OpenLinkAction(
    private val uriWriter: UriWriter,
    private val viewModel: MainViewModel,
    private val router: ApplicationMonitoring,
    private val context: Context
): () -> Unit {
    override fun invoke() {
        val viewModel = viewModel
        val monitor = router

        try {
            val appName = ComposableContent.linkFormatter.format(UrlConfig.instance.get().value, null)
            val ctx = viewModel.jalriliaContext
            // Debug builds append the application id to the link
            val env = if (ctx.isDebug) ctx.applicationId else ""
            uriWriter.write(appName + env)

            // Tracking runs only after the write returns without throwing, so a failed open is not
            // recorded.
            monitor.track(context, ActionTypes.updateApplicationAction)
        } catch (e: Exception) {
            AppLogger.logger.log(e)
            viewModel.applicationStateHandler.setPendingRequest(ErrorMessages.create(ErrorType.ERROR_ON_OPENING_URI))
        }
    }
}
