package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.ContentIdNavType

/**
 * Uses the same nav type as contentId; a required path segment.
 */
internal val DurationArgument: (NavArgumentBuilder.() -> Unit) = {
    type = ContentIdNavType.type
}
