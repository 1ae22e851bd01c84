/*
 * Declares the destination for one badge's detail view, whose route carries a single required path
 * argument holding a BadgeObject, encoded and decoded through BadgeObjectKeys.property. It
 * declares no deep links. argsFrom decodes the badge from the Bundle, and Content passes it with
 * the navigator to ShowBadgeDetails.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.BadgeObjectKeys
import app.badge.details.ShowBadgeDetails
import com.jalrilia.badge.BadgeObject
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

object BadgeDetailsScreen : Destination<BadgeDetailsScreen.BadgeDetailsArgs> {
    override val baseRoute = "badge_details_screen"

    /**
     * The badge is a path segment rather than a query parameter, so a route string must contain it
     * to match.
     */
    override val route = "$baseRoute/{badge}"

    override val style = DestinationStyle.Default

    @Composable
    override fun DestinationScope<BadgeDetailsArgs>.Content() {
        ShowBadgeDetails(navArgs.badge, navigator)
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("badge") {
                    // No nullable flag or default is set, so the argument is required.
                    type = BadgeObjectKeys.property
                },
            )

    /**
     * A null Bundle or an absent badge makes safeGet yield null, which throws RuntimeException
     * here.
     */
    override fun argsFrom(bundle: Bundle?) =
        BadgeDetailsArgs(
            badge = BadgeObjectKeys.property.safeGet(bundle, "badge") ?: throw RuntimeException("'badge' argument is mandatory, but was not present!"),
        )

    data class BadgeDetailsArgs(
        val badge: BadgeObject,
    ) {
        override fun toString() = "NavArgs(badge=$badge)"
    }
}
