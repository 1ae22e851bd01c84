/*
 * Defines the ranking destination, whose route carries contentId, contentType and rankType as path
 * segments and myRank and onlyMySession as query parameters. buildRoute writes a concrete route in
 * the same order as ROUTE_PATTERN, serializing the type values through SharedTypeProperties and
 * the optional rank through RankUIStateKeys. argsFrom reads the same keys back from the bundle,
 * and arguments declares their nav types. Content then unpacks NavArgs by position to drive
 * RankScreens. Renaming a key or reordering it in one place without the others breaks navigation
 * to this screen.
 */
package app.navigation.screens

import android.os.Bundle
import app.ranking.ui.RankScreens
import app.ranking.ui.RankType
import com.jalrilia.ContentType
import com.jalrilia.ranking.RankUIState
import com.ramcosta.composedestinations.spec.DestinationStyle
import navigation.compose.Route
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.args.RankUIStateKeys
import app.args.SharedTypeProperties
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

/**
 * [RankScreens] route declaration.
 */
object RankScreen : Destination<RankScreen.NavArgs> {

    override val baseRoute: String = "rank_screen"

    private val ROUTE_PATTERN: String =
        baseRoute + "/{contentId}/{contentType}/{rankType}?myRank={myRank}&onlyMySession={onlyMySession}"

    /**
     * Example: contentId 12 with onlyMySession true yields rank_screen/12/, then the two
     * serialized type segments, then ?myRank= with the encoded rank or placeholder, then
     * &onlyMySession=true.
     */
    fun buildRoute(
        rankUiState: RankUIState?,
        onlyMySession: Boolean,
        contentId: Int,
        contentType: ContentType,
        rankType: RankType,
    ): Route = RouteFactory.create(buildString {
        append("$baseRoute/")
        append(contentId.toString())
        append("/")
        append(SharedTypeProperties.contentTypeProperty.serializeValue(contentType))
        append("/")
        append(SharedTypeProperties.typeProperty.serializeValue(rankType))
        append("?myRank=")
        // A missing rank is written as the route's null placeholder
        append(rankUiState?.let { encodeForRoute(RankUIStateKeys.property.converter.toRouteString(it)) } ?: "%02null%03")
        append("&onlyMySession=")
        append(onlyMySession.toString())
    })

    override val route: String
        get() = ROUTE_PATTERN

    /**
     * Only myRank may come back null. Every other value throws a RuntimeException when it is
     * missing or has the wrong type.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs =
        NavArgs(
            myRank = RankUIStateKeys.property.safeGet(bundle, "myRank") as RankUIState?,
            onlyMySession = bundle?.get("onlyMySession") as? Boolean ?: throw RuntimeException("'onlyMySession' argument is not mandatory and not nullable but was not present!"),
            contentId = bundle?.get("contentId") as? Int ?: throw RuntimeException("'contentId' argument is mandatory, but was not present!"),
            contentType = SharedTypeProperties.contentTypeProperty.safeGet(bundle, "contentType") ?: throw RuntimeException("'contentType' argument is mandatory, but was not present!"),
            rankType = SharedTypeProperties.typeProperty.safeGet(bundle, "rankType") ?: throw RuntimeException("'rankType' argument is mandatory, but was not present!"),
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // Destructuring follows the declaration order of NavArgs, so reordering two fields of the
        // same type would silently swap their values.
        val (myRank: RankUIState?, onlyMySession: Boolean, contentId: Int, contentType: ContentType, rankType: RankType) = navArgs

        // onlyMySession is passed as rank, and contentId is passed as page.
        RankScreens(
            uiState = myRank,
            rank = onlyMySession,
            page = contentId,
            contentType = contentType,
            rankType = rankType,
            navigator = navigator,
        )
    }

    override val style: DestinationStyle = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("myRank") {
                type = RankUIStateKeys.property
                // Nullable so that the null placeholder written by buildRoute decodes to a null
                // myRank.
                nullable = true
            },
            navArgument("onlyMySession") {
                type = DestinationsBooleanNavType
                // Lets argsFrom find a Boolean even when the query parameter is left out.
                defaultValue = false
            },
            navArgument("contentId") {
                type = DestinationsIntNavType
            },
            navArgument("contentType") {
                type = SharedTypeProperties.contentTypeProperty
            },
            navArgument("rankType") {
                type = SharedTypeProperties.typeProperty
            },
        )

    data class NavArgs(
        val myRank: RankUIState?,
        val onlyMySession: Boolean,
        val contentId: Int,
        val contentType: ContentType,
        val rankType: RankType,
    )
}
