/*
 * Declares a nullable string argument, so a route may omit it and readers then receive null.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

internal val DescriptionArgument: (NavArgumentBuilder.() -> Unit) = {
    type = DestinationsStringNavType
    nullable = true
}
