package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.ui2.showAdditionalSensorScreen
import nav.destination.ComposableNavScope
import navargs.navArgument
import navcore.NavArgument
import navcore.NavType
import navigation.compose.NullSpec
import navigation.compose.Route
import navigation.compose.RouteFactory
import navigation.compose.TransitionSpec
import navtype.StringParams
import results.resultRecipient

object SensorDetailsScreen : ComposeScreen<SensorDetailsScreen.NavArgs> {
    const val NAME = "sensor_details_screen"
    /**
     * All three arguments are path segments, so none can be omitted. buildRoute must emit them in
     * this same order.
     */
    private const val ROUTE_PATTERN =
        "${NAME}/{additionalSensorType}/{additionalSensorName}/{additionalSensorUniqueId}"

    override val name: String
        get() = NAME

    override val route: String
        get() = ROUTE_PATTERN

    override val transition: TransitionSpec = NullSpec

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val namedArgs: List<NavArgument>
        get() = listOf(
            navArgument("additionalSensorType", SensorTypeNavArgument),
            navArgument("additionalSensorName", SensorNameNavArgument),
            navArgument("additionalSensorUniqueId", SensorUniqueIdNavArgument)
        )

    /**
     * The type is written as plain decimal text, so 3 becomes the segment "3". Both strings go
     * through StringParams.generate, which matches the StringParams type that parses them back.
     */
    fun buildRoute(
        additionalSensorType: Int,
        additionalSensorName: String,
        additionalSensorUniqueId: String
    ): Route {
        val id = additionalSensorType.toString()
        val name = StringParams.generate("additionalSensorName", additionalSensorName)
        val uniqueId = StringParams.generate("additionalSensorUniqueId", additionalSensorUniqueId)
        return RouteFactory.create("$NAME/$id/$name/$uniqueId")
    }

    @Composable
    override fun ComposableNavScope<NavArgs>.renderContent() {
        showAdditionalSensorScreen(
            navigator = navigator,
            sensorType = arguments.additionalSensorType,
            sensorName = arguments.additionalSensorName,
            sensorUniqueId = arguments.additionalSensorUniqueId,
            resultRecipient = resultRecipient(
                destination,
                Int::class.javaObjectType,
                backStackEntry,
                navController
            )
        )
    }

    override fun argsFrom(bundle: Bundle?): NavArgs {
        // A missing key or a value that is not an Int both end in the exception.
        val additionalSensorType = bundle?.get("additionalSensorType") as? Int
            ?: throw RuntimeException("'additionalSensorType' argument is mandatory, but was not present!")
        // A null bundle and a missing or null string both throw. An empty string passes.
        val additionalSensorName = bundle?.let { NavType.StringType.get(it, "additionalSensorName") as String? }
            ?: throw RuntimeException("'additionalSensorName' argument is mandatory, but was not present!")
        val additionalSensorUniqueId = bundle?.let { NavType.StringType.get(it, "additionalSensorUniqueId") as String? }
            ?: throw RuntimeException("'additionalSensorUniqueId' argument is mandatory, but was not present!")
        return NavArgs(additionalSensorType, additionalSensorName, additionalSensorUniqueId)
    }

    data class NavArgs(
        val additionalSensorType: Int,
        val additionalSensorName: String,
        val additionalSensorUniqueId: String
    )
}
