/*
 * Registers the sensor type segment as an Int, which is how the decimal text written by buildRoute
 * is parsed back.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType

internal object SensorTypeNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = DestinationsIntNavType
    }
}
