/*
 * When invoked, turns the badge into a route string, URL-encodes it, appends it to the badge
 * details path and navigates there.
 */
package app.profile

import app.args.BadgeObjectKeys
import com.jalrilia.badge.BadgeObject
import navigation.NavigationController
import navigation.compose.navigationRequest
import util.url.UrlEncoder

/**
 * Implementing () -> Unit lets an instance be passed straight in as a click handler.
 */
class BadgeDetailsNavigation(
    private val navigator: NavigationController,
    private val badge: BadgeObject,
) : () -> Unit {

    override fun invoke() {

        val destination = navigationRequest(
            "badge_details_screen/" + UrlEncoder.encode(
                BadgeObjectKeys.property.converter.toRouteString(badge),
            ),
        )

        navigator.navigateTo(destination)
    }
}
