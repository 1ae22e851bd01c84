/*
 * Configures a navigation argument to use the nav type from CountryKeys.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import app.args.CountryKeys

internal val CountryArgument: (NavArgumentBuilder.() -> Unit) = {
    type = CountryKeys.property
}
