/*
 * Builds four composable lambda instances once from the title, switch-item, empty-state and banner
 * contents, so each is shared.
 */
package profile.activities.ui

import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Container for composable content singleton instances.
 */
object SwitchGroupSingletons {
    val titleContent = composableLambdaInstance(-2129705846, false, TitleContent.instance)
    /**
     * Unlike the others, this one takes a RowScope receiver and three arguments.
     */
    val switchGroupItemsContent = composableLambdaInstance(-731935488, false, SwitchGroupItemsContent.instance)
    val emptyStateContent = composableLambdaInstance(1461451086, false, EmptyStateContent.instance)
    val activityBannerContent = composableLambdaInstance(-299581346, false, ActivityBannerContent.instance)
}
