/*
 * Declares a navigation destination that opens AdditionalSensorHelperScreen for one profile id and
 * gives it a back navigator that returns a Boolean result. The route pattern, argsFrom and the
 * arguments list must all agree on the single optional query argument profileId. When the caller
 * leaves profileId out, it defaults to -1L.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.navargs.primitives.DestinationsLongNavType
import com.ramcosta.composedestinations.scope.resultBackNavigator

/**
 * [AddAdditionalSensorScreen] route declaration.
 */
object AddAdditionalSensorScreen : Destination<AddAdditionalSensorScreen.NavArgs> {

    const val ROUTE_NAME = "add_additional_sensor_screen"
    override val baseRoute: String = ROUTE_NAME

    private val ROUTE_PATTERN: String =
        ROUTE_NAME + "?profileId={profileId}"

    override val route: String
        get() = ROUTE_PATTERN

    data class NavArgs(val profileId: Long = -1L)

    /**
     * Reads profileId from the bundle and throws if the bundle is null or the value is not a Long.
     * When the query is omitted, the navArgument default declared below is what places -1L in the
     * bundle and keeps this call from failing.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs =
        NavArgs(
            profileId = bundle?.get("profileId") as? Long ?: throw RuntimeException("'profileId' argument is not mandatory and not nullable but was not present!")
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val (profileId: Long) = navArgs

        AdditionalSensorHelperScreen(
            profileId = profileId,
            resultNavigator = resultBackNavigator<Boolean>(),
        )
    }

    override val style: DestinationStyle = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("profileId") {
                type = DestinationsLongNavType
                defaultValue = -1L
            }
        )
}
