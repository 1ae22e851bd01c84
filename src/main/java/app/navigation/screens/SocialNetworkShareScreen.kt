/*
 * Registers a share destination that receives a TrainingState in the route path and passes it to
 * ShareContent. The "trainingState" key must be the same in the route, the arguments list and
 * argsFrom, and all three use TrainingStateKeys.property to write and parse the value.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.TrainingStateKeys
import app.loading.ShareContent
import com.jalrilia.common.ui.TrainingState
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

internal object SocialNetworkShareScreen : Destination<SocialNetworkShareScreen.NavArgs> {

    override val baseRoute: String = "social_network_share_screen"

    /**
     * This screen has no transition animation, unlike the default style of the neighbouring screens.
     */
    override val style: DestinationStyle = DestinationStyle.Animated.None

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // Unlike the other screens here, no navigator is passed, so ShareContent receives only the
        // state.
        ShareContent(
            trainingState = navArgs.trainingState
        )
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    /**
     * A null from safeGet becomes an exception, which makes trainingState required before this
     * screen can open.
     */
    override fun argsFrom(arguments: Bundle?) =
        NavArgs(
            trainingState = TrainingStateKeys.property.safeGet(arguments, "trainingState")
                ?: throw RuntimeException("'trainingState' argument is mandatory, but was not present!")
        )

    override val arguments
        get() = listOf(
            navArgument(name = "trainingState") {
                type = TrainingStateKeys.property
            }
        )

    override val route: String
        get() = "social_network_share_screen/{trainingState}"

    data class NavArgs(val trainingState: TrainingState)
}
