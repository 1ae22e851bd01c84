/*
 * Adapts `SharedOtherPlatformBanner` to a no-argument composable lambda by binding the caller's
 * visibility state.
 */
package me

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable

class AnimatedRankVisibilityLambda(
    private val visible: MutableState<Boolean>
): @Composable () -> Unit{
    @Composable
    override fun invoke() {
        SharedOtherPlatformBanner(visible)
    }
}
