package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import navtype.StringParams

internal object SensorNameNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        // Must match the StringParams.generate call in buildRoute.
        builder.type = StringParams
    }
}
