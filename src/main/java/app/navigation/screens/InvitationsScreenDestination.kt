package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.MultiplayerPlanningKeys
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningScreen

object InvitationsScreenDestination : ParamsDestination<InvitationsScreenDestination.InvitationsScreenArgs> {

    val template = "multiplayer_invitations_screen"
    /**
     * "state" in the route, in the navArgument and in argsFrom must stay identical, or the
     * argument is never found and argsFrom throws.
     */
    val ROUTE = "$template/{state}"
    val STYLE = fg.d_2.a

    override fun getStyle(): fg.c_2 = STYLE

    @Composable
    override fun renderContent(scope: eg.b_2<InvitationsScreenArgs>) {
        val args = scope.f()

        // The result state is typed to MultiplayerPlanningState. PlanningScreenDestination passes
        // this destination's class with the same type, so the two must change together.
        val planningNavState = dg.i_2.b(scope.i(), MultiplayerPlanningState::class.java, scope.h(), scope.c())

        MultiplayerPlanningScreen(args.state, resultNavigator = planningNavState)
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override fun argsFrom(bundle: Bundle?): InvitationsScreenArgs {
        // A missing state throws instead of opening the planning screen without one.
        val state = MultiplayerPlanningKeys.property.f(bundle, "state")
            ?: throw RuntimeException("'state' argument is mandatory, but was not present!")
        return InvitationsScreenArgs(state)
    }

    override val namedArgs: List<NamedNavArgument>
        get() = listOf(
            navArgument("state") {
                type = MultiplayerPlanningKeys.property
            }
        )

    override fun getRouteTemplate(): String {
        return template
    }

    override fun getRoute(): String = ROUTE

    data class InvitationsScreenArgs(
        val state: MultiplayerPlanningState
    ) {
        override fun toString(): String = "NavArgs(state=$state)"
    }
}
