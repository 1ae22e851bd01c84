package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.FloatParams

/**
 * Float-typed path segment; argsFrom throws when it is missing.
 */
internal val ElevationArgument: (NavArgumentBuilder.() -> Unit) = {
    type = FloatParams.type
}
