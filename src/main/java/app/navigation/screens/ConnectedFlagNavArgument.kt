package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtype.BooleanNavTypes

internal object ConnectedFlagNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = BooleanNavTypes
        // Used when the route omits isConnectedUser, so argsFrom finds a value.
        builder.defaultValue = false
    }
}
