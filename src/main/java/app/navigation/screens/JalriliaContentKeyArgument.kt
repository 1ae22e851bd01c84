/*
 * Declares a string argument that falls back to the value of JalriliaContent.SCENIC, so an omitted
 * query parameter still yields a value.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.jalrilia.training.JalriliaContent
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

internal val JalriliaContentKeyArgument: (NavArgumentBuilder.() -> Unit) = {
    type = DestinationsStringNavType
    defaultValue = JalriliaContent.SCENIC.value
}
