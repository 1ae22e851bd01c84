/*
 * Declares a navigation destination with one non-null sport argument, which falls back to a
 * default sport when a route or link omits it. argsFrom turns the bundle into NavArgs, and Content
 * passes the sport to the challenge composable.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.args.SharedTypeProperties
import app.challenge.ui2.ChallengeScreen
import com.jalrilia.training.JalriliaSport
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

object ChallengeScreen : Destination<ChallengeScreen.NavArgs> {
    override val route: String = "challenge_screen?sport={sport}"

    /**
     * The lookup is given the bundle even when it is null. If it yields no sport, a
     * RuntimeException is thrown instead of building NavArgs.
     */
    override fun argsFrom(arguments: Bundle?): NavArgs {
        return NavArgs(
            sport = SharedTypeProperties.sportProperty.safeGet(arguments, "sport")
                ?: throw RuntimeException("'sport' argument is not mandatory and not nullable but was not present!"),
        )
    }

    override val style: DestinationStyle get() {
        return DestinationStyle.Default
    }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        ChallengeScreen(
            navigator = navigator,
            sport = navArgs.sport,
        )
    }

    override val baseRoute: String
        get() {
            return "challenge_screen"
        }

    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument(name = "sport") {
                    // The argument is not marked nullable, so the sport can't be null, and the
                    // default lets it be left out of a route or link.
                    this.type = SharedTypeProperties.sportProperty
                    this.defaultValue = JalriliaSport.DEFAULT
                },
            )
        }

    override val deepLinks: List<NavDeepLink>
        get() {
            // The first pattern has no placeholder, so the sport comes from the argument's
            // default; the other two read it from the query.
            return listOf(
                navDeepLink { this.uriPattern = "https://www.fitstream.example/challenge" },
                navDeepLink { this.uriPattern = "com.fitstream.training://challenge?sport={sport}" },
                navDeepLink { this.uriPattern = "com.partnerfit.routes://challenge?sport={sport}" },
            )
        }

    class NavArgs {
        val sport: JalriliaSport

        constructor() {
            // This uses the same default as the argument declaration.
            this.sport = JalriliaSport.DEFAULT
        }

        constructor(sport: JalriliaSport) {
            this.sport = sport
        }

        override fun toString(): String {
            return "NavArgs(sport=$sport)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavArgs) return false
            if (this.sport != other.sport) return false
            return true
        }

        override fun hashCode(): Int {
            var result: Int = 0
            // With a single field the result is just sport.hashCode(), since 31 times 0 adds
            // nothing.
            result = 31 * result + this.sport.hashCode()
            return result
        }
    }
}
