package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType

/**
 * Uses DestinationsIntNavType like duration; required, with no default value.
 */
internal val EstimatedCaloriesArgument: (NavArgumentBuilder.() -> Unit) = {
    type = DestinationsIntNavType
}
