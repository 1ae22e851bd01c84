/*
 * Declares a destination that takes one required user object as a route argument and shows all of
 * that user's activities. argsFrom decodes it from the bundle through UserObjectRef.property, and
 * Content passes it with the navigator to ActivitiesScreen.
 */
package app.navigation.screens

import profile.activities.ui.ActivitiesScreen
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import com.jalrilia.training.user.UserObject
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import app.args.UserObjectRef

object UserAllActivitiesScreen : Destination<UserAllActivitiesScreen.NavArgs> {
    override val baseRoute: String = "user_all_activities_screen"

    /**
     * The user object travels as the single path segment, encoded by the nav type declared in
     * arguments.
     */
    override val route: String = "user_all_activities_screen" + "/{user}"

    override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("user") { type = UserObjectRef.property }
            )

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    override fun argsFrom(bundle: Bundle?): NavArgs {
        // A null from safeGet throws a RuntimeException, because NavArgs needs a non-null
        // UserObject.
        val user = UserObjectRef.property.safeGet(bundle, "user")
            ?: throw RuntimeException("'user' argument is mandatory, but was not present!")
        return NavArgs(user)
    }

    data class NavArgs(val user: UserObject)

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val args = navArgs
        ActivitiesScreen(
            user = args.user,
            navigator = navigator
        )
    }
}
