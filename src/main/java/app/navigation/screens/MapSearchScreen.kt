/*
 * Defines the map search destination, which can be opened by in-app route or by either of two deep
 * link patterns. It takes an optional search term plus sport and content categories that fall back
 * to their DEFAULT values. createRoute writes term with encodeForRoute and writes the two
 * categories through the SharedTypeProperties properties. argsFrom reads the Bundle back through
 * the same types to build NavArgs, and Content passes these to the map search composable.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import app.args.SharedTypeProperties
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import navigation.compose.Route
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.navArgument
import androidx.navigation.NamedNavArgument
import androidx.navigation.navDeepLink

object MapSearchScreen : Destination<MapSearchScreen.NavArgs> {
  /**
   * Both patterns carry only term and sport in the query, so a screen opened from a deep link
   * always starts with JalriliaContent.DEFAULT as its content.
   */
  public override val deepLinks: List<NavDeepLink> = listOf(navDeepLink {
    uriPattern = "https://search.trainapp.example?term={term}&sport={sport}"
  }, navDeepLink {
    uriPattern = "com.trainapp.training://map?term={term}&sport={sport}"
  })

  /**
   * Every argument has a default, so the route still matches when any query parameter is missing,
   * and only term may be null.
   */
  public override val arguments: List<NamedNavArgument> = listOf(navArgument("term") {
    type = DestinationsStringNavType
    nullable = true
    defaultValue = null
  }, navArgument("sport") {
    type = SharedTypeProperties.sportProperty
    defaultValue = JalriliaSport.DEFAULT
  }, navArgument("content") {
    type = SharedTypeProperties.contentProperty
    defaultValue = JalriliaContent.DEFAULT
  })

  public override val route: String =
      "map_search_screen" + "?term={term}&sport={sport}&content={content}"

  public override val baseRoute: String = "map_search_screen"

  public override val style: DestinationStyle = DestinationStyle.Default

  public fun createRoute(
    term: String? = null,
    sport: JalriliaSport = JalriliaSport.DEFAULT,
    content: JalriliaContent = JalriliaContent.DEFAULT,
  ): Route {
    // A null term is written as the null marker rather than left out, so the query always carries
    // all three keys.
    val termString = term?.let { encodeForRoute(it) } ?: "%02null%03"
    // These values are written with the same properties that read them back in argsFrom, so
    // each writer must stay paired with its reader.
    val sportString = SharedTypeProperties.sportProperty.serializeValue(sport)
    val contentString = SharedTypeProperties.contentProperty.serializeValue(content)

    val uriString = "map_search_screen?term=$termString&sport=$sportString&content=$contentString"
    return RouteFactory.create(uriString)
  }

  public override fun argsFrom(bundle: Bundle?): NavArgs {
    // term is optional, so a missing bundle or key gives null without an error.
    val term = bundle?.let { DestinationsStringNavType.get(it, "term") } as String?
    val sport = bundle?.let { SharedTypeProperties.sportProperty.get(it, "sport") }
        ?: throw RuntimeException("'sport' argument is not mandatory and not nullable but was not present!")
    // Neither category is nullable, so a null from either typed read throws, and that includes the
    // case where the bundle itself is null.
    val content = bundle?.let { SharedTypeProperties.contentProperty.get(it, "content") }
        ?: throw RuntimeException("'content' argument is not mandatory and not nullable but was not present!")
    return NavArgs(
        term = term,
        sport = sport,
        content = content)
  }

  @Composable
  public override fun DestinationScope<NavArgs>.Content() {

    // term is passed on as categoryType, and sport and content are passed only as the screen's
    // initial categories.
    app.mapsearch.MapSearchScreen(
        navigator = navigator,
        categoryType = navArgs.term,
        initialSportCategory = navArgs.sport,
        initialContentCategory = navArgs.content,
    )
  }

  /**
   * These defaults match those in arguments and createRoute, so a NavArgs built directly holds the
   * same values as a route without query parameters.
   */
  data class NavArgs(
    val term: String? = null,
    val sport: JalriliaSport = JalriliaSport.DEFAULT,
    val content: JalriliaContent = JalriliaContent.DEFAULT,
  )
}
