package profile.activities.ui

import androidx.compose.runtime.Composable
import app.ui.ContentCards
import com.jalrilia.ContentType

/**
 * Identical to ActivityCompletedContent; both show the ACTIVITY_COMPLETED card.
 */
object ActivityBannerContent {
    /**
     * Container for a composable content singleton instance.
     *
     * Shows the content card for a completed activity.
     */
    val instance: @Composable () -> Unit = {
    ContentCards.contentCard(ContentType.ACTIVITY_COMPLETED)
}
}
