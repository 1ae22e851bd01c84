package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.StringParams

/**
 * Mandatory string segment; a URL here must be URI-encoded.
 */
internal val ThumbnailUrlArgument: (NavArgumentBuilder.() -> Unit) = {
    type = StringParams.type
}
