/*
 * Holds two composable slot lambdas: one renders a content card for completed activities in the
 * activities category, the other shows an OptionalLabel as the empty state.
 */
package app.badge.details

import androidx.compose.runtime.Composable
import app.ui.ContentCards.contentCard
import app.ui.OptionalLabel
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory

internal object ContentLambdas {
    val activityCompletedLambda: @Composable () -> Unit = {
        contentCard(
            contentType = ContentType.ACTIVITY_COMPLETED,
            category = JalriliaContentCategory.ACTIVITIES
        )
    }
    val emptyStateLambda: @Composable () -> Unit = { OptionalLabel() }
}
