/*
 * Declares a destination with five required path arguments naming a user, a sport, a year and a
 * month, and shows that user's activities. arguments gives each placeholder in route its nav type,
 * argsFrom reads the same five keys back from the bundle in route order and builds NavArgs, and
 * Content forwards them with the navigator to UserActivitiesContent.
 */
package app.navigation.screens

import profile.activities.ui.UserActivitiesContent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.jalrilia.training.JalriliaSport
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import app.args.SharedTypeProperties

object UserActivitiesPerMonthScreen : Destination<UserActivitiesPerMonthScreen.NavArgs> {
    override val baseRoute: String = "user_activities_per_month_screen"

    /**
     * Every placeholder is a required path segment, so a route must supply all five in this order;
     * for example user 42 named runner gives a route starting
     * user_activities_per_month_screen/42/runner/ followed by the sport, year and month segments.
     */
    override val route: String =
        "user_activities_per_month_screen" + "/{userId}/{username}/{currentSport}/{year}/{month}"

    override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("userId") { type = DestinationsIntNavType },
                navArgument("username") { type = DestinationsStringNavType },
                navArgument("currentSport") { type = SharedTypeProperties.sportProperty },
                navArgument("year") { type = DestinationsIntNavType },
                navArgument("month") { type = DestinationsIntNavType }
            )

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    /**
     * With a null bundle the first read already fails, so the error names userId; with a bundle
     * lacking only month, four values are read before the month check throws.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val userId = bundle?.let { DestinationsIntNavType[it, "userId"] }
            ?: throw RuntimeException("'userId' argument is mandatory, but was not present!")
        val username = bundle?.let { NavType.StringType[it, "username"] }
            ?: throw RuntimeException("'username' argument is mandatory, but was not present!")
        val currentSport = bundle?.let { SharedTypeProperties.sportProperty[it, "currentSport"] }
            ?: throw RuntimeException("'currentSport' argument is mandatory, but was not present!")
        val year = bundle?.let { DestinationsIntNavType[it, "year"] }
            ?: throw RuntimeException("'year' argument is mandatory, but was not present!")
        val month = bundle?.let { DestinationsIntNavType[it, "month"] }
            ?: throw RuntimeException("'month' argument is mandatory, but was not present!")
        return NavArgs(userId, username, currentSport, year, month)
    }

    data class NavArgs(
        val userId: Int,
        val username: String,
        val currentSport: JalriliaSport,
        val year: Int,
        val month: Int
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val args = navArgs
        UserActivitiesContent(
            args.userId,
            args.username,
            navigator,
            currentSport = args.currentSport,
            pageFrom = args.year,
            pageCount = args.month
        )
    }
}
