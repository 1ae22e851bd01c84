package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperScreen
import nav.destination.ComposableNavScope
import navargs.NamedNavArgument
import navbuilders.navArgument
import navigation.compose.TransitionSpec
import navtypes.LongNavTypes
import results.resultRecipient
import routing.RouteBuilder

/**
 * [AddAdditionalSensorScreen] route declaration.
 */
object AddAdditionalSensorScreen : BaseScreen<AddAdditionalSensorScreen.NavArgs> {

    const val ROUTE_NAME = "add_additional_sensor_screen"
    override val routeTemplate: String = ROUTE_NAME

    /**
     * The query part keeps profileId optional in the route. When it is omitted, the -1L default
     * declared in namedArgs applies.
     */
    private val ROUTE_PATTERN: String =
        RouteBuilder.buildRoute(ROUTE_NAME, "?profileId={profileId}")

    override val routePattern: String
        get() = ROUTE_PATTERN

    data class NavArgs(val profileId: Long = -1L)

    /**
     * Throws when the bundle is null or holds no Long under "profileId". Routes built without the
     * query rely on the declared default to fill it.
     */
    override fun parseArguments(bundle: Bundle?): NavArgs =
        NavArgs(
            profileId = bundle?.get("profileId") as? Long ?: throw RuntimeException("'profileId' argument is not mandatory and not nullable but was not present!")
        )

    @Composable
    override fun renderContent(scope: ComposableNavScope<NavArgs>) {
        val (profileId: Long) = scope.args

        AdditionalSensorHelperScreen(
            profileId = profileId,
            resultRecipient = scope.resultRecipient<Boolean>(),
        )
    }

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val namedArgs: List<NamedNavArgument>
        get() = listOf(
            navArgument("profileId") {
                type = LongNavTypes.long
                // Keep this in step with the NavArgs default of -1L.
                defaultValue = -1L
            }
        )
}
