/*
 * Declares a string navigation argument with no default, so callers must supply it.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

internal val ThumbnailUrlArgument: (NavArgumentBuilder.() -> Unit) = {
    type = DestinationsStringNavType
}
