/*
 * Describes a navigation destination for the challenge details UI whose six arguments are all
 * optional and nullable. Navigation matches an incoming route or link against the route template,
 * the argument list and the deep-link patterns. argsFrom then turns the resulting bundle into a
 * NavArgs value, and Content hands those values to the challenge composable. buildRoute writes a
 * concrete route in the same query layout, so the parameter names in route, buildRoute, arguments,
 * deepLinks and argsFrom have to stay in step.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.args.EventUIStateKeys
import app.challenge.ui2.ChallengeScreen
import com.jalrilia.challenge.EventUIState
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import navigation.compose.Route
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

object ChallengeDetailsScreen : Destination<ChallengeDetailsScreen.NavArgs> {
    /**
     * Every argument sits in the query part, so each one may be left out of a concrete route; the
     * names in braces are the keys that arguments and argsFrom use.
     */
    override val route: String =
        "challenge_details_screen?eventUIState={eventUIState}&contentPath={contentPath}&contentId={contentId}&runningId={runningId}&cyclingId={cyclingId}&rowingId={rowingId}"

    /**
     * A null bundle gives a NavArgs with all six fields null, the same as the no-argument
     * constructor. Otherwise each key is read with its declared argument type, and contentPath is
     * read as a plain string.
     */
    override fun argsFrom(arguments: Bundle?): NavArgs {
        return NavArgs(
            eventUIState = if (arguments != null) EventUIStateKeys.property.safeGet(arguments, "eventUIState") else null,
            contentPath = if (arguments != null) NavType.StringType.get(
                arguments,
                "contentPath"
            ) else null,
            contentId = if (arguments != null) DestinationsIntNavType.safeGet(arguments, "contentId") else null,
            runningId = if (arguments != null) DestinationsIntNavType.safeGet(arguments, "runningId") else null,
            cyclingId = if (arguments != null) DestinationsIntNavType.safeGet(arguments, "cyclingId") else null,
            rowingId = if (arguments != null) DestinationsIntNavType.safeGet(arguments, "rowingId") else null,
        )
    }

    // Only the event state and the content id are set here; every other argument gets the null marker.
    fun buildRoute(eventUIState: EventUIState?, contentId: Int?): Route {
        // The keys follow the order of the route template. For example, buildRoute(null, 42) gives
        // the base route with contentId=42 and the null marker for eventUIState, contentPath,
        // runningId, cyclingId and rowingId.
        return RouteFactory.create(
                "challenge_details_screen?" + "eventUIState=" + (eventUIState
                    ?.let {
                        // The state is first turned into a string by the converter of the same
                        // type declared for this argument, then encoded so it can sit inside a
                        // route.
                        encodeForRoute(
                            EventUIStateKeys.property.converter.toRouteString(it)
                        )
                    } ?: "%02null%03") + "&contentPath=" + "%02null%03" +
                    "&contentId=" + (contentId?.toString() ?: "%02null%03") +
                    "&runningId=" + "%02null%03" +
                    "&cyclingId=" + "%02null%03" +
                    "&rowingId=" + "%02null%03"
        )
    }

    /**
     * A new default style is returned on each read.
     */
    override val style: DestinationStyle get() {
        return DestinationStyle.Default
    }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // Every argument is passed through unchanged, nulls included, and the navigator comes from
        // the destination scope.
        ChallengeScreen(
            navigator = navigator,
            eventUIState = navArgs.eventUIState,
            contentPath = navArgs.contentPath,
            contentId = navArgs.contentId,
            runningId = navArgs.runningId,
            cyclingId = navArgs.cyclingId,
            rowingId = navArgs.rowingId,
        )
    }

    override val baseRoute: String
        get() {
            return "challenge_details_screen"
        }

    override val arguments: List<NamedNavArgument>
        get() {
            // Each argument is nullable with a null default, so a route or deep link that leaves a
            // key out still matches and that field arrives as null.
            return listOf(
                navArgument(name = "eventUIState") {
                    this.type = EventUIStateKeys.property
                    this.nullable = true
                    this.defaultValue = null
                },
                navArgument(name = "contentPath") {
                    this.type = DestinationsStringNavType
                    this.nullable = true
                    this.defaultValue = null
                },
                navArgument(name = "contentId") {
                    this.type = DestinationsIntNavType
                    this.nullable = true
                    this.defaultValue = null
                },
                navArgument(name = "runningId") {
                    this.type = DestinationsIntNavType
                    this.nullable = true
                    this.defaultValue = null
                },
                navArgument(name = "cyclingId") {
                    this.type = DestinationsIntNavType
                    this.nullable = true
                    this.defaultValue = null
                },
                navArgument(name = "rowingId") {
                    this.type = DestinationsIntNavType
                    this.nullable = true
                    this.defaultValue = null
                },
            )
        }

    override val deepLinks: List<NavDeepLink>
        get() {
            // The first five patterns capture contentId, and the first one also takes contentPath
            // from the path. The last three capture the three sport ids, and the sixth also takes
            // contentPath. Any argument that a matched pattern does not name falls back to its
            // null default.
            return listOf(
                navDeepLink {
                    this.uriPattern =
                        "https://challenge.fitstream.example/{contentPath}?id={contentId}"
                },
                navDeepLink {
                    this.uriPattern = "com.fitstream.training://challenge?id={contentId}"
                },
                navDeepLink {
                    this.uriPattern = "com.partnerfit.routes://challenge?id={contentId}"
                },
                navDeepLink {
                    this.uriPattern = "com.fitstream.training://event={contentId}"
                },
                navDeepLink {
                    this.uriPattern = "com.partnerfit.routes://event={contentId}"
                },
                navDeepLink {
                    this.uriPattern =
                        "https://challenge.fitstream.example/{contentPath}?cyclingId={cyclingId}&runningId={runningId}&rowingId={rowingId}"
                },
                navDeepLink {
                    this.uriPattern =
                        "com.fitstream.training://challenge?cyclingId={cyclingId}&runningId={runningId}&rowingId={rowingId}"
                },
                navDeepLink {
                    this.uriPattern =
                        "com.partnerfit.routes://challenge?cyclingId={cyclingId}&runningId={runningId}&rowingId={rowingId}"
                },
            )
        }

    /**
     * Holds the six parsed arguments with value semantics. equals compares every field and
     * hashCode combines the same fields, so two instances built from equal values are equal and
     * hash alike.
     */
    class NavArgs {
        val eventUIState: EventUIState?

        val contentPath: String?

        val contentId: Int?

        val runningId: Int?

        val cyclingId: Int?

        val rowingId: Int?

        constructor() {
            // This matches what argsFrom returns for a null bundle.
            this.eventUIState = null
            this.contentPath = null
            this.contentId = null
            this.runningId = null
            this.cyclingId = null
            this.rowingId = null
        }

        constructor(
            eventUIState: EventUIState?,
            contentPath: String?,
            contentId: Int?,
            runningId: Int?,
            cyclingId: Int?,
            rowingId: Int?,
        ) {
            this.eventUIState = eventUIState
            this.contentPath = contentPath
            this.contentId = contentId
            this.runningId = runningId
            this.cyclingId = cyclingId
            this.rowingId = rowingId
        }

        override fun toString(): String {
            return "NavArgs(eventUIState=$eventUIState, contentPath=$contentPath, contentId=$contentId, runningId=$runningId, cyclingId=$cyclingId, rowingId=$rowingId)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavArgs) return false
            if (this.eventUIState != other.eventUIState) return false
            if (this.contentPath != other.contentPath) return false
            if (this.contentId != other.contentId) return false
            if (this.runningId != other.runningId) return false
            if (this.cyclingId != other.cyclingId) return false
            if (this.rowingId != other.rowingId) return false
            return true
        }

        /**
         * Each field is folded in with multiplier 31, and a null field adds 0. With every field
         * null the result is 0. With only contentId = 1 set, the result is 1 after contentId, then
         * 31, 961 and 29791 after the three null fields that follow.
         */
        override fun hashCode(): Int {
            var result: Int = 0
            result = 31 * result + (this.eventUIState?.hashCode() ?: 0)
            result = 31 * result + (this.contentPath?.hashCode() ?: 0)
            result = 31 * result + (this.contentId?.hashCode() ?: 0)
            result = 31 * result + (this.runningId?.hashCode() ?: 0)
            result = 31 * result + (this.cyclingId?.hashCode() ?: 0)
            result = 31 * result + (this.rowingId?.hashCode() ?: 0)
            return result
        }
    }
}
