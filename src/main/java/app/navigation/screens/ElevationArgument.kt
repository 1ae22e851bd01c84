/*
 * Declares a float navigation argument with no default, so callers must supply it.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsFloatNavType

internal val ElevationArgument: (NavArgumentBuilder.() -> Unit) = {
    type = DestinationsFloatNavType
}
