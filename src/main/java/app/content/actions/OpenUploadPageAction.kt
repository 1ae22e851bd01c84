/*
 * Logs the fixed upload page URL and hands it, with the possibly null context, to AppUtils.openUri
 * each time it is invoked.
 */
package app.content.actions

import android.content.Context
import app.core2.AppUtils
import logging.AppLogger

private const val UPLOAD_PAGE_URL = "https://www.trainer.example/upload"

@Suppress("MemberVisibilityCanBePrivate")
internal class OpenUploadPageAction(
    private val context: Context?,
) : () -> Unit {
    override fun invoke() {
        val url = UPLOAD_PAGE_URL
        AppLogger.logger.i("Url is " + url)
        AppUtils.openUri(context, url)
    }
}
