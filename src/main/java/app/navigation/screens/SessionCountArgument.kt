/*
 * Declares a long navigation argument with no default, which argsFrom reads back as a Long.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsLongNavType

internal val SessionCountArgument: (NavArgumentBuilder.() -> Unit) = {
    type = DestinationsLongNavType
}
