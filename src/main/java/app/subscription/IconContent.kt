/*
 * Draws the close icon tinted with the theme's onSurface color; the null content description marks
 * it as decorative for accessibility services.
 */
package app.subscription

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jalrilia.R

@Composable
fun IconContent() {
    Icon(
        painterResource(R.drawable.ic_close),
        null,
        tint = MaterialTheme.colorScheme.onSurface
    )
}
