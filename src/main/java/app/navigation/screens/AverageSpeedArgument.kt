package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.FloatParams

/**
 * Float-typed like elevation; a required path segment of the route.
 */
internal val AverageSpeedArgument: (NavArgumentBuilder.() -> Unit) = {
    type = FloatParams.type
}
