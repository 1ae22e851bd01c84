/*
 * Gives the content argument the shared content type property and the default
 * JalriliaContent.DEFAULT, so browse routes may leave it out.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import app.args.SharedTypeProperties
import com.jalrilia.training.JalriliaContent

internal object ContentNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = SharedTypeProperties.contentProperty
        builder.defaultValue = JalriliaContent.DEFAULT
    }
}
