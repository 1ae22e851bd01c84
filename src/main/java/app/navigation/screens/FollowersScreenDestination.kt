/*
 * Registers the navigation destination for the followers list, which needs one mandatory argument
 * holding the list of users. The route puts that list into a path placeholder, `arguments` ties
 * the placeholder to the `UserObjectKeys.property` nav type, and `argsFrom` reads it back from the
 * bundle. `Content` then hands the list and the navigator to `FollowersList`. The screen has no
 * deep links.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.UserObjectKeys
import app.multiplayer.ui.FollowersList
import com.jalrilia.training.user.UserObject

object FollowersScreenDestination : Destination<FollowersScreenDestination.FollowersScreenArgs> {

    /**
     * The single path placeholder makes the argument required: a route without a value for
     * `listOfFollowers` does not match this pattern.
     */
    val ROUTE = "multiplayer_followers_screen" + "/{listOfFollowers}"
    override val route: String = ROUTE

    override val style: DestinationStyle = DestinationStyle.Default

    @Composable
    override fun DestinationScope<FollowersScreenArgs>.Content() {
        val args = navArgs
        FollowersList(listOfFollowers = args.listOfFollowers, navigator = navigator)
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    /**
     * A null result from `safeGet` means a missing key, which throws. A found list is copied into
     * a new `ArrayList`, because the args class declares that concrete type.
     */
    override fun argsFrom(bundle: Bundle?): FollowersScreenArgs {
        val listOfFollowers = UserObjectKeys.property.safeGet(bundle, "listOfFollowers")
            ?: throw RuntimeException("'listOfFollowers' argument is mandatory, but was not present!")
        return FollowersScreenArgs(ArrayList(listOfFollowers))
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("listOfFollowers") {
                // The same nav type object both parses the route segment and is used in `argsFrom`
                // to read the bundle, so the two stay consistent.
                type = UserObjectKeys.property
            }
        )

    override val baseRoute: String = "multiplayer_followers_screen"

    data class FollowersScreenArgs(
        val listOfFollowers: ArrayList<UserObject>
    ) {
        /**
         * The custom string lists only the followers, in a fixed `NavArgs(...)` form, not the
         * default data class text.
         */
        override fun toString(): String = "NavArgs(listOfFollowers=$listOfFollowers)"
    }
}
