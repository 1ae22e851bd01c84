/*
 * Registers the content TV details destination, which renders ContentTvDetailsScreen from a
 * ContentDetailsNavArgs built out of sixteen route arguments. Fourteen of them are path segments,
 * and two of them, description and jalriliaContentKey, are query parameters. The arguments list
 * ties each name to a builder that sets its nav type, its nullability or its default. argsFrom
 * reads the values back from the Bundle using the matching types and throws when a required one is
 * missing. The names in fullRoute, in arguments and in argsFrom must stay in step with one
 * another.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.CountryKeys
import app.args.SharedTypeProperties
import app.args.UserObjectRef
import com.ramcosta.composedestinations.spec.DestinationStyle
import app.contentdetail.ContentDetailsNavArgs
import app.contentdetail.ContentTvDetailsScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsFloatNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

object OldContentTvDetailsScreen :
    Destination<ContentDetailsNavArgs> {

    // Full route pattern with all path and query arguments
    @JvmField
    val fullRoute: String = baseRoute +
        "/{contentId}/{hashId}/{author}/{duration}/{distance}/{elevation}/{averageSpeed}/{estimatedCalories}/{thumbnailUrl}/{mapImageUrl}/{sessionCount}/{title}/{sport}/{country}?description={description}&jalriliaContentKey={jalriliaContentKey}"

    /**
     * This must stay below fullRoute, because properties initialize in declaration order and route
     * copies the value fullRoute holds at that moment.
     */
    override val route: String = fullRoute

    override val baseRoute: String get() = "old_content_tv_details_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    /**
     * Passes the parsed arguments and the scope's destinationsNavigator on to the screen.
     */
    @Composable
    override fun DestinationScope<ContentDetailsNavArgs>.Content() {
        ContentTvDetailsScreen(navArgs = navArgs, navigator = destinationsNavigator)
    }

    /**
     * With an empty list, no URI opens this destination directly, so it needs a built route
     * string.
     */
    override val deepLinks: List<NavDeepLink> = emptyList()

    /**
     * Reads each argument with the nav type it was declared with and throws a RuntimeException
     * that names the first missing key, in the order the keys are read here. For example, a bundle
     * that holds every key except duration gets past contentId, hashId and author and then throws
     * on duration.
     */
    override fun argsFrom(bundle: Bundle?): ContentDetailsNavArgs {
        val contentId = DestinationsIntNavType.safeGet(bundle, "contentId")
            ?: throw RuntimeException("'contentId' argument is mandatory, but was not present!")
        val hashId = DestinationsStringNavType.safeGet(bundle, "hashId")
            ?: throw RuntimeException("'hashId' argument is mandatory, but was not present!")
        val author = UserObjectRef.property.safeGet(bundle, "author")
            ?: throw RuntimeException("'author' argument is mandatory, but was not present!")
        val duration = DestinationsIntNavType.safeGet(bundle, "duration")
            ?: throw RuntimeException("'duration' argument is mandatory, but was not present!")
        val distance = DestinationsIntNavType.safeGet(bundle, "distance")
            ?: throw RuntimeException("'distance' argument is mandatory, but was not present!")
        val elevation = DestinationsFloatNavType.safeGet(bundle, "elevation")
            ?: throw RuntimeException("'elevation' argument is mandatory, but was not present!")
        val averageSpeed = DestinationsFloatNavType.safeGet(bundle, "averageSpeed")
            ?: throw RuntimeException("'averageSpeed' argument is mandatory, but was not present!")
        val estimatedCalories = DestinationsIntNavType.safeGet(bundle, "estimatedCalories")
            ?: throw RuntimeException("'estimatedCalories' argument is mandatory, but was not present!")
        val thumbnailUrl = DestinationsStringNavType.safeGet(bundle, "thumbnailUrl")
            ?: throw RuntimeException("'thumbnailUrl' argument is mandatory, but was not present!")
        val mapImageUrl = DestinationsStringNavType.safeGet(bundle, "mapImageUrl")
            ?: throw RuntimeException("'mapImageUrl' argument is mandatory, but was not present!")
        // There is no elvis here because DescriptionArgument is nullable, so an absent description
        // passes through as null instead of throwing.
        val description = DestinationsStringNavType.safeGet(bundle, "description")
        // This value is read straight from the Bundle rather than through a nav type. bundle?.get
        // gives null for a null bundle or for an absent key, and as? Long gives null for a value
        // of another type such as an Int, so each of these cases throws below.
        val sessionCount = bundle?.get("sessionCount") as? Long
            ?: throw RuntimeException("'sessionCount' argument is mandatory, but was not present!")
        val title = DestinationsStringNavType.safeGet(bundle, "title")
            ?: throw RuntimeException("'title' argument is mandatory, but was not present!")
        val sport = SharedTypeProperties.sportProperty.safeGet(bundle, "sport")
            ?: throw RuntimeException("'sport' argument is mandatory, but was not present!")
        val country = CountryKeys.property.safeGet(bundle, "country")
            ?: throw RuntimeException("'country' argument is mandatory, but was not present!")
        // JalriliaContentKeyArgument declares a default, so this value is expected even when the
        // query omits it, and the throw covers a bundle that still lacks it.
        val jalriliaContentKey = DestinationsStringNavType.safeGet(bundle, "jalriliaContentKey")
            ?: throw RuntimeException("'jalriliaContentKey' argument is not mandatory and not nullable but was not present!")
        // The arguments are positional, so their order must match the ContentDetailsNavArgs
        // constructor: swapping same-typed values such as duration and distance, or thumbnailUrl
        // and mapImageUrl, would still compile.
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
     * As a getter, this rebuilds the list on each read. Each name must match a placeholder in
     * fullRoute and a key read in argsFrom.
     */
    override val arguments: List<NamedNavArgument> get() {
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
