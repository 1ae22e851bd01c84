/*
 * Registers the sensor name path segment with the destinations string type and sets no default, so
 * the argument stays required.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

internal object SensorNameNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        // Must match the DestinationsStringNavType.serializeValue call in buildRoute.
        builder.type = DestinationsStringNavType
    }
}
