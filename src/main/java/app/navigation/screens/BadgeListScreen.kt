/*
 * Declares the destination that shows a user's badges. It takes a user object and a connected-user
 * flag from the navigation arguments and passes them to the badges composable. The route puts the
 * user in a path segment and the flag in a query parameter. The arguments list registers a
 * matching type for each so the navigation library can parse them, and argsFrom reads both back
 * into NavArgs.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.args.UserObjectRef
import app.profile.UserBadgesScreen
import com.jalrilia.training.user.UserObject
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.navArgument
import androidx.navigation.NamedNavArgument
import com.ramcosta.composedestinations.spec.DestinationStyle

object BadgeListScreen : Destination<BadgeListScreen.NavArgs> {
    override val baseRoute: String = "badge_list_screen"

    /**
     * The {user} path segment must always be present, while isConnectedUser is a query parameter
     * that falls back to the default false set in ConnectedFlagNavArgument when a route leaves it
     * out.
     */
    override val route: String = "badge_list_screen/{user}?isConnectedUser={isConnectedUser}"

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // The connected-user flag is passed on under the name isOwnProfile.
        UserBadgesScreen(
            user = navArgs.user,
            isOwnProfile = navArgs.isConnectedUser,
            navigator = navigator
        )
    }

    /**
     * The flag is read with a safe cast, so a value stored as anything other than Boolean throws
     * just as a missing one does; normally the registered default keeps the key present.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val user = UserObjectRef.property.safeGet(bundle, "user")
            ?: throw RuntimeException("'user' argument is mandatory, but was not present!")
        val isConnectedUser = bundle?.get("isConnectedUser") as? Boolean
            ?: throw RuntimeException("'isConnectedUser' argument is not mandatory and not nullable but was not present!")
        return NavArgs(user, isConnectedUser)
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("user", UserNavArgument),
            navArgument("isConnectedUser", ConnectedFlagNavArgument)
        )

    data class NavArgs(
        val user: UserObject,
        val isConnectedUser: Boolean
    )
}
