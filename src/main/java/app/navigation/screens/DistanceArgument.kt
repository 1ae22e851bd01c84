/*
 * Declares an integer navigation argument with no default, so callers must supply it.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType

internal val DistanceArgument: (NavArgumentBuilder.() -> Unit) = {
    type = DestinationsIntNavType
}
