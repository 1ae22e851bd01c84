package navigation.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.navigation.NavBackStackEntry

/**
 * Describes how navigation transitions are applied to a destination.
 */
interface TransitionSpec {


    interface AnimatedSpec : TransitionSpec {
        fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition?

        fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition?

        fun AnimatedContentTransitionScope<NavBackStackEntry>.popEnterTransition(): EnterTransition?

        fun AnimatedContentTransitionScope<NavBackStackEntry>.popExitTransition(): ExitTransition?
    }

    interface SizeSpec : TransitionSpec {
        val sizeTransform: SizeTransform?
    }

    /**
     * Default, EmptySpec and NoSpec have no members. Singletons told apart only by type, so
     * compare by instanceof or INSTANCE.
     */
    object Default : TransitionSpec

    object EmptySpec : TransitionSpec

    object NoSpec : TransitionSpec
}
