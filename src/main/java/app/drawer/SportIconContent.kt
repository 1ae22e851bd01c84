/*
 * Draws the sport's icon from its drawable resource id as a composable slot, marked decorative
 * because it has no content description.
 */
package app.drawer

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.tv.material3.Icon
import com.jalrilia.training.JalriliaSport

internal class SportIconContent(
    private val sport: JalriliaSport,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Icon(
            painter = painterResource(sport.iconResId),
            contentDescription = null,
        )
    }
}
