/*
 * Captures an activities list, a flag and a navigation controller, then replays them into
 * ActivitiesContent on each invocation.
 */
package profile.activities.ui

import androidx.compose.runtime.Composable
import app.core.UserTrainingLog
import navigation.NavigationController

/**
 * Re-runs the activities content with the captured arguments.
 */
class SportListWrapperContent(
    private val uiState: List<UserTrainingLog>,
    private val onBackClick: Boolean,
    private val onClick: NavigationController
) {
    @Composable
    operator fun invoke() {
        // Positional arguments, so their order must match ActivitiesContent's parameters.
        ActivitiesContent(
            uiState,
            onBackClick,
            onClick
        )
    }
}
