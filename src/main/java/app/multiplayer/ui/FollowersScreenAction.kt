/*
 * Navigation action that serializes the followers into a route argument and navigates to the
 * followers screen. Each user is encoded by UserObjectListItemEncoder and joined with a
 * percent-encoded comma. The joined text is wrapped in brackets and URL-encoded again before being
 * appended to the route.
 */
package app.multiplayer.ui

import app.args.UserObjectKeys
import app.args.UserObjectListItemEncoder
import app.navigation.screens.FollowersScreenDestination
import com.jalrilia.training.user.UserObject
import navigation.NavigationController
import navigation.compose.RouteFactory
import util.url.UrlEncoder

internal class FollowersScreenAction(
    private val navigator: NavigationController,
    private val followers: List<UserObject>
) : () -> Unit {

    override fun invoke() {
        val destination = FollowersScreenDestination
        val followersList = followers.toCollection(ArrayList())
        val encodedPropertyQuoted = UserObjectKeys.property
        // An empty followers list yields "[]" before URL encoding.
        val encodedFollowersStr: String = followersList.joinToString(
            separator = "%2C",
            transform = UserObjectListItemEncoder(encodedPropertyQuoted)
        )
        val arg = "[$encodedFollowersStr]"
        val arg1 = UrlEncoder.encode(arg)
        val route = RouteFactory.create("multiplayer_followers_screen/$arg1")
        navigator.navigateTo(route)
    }

}
