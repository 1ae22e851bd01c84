package app.core

import android.content.Context
import android.content.Intent

/**
 * Shares a training or a video as text (its subject and link) through the apps that can send it.
 */
object Reports {
    enum class ReportKind {
        REPORT_VIDEO,
        REPORT_TRAINING,
        REPORT_COMMENT
    }

    /**
     * What is shared: the subject line, the content's id, the id of who shares it and the link.
     */
    data class ReportPayload(
        val subject: String,
        val reportId: String,
        val reportModelId: String,
        val url: String
    )

    /**
     * A send intent whose text is the link, with the subject line; the kind and ids ride along as
     * extras.
     */
    fun buildReportIntent(context: Context, kind: ReportKind, payload: ReportPayload): Intent =
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, payload.subject)
            putExtra(Intent.EXTRA_TEXT, payload.url)
            putExtra("report_kind", kind.name)
            putExtra("report_id", payload.reportId)
            putExtra("report_model_id", payload.reportModelId)
        }
}
