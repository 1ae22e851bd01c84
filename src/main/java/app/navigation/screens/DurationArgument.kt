/*
 * Declares an integer navigation argument with no default, so callers must supply it.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType

internal val DurationArgument: (NavArgumentBuilder.() -> Unit) = {
    type = DestinationsIntNavType
}
