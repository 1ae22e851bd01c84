/*
 * Draws the trailing arrow icon only when showIcon is true and otherwise emits nothing; the icon
 * is decorative, with no content description.
 */
package app.drawer

import app.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.tv.material3.Icon

internal class ConditionalIcon(
    private val showIcon: Boolean,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        if (showIcon) {
            Icon(
                painter = painterResource(R.drawable.nav_arrow_trailing),
                contentDescription = null,
            )
        }
    }
}
