package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import com.jalrilia.training.JalriliaContent
import navtypes.StringParams

/**
 * The default fills this value when the query parameter is omitted from the route.
 */
internal val JalriliaContentKeyArgument: (NavArgumentBuilder.() -> Unit) = {
    type = StringParams.type
    defaultValue = JalriliaContent.SCENIC.value
}
