package profile.activities.ui

import androidx.compose.runtime.Composable
import app.ui.ContentCards
import com.jalrilia.ContentType

/**
 * Shows the same card as ActivityBannerContent; both use ContentType.ACTIVITY_COMPLETED.
 */
object ActivityCompletedContent {
    /**
     * Container for a composable content singleton instance.
     *
     * Shows the content card for a completed activity.
     */
    val instance: @Composable () -> Unit = {
    ContentCards.contentCard(ContentType.ACTIVITY_COMPLETED)
}
}
