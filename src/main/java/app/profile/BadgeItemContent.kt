/*
 * Draws one badge cell as a BadgeCard whose click opens that badge's details through
 * BadgeDetailsNavigation.
 */
package app.profile

import androidx.compose.runtime.Composable
import com.jalrilia.badge.BadgeObject
import navigation.NavigationController

@Composable
fun BadgeItemContent(
    badge: BadgeObject,
    navigator: NavigationController,
) {
    BadgeCard(
        onClick = BadgeDetailsNavigation(
            navigator = navigator,
            badge = badge,
        ),
        badge = badge,
    )
}
