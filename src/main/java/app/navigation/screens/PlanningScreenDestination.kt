/*
 * Shows the multiplayer planning screen as a bottom sheet for one content item and sport, and
 * optionally an existing multiplayer event. `createRoute` builds a concrete route matching
 * `ROUTE`, `arguments` declares how each placeholder is typed, and `argsFrom` rebuilds
 * `PlanningScreenArgs` from the bundle for `Content`. `Content` wires two results: the screen
 * sends a Boolean back to its own caller, and it receives `MultiplayerPlanningState` from
 * `InvitationsScreenDestination`, which it can open.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.MultiplayerEventKeys
import app.args.SharedTypeProperties
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.scope.resultRecipient
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.spec.DestinationStyleBottomSheet
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState
import multiplayer.planning.PlanningScreen
import com.jalrilia.training.JalriliaSport

object PlanningScreenDestination : Destination<PlanningScreenDestination.PlanningScreenArgs> {

    val template = "multiplayer_planning_screen"
    /**
     * Content id and sport are required path segments, while the event is an optional query
     * parameter. For example, content 42 with no event gives
     * `multiplayer_planning_screen/42/<serialized sport>?multiplayerEvent=` followed by the null
     * marker.
     */
    val ROUTE = "$template/{contentId}/{currentSelectedSport}?multiplayerEvent={multiplayerEvent}"
    val STYLE = DestinationStyleBottomSheet

    // A missing event is written as the encoded null marker instead of being serialized
    fun createRoute(
        contentId: Int,
        currentSelectedSport: JalriliaSport,
        multiplayerEvent: MultiplayerEvent?
    ) = RouteFactory.create("$template/${contentId.toString()}/${SharedTypeProperties.sportProperty.serializeValue(currentSelectedSport)}?multiplayerEvent=${if (multiplayerEvent == null) "%02null%03" else encodeForRoute(MultiplayerEventKeys.property.converter.toRouteString(multiplayerEvent))}")

    override val style: DestinationStyle = STYLE

    /**
     * `resultRecipient` is typed to `InvitationsScreenDestination` and `MultiplayerPlanningState`,
     * matching that destination's `resultBackNavigator`. If either type changes, results from the
     * invitations sheet are no longer delivered.
     */
    @Composable
    override fun DestinationScope<PlanningScreenArgs>.Content() {
        val args = navArgs
        PlanningScreen(
            contentId = args.contentId,
            currentSelectedSport = args.currentSelectedSport,
            multiplayerEvent = args.multiplayerEvent,
            navigator = navigator,
            isSavingDataNavState = resultBackNavigator<Boolean>(),
            planningViewModel = resultRecipient<InvitationsScreenDestination, MultiplayerPlanningState>()
        )
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override fun argsFrom(bundle: Bundle?): PlanningScreenArgs {
        // The value is read raw with a safe cast: a missing key, a null bundle or a non-Int value
        // all give null and then throw.
        val contentId = bundle?.get("contentId") as? Int
            ?: throw RuntimeException("'contentId' argument is mandatory, but was not present!")
        // Uses the same sport property that `createRoute` serializes with, so a route built there
        // can be read back here.
        val currentSelectedSport = SharedTypeProperties.sportProperty.safeGet(bundle, "currentSelectedSport")
            ?: throw RuntimeException("'currentSelectedSport' argument is mandatory, but was not present!")
        // Unlike the other two arguments, a null result is kept, leaving `multiplayerEvent` as
        // null in the args.
        val multiplayerEvent = MultiplayerEventKeys.property.safeGet(bundle, "multiplayerEvent")
        return PlanningScreenArgs(contentId, currentSelectedSport, multiplayerEvent)
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("contentId") {
                type = DestinationsIntNavType
            },
            navArgument("currentSelectedSport") {
                type = SharedTypeProperties.sportProperty
            },
            navArgument("multiplayerEvent") {
                type = MultiplayerEventKeys.property
                // Nullable with a null default, so a route with no usable event value still
                // matches, and `argsFrom` then sees no event.
                nullable = true
                defaultValue = null
            },
        )

    /**
     * `baseRoute` is just the template, while `route` adds the placeholders that `createRoute`
     * fills in.
     */
    override val baseRoute: String = template
    override val route: String = ROUTE


    /**
     * The nullable `multiplayerEvent` mirrors the optional query argument. The other two fields
     * are guaranteed non-null by `argsFrom`.
     */
    data class PlanningScreenArgs(
        val contentId: Int,
        val currentSelectedSport: JalriliaSport,
        val multiplayerEvent: MultiplayerEvent?
    ) {
        override fun toString(): String =
            "NavArgs(contentId=$contentId, currentSelectedSport=$currentSelectedSport, multiplayerEvent=$multiplayerEvent)"
    }
}
