package app.navigation.screens

import android.os.Bundle
import ranking.RankContent
import app.ranking.ui.RankType
import com.jalrilia.ContentType
import com.jalrilia.ranking.RankUIState
import routing.RouteBuilder
import navigation.compose.TransitionSpec
import navigation.compose.Route
import navigation.compose.RouteFactory
import nav.destination.ComposableNavScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.args.RankUIStateKeys
import app.args.SharedTypeProperties
import navargs.NamedNavArgument
import navbuilders.navArgument
import navtypes.BooleanNavTypes
import navtypes.ContentIdNavType
import util.UrlEncoder
import navtypes.NavTypeSerializer

/**
 * [RankContent] route declaration.
 */
object RankScreen : BaseScreen<RankScreen.NavArgs> {

    override val routeTemplate: String = "rank_screen"

    /**
     * Three path segments, then two query parameters. buildRoute must write them in this same
     * order, e.g. "rank_screen/42/{contentType}/{rankType}?myRank=…&onlyMySession=true".
     */
    private val ROUTE_PATTERN: String =
        RouteBuilder.buildRoute(
            routeTemplate,
            "/{contentId}/{contentType}/{rankType}?myRank={myRank}&onlyMySession={onlyMySession}",
        )

    /**
     * Builds a concrete route for ROUTE_PATTERN. With contentId 42 and onlyMySession false, it
     * starts "rank_screen/42/" and ends "&onlyMySession=false".
     */
    fun buildRoute(
        rankUiState: RankUIState?,
        onlyMySession: Boolean,
        contentId: Int,
        contentType: ContentType,
        rankType: RankType,
    ): Route = RouteFactory.create(buildString {
        append("$routeTemplate/")
        append(contentId.toString())
        append("/")
        append(NavTypeSerializer.serialize(contentType))
        append("/")
        append(NavTypeSerializer.serialize(rankType))
        append("?myRank=")
        // A missing rank is written as the route's null placeholder
        append(rankUiState?.let { UrlEncoder
            .encode(RankUIStateKeys.serializer.toRouteString(it)) } ?: "%02null%03")
        append("&onlyMySession=")
        append(onlyMySession.toString())
    })

    override val routePattern: String
        get() = ROUTE_PATTERN

    /**
     * myRank may come back null. Every other argument throws when it is absent, onlyMySession
     * included, despite its declared default of false.
     */
    override fun parseArguments(bundle: Bundle?): NavArgs =
        NavArgs(
            myRank = RankUIStateKeys.get(bundle, "myRank") as RankUIState?,
            onlyMySession = bundle?.get("onlyMySession") as? Boolean ?: throw RuntimeException("'onlyMySession' argument is not mandatory and not nullable but was not present!"),
            contentId = bundle?.get("contentId") as? Int ?: throw RuntimeException("'contentId' argument is mandatory, but was not present!"),
            contentType = SharedTypeProperties.contentTypeProperty.get(bundle, "contentType") ?: throw RuntimeException("'contentType' argument is mandatory, but was not present!"),
            rankType = SharedTypeProperties.typeProperty.get(bundle, "rankType") ?: throw RuntimeException("'rankType' argument is mandatory, but was not present!"),
        )

    @Composable
    override fun renderContent(scope: ComposableNavScope<NavArgs>) {
        // Destructuring is positional and follows the NavArgs field order. Reorder both together.
        val (myRank: RankUIState?, onlyMySession: Boolean, contentId: Int, contentType: ContentType, rankType: RankType) = scope.args

        RankContent(
            rankUiState = myRank,
            onlyMySession = onlyMySession,
            contentId = contentId,
            contentType = contentType,
            rankType = rankType,
            navigator = scope.navigator,
        )
    }

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val namedArgs: List<NamedNavArgument>
        get() = listOf(
            navArgument("myRank") {
                type = RankUIStateKeys
                // Nullable so that a route without a rank is accepted.
                nullable = true
            },
            navArgument("onlyMySession") {
                type = BooleanNavTypes.bool
                defaultValue = false
            },
            navArgument("contentId") {
                type = ContentIdNavType.type
            },
            navArgument("contentType") {
                type = SharedTypeProperties.contentTypeProperty
            },
            navArgument("rankType") {
                type = SharedTypeProperties.typeProperty
            },
        )

    /**
     * Field order drives the destructuring in renderContent.
     */
    data class NavArgs(
        val myRank: RankUIState?,
        val onlyMySession: Boolean,
        val contentId: Int,
        val contentType: ContentType,
        val rankType: RankType,
    )
}
