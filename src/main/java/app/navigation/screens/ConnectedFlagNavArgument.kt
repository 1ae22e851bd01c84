/*
 * Makes the isConnectedUser argument a Boolean that defaults to false, which lets badge list
 * routes leave that query parameter out.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType

internal object ConnectedFlagNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = DestinationsBooleanNavType
        builder.defaultValue = false
    }
}
