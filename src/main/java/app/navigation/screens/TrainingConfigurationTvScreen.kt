/*
 * Defines a destination whose single path argument carries a TrainingState, serialized and parsed
 * by TrainingStateKeys.property. argsFrom reads that state back from the bundle, and Content
 * passes only its id to TrainingConfigurationScreen.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.TrainingStateKeys
import app.contentdetail.TrainingConfigurationScreen
import com.jalrilia.common.ui.TrainingState
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

object TrainingConfigurationTvScreen : Destination<TrainingConfigurationTvScreen.NavArgs> {
    /**
     * contentState is a path segment with no default, so a route without it cannot match this
     * destination.
     */
    val ROUTE = "training_configuration_tv_screen" + "/{contentState}"

    override val route: String = ROUTE

    override val baseRoute: String = "training_configuration_tv_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink> = emptyList()

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // Only contentState.id reaches the screen; the rest of the state is not used here.
        TrainingConfigurationScreen(destinationsNavigator, navArgs.contentState.id)
    }

    data class NavArgs(
        val contentState: TrainingState,
    )

    override val arguments: List<NamedNavArgument> = listOf(
        navArgument("contentState") {
            type = TrainingStateKeys.property
        },
    )

    override fun argsFrom(bundle: Bundle?): NavArgs {
        // The cast to TrainingState? lets a null from safeGet, including one caused by a null
        // bundle, reach the elvis operator and throw.
        val contentState = TrainingStateKeys.property.safeGet(bundle, "contentState") as TrainingState?
            ?: throw RuntimeException("'contentState' argument is mandatory, but was not present!")
        return NavArgs(contentState)
    }
}
