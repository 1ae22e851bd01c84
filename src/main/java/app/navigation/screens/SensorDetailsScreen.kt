/*
 * Defines the sensor details destination, whose route carries a sensor type number, a name and a
 * unique id as three required path segments. buildRoute writes these values into that pattern. The
 * arguments list registers one Int type and two String types to read them back, and argsFrom turns
 * the resulting bundle into NavArgs. Content passes the three values to the sensor composable,
 * along with a result back navigator typed to Int for sending an integer result to the previous
 * destination.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.ui2.additionalSensorScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.navArgument
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import com.ramcosta.composedestinations.spec.DestinationStyle
import navigation.compose.Route
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.resultBackNavigator

object SensorDetailsScreen : Destination<SensorDetailsScreen.NavArgs> {
    /**
     * NAME is used as baseRoute and as the first segment both of the pattern and of every route
     * that buildRoute builds.
     */
    const val NAME = "sensor_details_screen"
    private const val ROUTE_PATTERN =
        "${NAME}/{additionalSensorType}/{additionalSensorName}/{additionalSensorUniqueId}"

    override val baseRoute: String
        get() = NAME

    override val route: String
        get() = ROUTE_PATTERN

    override val style: DestinationStyle = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("additionalSensorType", SensorTypeNavArgument),
            navArgument("additionalSensorName", SensorNameNavArgument),
            navArgument("additionalSensorUniqueId", SensorUniqueIdNavArgument)
        )

    /**
     * The type is written as plain decimal text, so 3 becomes the segment "3". Both strings go
     * through StringParams.generate, which matches the DestinationsStringNavType type that parses them back.
     */
    fun buildRoute(
        additionalSensorType: Int,
        additionalSensorName: String,
        additionalSensorUniqueId: String
    ): Route {
        val id = additionalSensorType.toString()
        val name = DestinationsStringNavType.serializeValue("additionalSensorName", additionalSensorName)
        val uniqueId = DestinationsStringNavType.serializeValue("additionalSensorUniqueId", additionalSensorUniqueId)
        // For example, type 3 with name Front and id ab12 gives
        // sensor_details_screen/3/Front/ab12, since plain letters and digits pass through the
        // string serializer unchanged.
        return RouteFactory.create("$NAME/$id/$name/$uniqueId")
    }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        additionalSensorScreen(
            navigator = navigator,
            type = navArgs.additionalSensorType,
            additionalSensorName = navArgs.additionalSensorName,
            additionalSensorUniqueId = navArgs.additionalSensorUniqueId,
            resultRemove = resultBackNavigator<Int>()
        )
    }

    /**
     * A null bundle fails at this first check, because bundle?.get then yields null; a value that
     * is not an Int also throws, because the safe cast turns it into null.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val additionalSensorType = bundle?.get("additionalSensorType") as? Int
            ?: throw RuntimeException("'additionalSensorType' argument is mandatory, but was not present!")
        val additionalSensorName = bundle?.let { NavType.StringType.get(it, "additionalSensorName") as String? }
            ?: throw RuntimeException("'additionalSensorName' argument is mandatory, but was not present!")
        val additionalSensorUniqueId = bundle?.let { NavType.StringType.get(it, "additionalSensorUniqueId") as String? }
            ?: throw RuntimeException("'additionalSensorUniqueId' argument is mandatory, but was not present!")
        return NavArgs(additionalSensorType, additionalSensorName, additionalSensorUniqueId)
    }

    /**
     * All three fields are non-null and have no defaults, matching the three path segments the
     * route requires.
     */
    data class NavArgs(
        val additionalSensorType: Int,
        val additionalSensorName: String,
        val additionalSensorUniqueId: String
    )
}
