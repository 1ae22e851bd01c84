/*
 * Wraps three content lambdas once in composable lambda instances so every caller reuses the same
 * object.
 */
package profile.activities.ui

import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shared composable lambda instances.
 */
object SportSwitchSingletons {
    /**
     * Each key differs, and false leaves the instance untracked.
     */
    val placeholderContent = composableLambdaInstance(-2132630495, false, PlaceholderContent.instance)
    val activityCompletedContent = composableLambdaInstance(226818833, false, ActivityCompletedContent.instance)
    val resourceTitleContent = composableLambdaInstance(-1398655650, false, ResourceTitleContent.instance)
}
