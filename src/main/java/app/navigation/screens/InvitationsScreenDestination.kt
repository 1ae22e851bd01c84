/*
 * Shows the multiplayer planning screen as a bottom sheet, with a `MultiplayerPlanningState` as
 * its one mandatory argument. The route carries the state in a path placeholder, `arguments` binds
 * it to `MultiplayerPlanningKeys.property`, and `argsFrom` reads it back. `Content` also creates a
 * result back-navigator typed to `MultiplayerPlanningState`, so the screen can send an edited
 * state to whoever opened it. `PlanningScreenDestination` is set up to receive that result through
 * its `resultRecipient` on this destination.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.MultiplayerPlanningKeys
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState
import multiplayer.planning.MultiplayerPlanningScreen
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.DestinationStyleBottomSheet

object InvitationsScreenDestination : Destination<InvitationsScreenDestination.InvitationsScreenArgs> {

    val template = "multiplayer_invitations_screen"
    /**
     * Built from `template`, so `baseRoute` and `route` always share the same prefix.
     */
    val ROUTE = "$template/{state}"
    val STYLE = DestinationStyleBottomSheet

    override val style: DestinationStyle = STYLE

    @Composable
    override fun DestinationScope<InvitationsScreenArgs>.Content() {
        val args = navArgs

        // The result type must match the type the caller's `resultRecipient` expects.
        // `PlanningScreenDestination` listens for `MultiplayerPlanningState`, so changing the type
        // here would mean its results never arrive.
        val planningNavState = resultBackNavigator<MultiplayerPlanningState>()

        MultiplayerPlanningScreen(args.state, resultBackNavigator = planningNavState)
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override fun argsFrom(bundle: Bundle?): InvitationsScreenArgs {
        // The argument cannot be absent. A null from `safeGet` ends in a `RuntimeException`, not a
        // default state.
        val state = MultiplayerPlanningKeys.property.safeGet(bundle, "state")
            ?: throw RuntimeException("'state' argument is mandatory, but was not present!")
        return InvitationsScreenArgs(state)
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("state") {
                type = MultiplayerPlanningKeys.property
            }
        )

    /**
     * Evaluated on each access, but always returns the same template string as the route prefix.
     */
    override val baseRoute: String get() {
        return template
    }

    override val route: String = ROUTE

    data class InvitationsScreenArgs(
        val state: MultiplayerPlanningState
    ) {
        override fun toString(): String = "NavArgs(state=$state)"
    }
}
