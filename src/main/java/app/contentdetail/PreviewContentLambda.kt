/*
 * Shows the ranking empty state; ContentDetailSingletons exposes it as previewContent.
 */
package app.contentdetail

import androidx.compose.runtime.Composable
import app.ui.RankingEmptyState

object PreviewContentLambda {
    @Composable
    operator fun invoke() {
        RankingEmptyState()
    }
}
