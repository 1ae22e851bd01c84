/*
 * Gives the sport argument the shared sport type property and the default JalriliaSport.DEFAULT,
 * so browse routes may leave it out.
 */
package app.navigation.screens

import androidx.navigation.NavArgumentBuilder
import app.args.SharedTypeProperties
import com.jalrilia.training.JalriliaSport

internal object SportNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = SharedTypeProperties.sportProperty
        builder.defaultValue = JalriliaSport.DEFAULT
    }
}
