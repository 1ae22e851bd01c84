/*
 * Logs one screen view using the content type's screen tag, and adds a content_category parameter
 * when a category is given.
 */
package com.jalrilia.contentdetails

import android.content.Context
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory
import app.core.ApplicationMonitoring
import kotlinx.coroutines.CoroutineScope
import analytics.AnalyticsParam

internal class ScreenTagEffect(
    private val contentType: ContentType,
    private val category: JalriliaContentCategory?,
    private val analytics: ApplicationMonitoring,
    private val context: Context,
) {
    suspend fun run(scope: CoroutineScope) {
        val tag = ContentType.typeOf(contentType).screenTag
        // Assigning params replaces whatever set the tag held, and with no category the tag is
        // logged as returned.
        category?.let { tag.params = setOf(AnalyticsParam("content_category", category)) }
        analytics.logScreenView(context, tag)
    }
}
