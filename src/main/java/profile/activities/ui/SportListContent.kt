package profile.activities.ui

import androidx.compose.runtime.Composable
import app.badge.details.ActivitiesSection
import app.core.UserTrainingLog

/**
 * Content class for displaying a list of training logs.
 * Renders an ActivitiesSection composable with the provided training data.
 */
class SportListContent(
    private val uiState: List<UserTrainingLog>
) {
    /**
     * Passes the held list reference through unchanged, even when it is empty.
     */
    @Composable
    operator fun invoke() {
        ActivitiesSection(uiState)
    }
}
