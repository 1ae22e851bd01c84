/*
 * Registers the user argument with the type property from UserObjectRef, the same property that
 * BadgeListScreen.argsFrom uses to read it back.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import app.args.UserObjectRef

internal object UserNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = UserObjectRef.property
    }
}
