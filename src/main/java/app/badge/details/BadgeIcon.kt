/*
 * Draws a badge's image inside a circle, loading the unlocked or the locked image URL depending on
 * whether the badge has an unlocked date. A reached badge gets a circle filled with the tint
 * colour. An unreached badge gets a transparent background, and DashedBorderModifier is passed to
 * thenIf with the unreached condition.
 */
package app.badge.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.loading.asyncImage
import app.ui.thenIf
import app.ui.theme.AppTheme
import com.jalrilia.badge.BadgeObject

object BadgeIcon {
    @Composable
    fun Show(badge: BadgeObject, tint: Color = AppTheme.colors.background, modifier: Modifier = Modifier) {
        // Padding comes after the background and the outline, so both are drawn at full size while
        // the image sits 12dp inside the circle.
        asyncImage(
            model = if (badge.unlockedDate != null) badge.imagesBadge.imageUrlUnlocked else badge.imagesBadge.imageUrlLocked,
            modifier = modifier
                .background(if (badge.unlockedDate != null) tint else Color.Transparent, CircleShape)
                // Badges not reached yet get a dashed circular outline
                .thenIf(badge.unlockedDate == null, DashedBorderModifier)
                .padding(12.dp),
            placeholderContent = {},
            errorContent = {}
        )
    }
}
