/*
 * Registers a details destination whose only argument, a TrainingState, travels in the route path
 * and is handed to ContentDetailsContent along with the navigator. The route, the arguments list
 * and argsFrom all use the "contentState" key and the TrainingStateKeys.property type, so the key
 * must stay identical in all three places or the value cannot be found again.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.TrainingStateKeys
import app.contentdetail.ContentDetailsContent
import com.jalrilia.common.ui.TrainingState
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

internal object ContentTvDetailsScreen : Destination<ContentTvDetailsScreen.NavArgs> {

    override val baseRoute: String = "content_tv_details_screen"

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        ContentDetailsContent(
            externalTrainingState = navArgs.contentState,
            navigator = destinationsNavigator
        )
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    /**
     * A null result from safeGet is turned into an exception, so this screen cannot be opened from
     * a route that lacks a contentState.
     */
    override fun argsFrom(arguments: Bundle?) =
        NavArgs(
            contentState = TrainingStateKeys.property.safeGet(arguments, "contentState")
                ?: throw RuntimeException("'contentState' argument is mandatory, but was not present!")
        )

    override val arguments
        get() = listOf(
            navArgument(name = "contentState") {
                type = TrainingStateKeys.property
            }
        )

    override val route: String
        get() = "content_tv_details_screen/{contentState}"

    data class NavArgs(
        val contentState: TrainingState
    )
}
