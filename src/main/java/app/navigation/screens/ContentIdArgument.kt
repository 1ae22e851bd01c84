package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.ContentIdNavType

/**
 * First mandatory path segment, parsed with ContentIdNavType.
 */
internal val ContentIdArgument: (NavArgumentBuilder.() -> Unit) = {
    type = ContentIdNavType.type
}
