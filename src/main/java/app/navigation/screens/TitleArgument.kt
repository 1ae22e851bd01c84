package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.StringParams

/**
 * Mandatory string path segment; argsFrom throws if it is absent.
 */
internal val TitleArgument: (NavArgumentBuilder.() -> Unit) = {
    type = StringParams.type
}
