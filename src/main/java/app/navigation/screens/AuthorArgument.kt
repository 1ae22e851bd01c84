/*
 * Configures a navigation argument to use UserObjectRef's custom nav type.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import app.args.UserObjectRef

internal val AuthorArgument: (NavArgumentBuilder.() -> Unit) = {
    type = UserObjectRef.property
}
