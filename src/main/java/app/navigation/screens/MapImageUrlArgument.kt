package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.StringParams

/**
 * A URL in one path segment; its slashes must be encoded.
 */
internal val MapImageUrlArgument: (NavArgumentBuilder.() -> Unit) = {
    type = StringParams.type
}
