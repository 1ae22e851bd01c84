package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.StringParams

/**
 * Mandatory string path segment that follows contentId in the route.
 */
internal val HashIdArgument: (NavArgumentBuilder.() -> Unit) = {
    type = StringParams.type
}
