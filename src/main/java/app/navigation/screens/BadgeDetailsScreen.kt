package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.BadgeObjectKeys
import badge.ShowBadgeDetails
import com.jalrilia.badge.BadgeObject
import nav.destination.ComposableNavScope
import navigation.compose.NullSpec

object BadgeDetailsScreen : Destination<BadgeDetailsScreen.BadgeDetailsArgs> {
    override val route = "badge_details_screen"

    /**
     * The badge is a path segment, so it must be supplied, and the bare route does not match this
     * pattern.
     */
    override val routePattern = "$route/{badge}"

    override val transitions = NullSpec

    @Composable
    override fun ComposableNavScope<BadgeDetailsArgs>.renderContent() {
        ShowBadgeDetails(arguments.badge, modifier)
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    override val namedArgs: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("badge") {
                    type = BadgeObjectKeys.property
                },
            )

    /**
     * A missing badge throws rather than falling back, since namedArgs declares no default for it.
     */
    override fun parseArguments(bundle: Bundle?) =
        BadgeDetailsArgs(
            badge = BadgeObjectKeys.property.get(bundle, "badge") ?: throw RuntimeException("'badge' argument is mandatory, but was not present!"),
        )

    data class BadgeDetailsArgs(
        val badge: BadgeObject,
    ) {
        override fun toString() = "NavArgs(badge=$badge)"
    }
}
