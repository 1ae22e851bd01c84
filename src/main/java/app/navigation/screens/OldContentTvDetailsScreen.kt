package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.CountryKeys
import app.args.SharedTypeProperties
import app.args.UserObjectRef
import navigation.compose.TransitionSpec
import app.contentdetail.ContentDetailsNavArgs
import contentdetail.ContentTvDetailsScreen
import nav.destination.ComposableNavScope
import navtypes.ContentIdNavType
import navtypes.FloatParams
import navtypes.StringParams

/**
 * Every argument travels in the route; argsFrom rebuilds ContentDetailsNavArgs from the resulting
 * bundle.
 */
object OldContentTvDetailsScreen :
    ComposeDestination<ContentDetailsNavArgs> {

    // Full route pattern with all path and query arguments
    @JvmField
    val fullRoute: String = getBaseRoute() +
        "/{contentId}/{hashId}/{author}/{duration}/{distance}/{elevation}/{averageSpeed}/{estimatedCalories}/{thumbnailUrl}/{mapImageUrl}/{sessionCount}/{title}/{sport}/{country}?description={description}&jalriliaContentKey={jalriliaContentKey}"

    /**
     * Each placeholder in fullRoute must have an entry with the same name in getArguments. Every
     * path placeholder fills exactly one segment, so values containing '/', such as the URLs, must
     * be URI-encoded by the caller.
     */
    override fun getRoute(): String = fullRoute

    override fun getBaseRoute(): String = "old_content_tv_details_screen"

    override fun getTransitions(): TransitionSpec = TransitionSpec.EmptySpec

    @Composable
    override fun ComposableNavScope<ContentDetailsNavArgs>.renderContent() {
        ContentTvDetailsScreen(args = navArgs, navController = navController)
    }

    override fun getDeepLinks(): List<NavDeepLink> = emptyList()

    /**
     * Every path argument is mandatory, and a missing one throws a RuntimeException naming it.
     * Only description may come back null.
     */
    override fun argsFrom(bundle: Bundle?): ContentDetailsNavArgs {
        val contentId = ContentIdNavType.type.getOrNull(bundle, "contentId")
            ?: throw RuntimeException("'contentId' argument is mandatory, but was not present!")
        val hashId = StringParams.type.getOrNull(bundle, "hashId")
            ?: throw RuntimeException("'hashId' argument is mandatory, but was not present!")
        val author = UserObjectRef.property.getOrNull(bundle, "author")
            ?: throw RuntimeException("'author' argument is mandatory, but was not present!")
        val duration = ContentIdNavType.type.getOrNull(bundle, "duration")
            ?: throw RuntimeException("'duration' argument is mandatory, but was not present!")
        val distance = ContentIdNavType.type.getOrNull(bundle, "distance")
            ?: throw RuntimeException("'distance' argument is mandatory, but was not present!")
        val elevation = FloatParams.type.getOrNull(bundle, "elevation")
            ?: throw RuntimeException("'elevation' argument is mandatory, but was not present!")
        val averageSpeed = FloatParams.type.getOrNull(bundle, "averageSpeed")
            ?: throw RuntimeException("'averageSpeed' argument is mandatory, but was not present!")
        val estimatedCalories = ContentIdNavType.type.getOrNull(bundle, "estimatedCalories")
            ?: throw RuntimeException("'estimatedCalories' argument is mandatory, but was not present!")
        val thumbnailUrl = StringParams.type.getOrNull(bundle, "thumbnailUrl")
            ?: throw RuntimeException("'thumbnailUrl' argument is mandatory, but was not present!")
        val mapImageUrl = StringParams.type.getOrNull(bundle, "mapImageUrl")
            ?: throw RuntimeException("'mapImageUrl' argument is mandatory, but was not present!")
        // Nullable query argument, so if it is absent the value is null instead of an exception.
        val description = StringParams.type.getOrNull(bundle, "description")
        // Read straight from the bundle. A missing value, or one not stored as a Long, throws.
        val sessionCount = bundle?.get("sessionCount") as? Long
            ?: throw RuntimeException("'sessionCount' argument is mandatory, but was not present!")
        val title = StringParams.type.getOrNull(bundle, "title")
            ?: throw RuntimeException("'title' argument is mandatory, but was not present!")
        val sport = SharedTypeProperties.sportProperty.getOrNull(bundle, "sport")
            ?: throw RuntimeException("'sport' argument is mandatory, but was not present!")
        val country = CountryKeys.property.getOrNull(bundle, "country")
            ?: throw RuntimeException("'country' argument is mandatory, but was not present!")
        // The declared default normally fills this value. The throw fires only when the bundle did
        // not get argument defaults applied.
        val jalriliaContentKey = StringParams.type.getOrNull(bundle, "jalriliaContentKey")
            ?: throw RuntimeException("'jalriliaContentKey' argument is not mandatory and not nullable but was not present!")
        // Positional call: the order must follow the constructor's parameters. Swapping
        // neighbouring values of the same type would compile and go unnoticed.
        return ContentDetailsNavArgs(
            contentId,
            hashId,
            author,
            duration,
            distance,
            elevation,
            averageSpeed,
            estimatedCalories,
            thumbnailUrl,
            mapImageUrl,
            description,
            sessionCount,
            title,
            sport,
            country,
            jalriliaContentKey,
        )
    }

    /**
     * Arguments are matched to placeholders by name, so names must equal the route's placeholders
     * and list order is irrelevant.
     */
    override fun getArguments(): List<NamedNavArgument> {
        return listOf(
            navArgument("contentId", ContentIdArgument),
            navArgument("hashId", HashIdArgument),
            navArgument("author", AuthorArgument),
            navArgument("duration", DurationArgument),
            navArgument("distance", DistanceArgument),
            navArgument("elevation", ElevationArgument),
            navArgument("averageSpeed", AverageSpeedArgument),
            navArgument("estimatedCalories", EstimatedCaloriesArgument),
            navArgument("thumbnailUrl", ThumbnailUrlArgument),
            navArgument("mapImageUrl", MapImageUrlArgument),
            navArgument("description", DescriptionArgument),
            navArgument("sessionCount", SessionCountArgument),
            navArgument("title", TitleArgument),
            navArgument("sport", SportArgument),
            navArgument("country", CountryArgument),
            navArgument("jalriliaContentKey", JalriliaContentKeyArgument),
        )
    }
}
