package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.ContentIdNavType

/**
 * Uses ContentIdNavType like duration; required, with no default value.
 */
internal val EstimatedCaloriesArgument: (NavArgumentBuilder.() -> Unit) = {
    type = ContentIdNavType.type
}
