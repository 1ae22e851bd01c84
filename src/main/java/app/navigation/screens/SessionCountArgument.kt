package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtypes.LongParams

/**
 * Long-typed; argsFrom reads it from the bundle as a Long.
 */
internal val SessionCountArgument: (NavArgumentBuilder.() -> Unit) = {
    type = LongParams.type
}
