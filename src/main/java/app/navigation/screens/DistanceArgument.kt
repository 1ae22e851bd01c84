package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.ContentIdNavType

/**
 * Same nav type as contentId and duration; a required segment.
 */
internal val DistanceArgument: (NavArgumentBuilder.() -> Unit) = {
    type = ContentIdNavType.type
}
