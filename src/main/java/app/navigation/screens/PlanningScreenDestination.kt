package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.MultiplayerEventKeys
import app.args.SportProperty
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState
import multiplayer.planning.PlanningScreen
import com.jalrilia.training.JalriliaSport

object PlanningScreenDestination : ParamsDestination<PlanningScreenDestination.PlanningScreenArgs> {

    val template = "multiplayer_planning_screen"
    /**
     * contentId and the sport are path segments, so both are required. multiplayerEvent is a query
     * parameter, so the route still matches when it is left out.
     */
    val ROUTE = "$template/{contentId}/{currentSelectedSport}?multiplayerEvent={multiplayerEvent}"
    val STYLE = fg.d_2.a

    // A missing event is written as the encoded null marker instead of being serialized
    fun createRoute(
        contentId: Int,
        currentSelectedSport: JalriliaSport,
        multiplayerEvent: MultiplayerEvent?
    ) = fg.v_2.a("$template/${contentId.toString()}/${SportProperty.instance.serialize(currentSelectedSport)}?multiplayerEvent=${if (multiplayerEvent == null) "%02null%03" else bg.e_2.a(MultiplayerEventKeys.property.serializer.serialize(multiplayerEvent))}")

    override fun getStyle(): fg.c_2 = STYLE

    @Composable
    override fun renderContent(scope: eg.b_2<PlanningScreenArgs>) {
        val args = scope.f()
        val navigator = scope.d()
        PlanningScreen(
            contentId = args.contentId,
            currentSelectedSport = args.currentSelectedSport,
            multiplayerEvent = args.multiplayerEvent,
            navigator = navigator,
            isSavingDataNavState = dg.i_2.b(scope.i(), Boolean::class.javaObjectType, scope.h(), scope.c()),
            planningViewModel = dg.i_2.d(scope.c(), InvitationsScreenDestination::class.java, MultiplayerPlanningState::class.java)
        )
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override fun argsFrom(bundle: Bundle?): PlanningScreenArgs {
        // contentId must arrive as an Int. A value of any other type fails the safe cast and is
        // reported as missing.
        val contentId = bundle?.get("contentId") as? Int
            ?: throw RuntimeException("'contentId' argument is mandatory, but was not present!")
        val currentSelectedSport = SportProperty.instance.f(bundle, "currentSelectedSport")
            ?: throw RuntimeException("'currentSelectedSport' argument is mandatory, but was not present!")
        // There is no null check here. An absent event becomes null, which matches the nullable
        // argument with a null default.
        val multiplayerEvent = MultiplayerEventKeys.property.f(bundle, "multiplayerEvent")
        return PlanningScreenArgs(contentId, currentSelectedSport, multiplayerEvent)
    }

    override val namedArgs: List<NamedNavArgument>
        get() = listOf(
            navArgument("contentId") {
                // This type must put an Int into the bundle, or the cast in argsFrom fails.
                type = ag.d_2.m
            },
            navArgument("currentSelectedSport") {
                type = SportProperty.instance
            },
            navArgument("multiplayerEvent") {
                type = MultiplayerEventKeys.property
                // Nullable with a null default lets callers omit the event. createRoute depends on
                // this when it writes the null marker.
                nullable = true
                defaultValue = null
            },
        )

    override fun getRouteTemplate(): String = template
    override fun getRoute(): String = ROUTE


    data class PlanningScreenArgs(
        val contentId: Int,
        val currentSelectedSport: JalriliaSport,
        val multiplayerEvent: MultiplayerEvent?
    ) {
        override fun toString(): String =
            "NavArgs(contentId=$contentId, currentSelectedSport=$currentSelectedSport, multiplayerEvent=$multiplayerEvent)"
    }
}
