/*
 * Configures a navigation argument to use the sport nav type from SharedTypeProperties.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import app.args.SharedTypeProperties

internal val SportArgument: (NavArgumentBuilder.() -> Unit) = {
    type = SharedTypeProperties.sportProperty
}
