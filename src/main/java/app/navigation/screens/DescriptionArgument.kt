package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.StringParams

/**
 * Nullable, so leaving out the description query parameter yields null.
 */
internal val DescriptionArgument: (NavArgumentBuilder.() -> Unit) = {
    type = StringParams.type
    nullable = true
}
