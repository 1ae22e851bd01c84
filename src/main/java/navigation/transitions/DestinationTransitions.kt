package navigation.transitions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry
import app.navigation.screens.PrivacySettingsScreen
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.utils.destination

object DestinationTransitions : DestinationStyle.Animated {
    // Slides only when coming from or going to the privacy settings destination.
    override fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition? =
        when (initialState.destination()) {
            // Keyed on the previous screen: whatever is entered after leaving
            // PrivacySettingsScreen slides in from the right over 700 ms.
            PrivacySettingsScreen -> {
                slideInHorizontally(
                    animationSpec = tween(700),
                    initialOffsetX = ForwardSlideOffset,
                )
            }

            else -> null
        }

    override fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition? =
        when (targetState.destination()) {
            // Keyed on the next screen: the screen left for PrivacySettingsScreen slides out to
            // the left.
            PrivacySettingsScreen -> {
                slideOutHorizontally(
                    animationSpec = tween(700),
                    targetOffsetX = BackwardSlideOffset,
                )
            }

            else -> null
        }

    /**
     * Pop transitions reuse the forward ones, so going back slides the same direction instead of
     * mirroring it.
     */
    override fun AnimatedContentTransitionScope<NavBackStackEntry>.popEnterTransition(): EnterTransition? =
        enterTransition()

    override fun AnimatedContentTransitionScope<NavBackStackEntry>.popExitTransition(): ExitTransition? =
        exitTransition()
}
