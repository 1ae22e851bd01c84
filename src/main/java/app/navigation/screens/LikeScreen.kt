/*
 * Defines a destination that opens LikeScreenContent for an integer contentId, a string
 * jalriliaContentKey and an optional integer secondaryId. createRoute writes typed values into a
 * string that matches the route pattern, the navigation library parses that string into a Bundle,
 * argsFrom rebuilds NavArgs from it, and Content passes them on. The argument names in arguments,
 * route, createRoute and argsFrom must match exactly, or argsFrom throws for a missing mandatory
 * argument.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import app.friends.likes.LikeScreenContent
import navigation.compose.Route
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.navArgument
import androidx.navigation.NamedNavArgument

/**
 * Destination whose route carries contentId and jalriliaContentKey as path segments and the
 * nullable secondaryId as a query parameter.
 */
object LikeScreen : Destination<LikeScreen.NavArgs> {
  public override val deepLinks: List<NavDeepLink> = listOf()

  /**
   * Only secondaryId is nullable and has a default, so contentId and jalriliaContentKey must
   * always appear in the route.
   */
  public override val arguments: List<NamedNavArgument> = listOf(navArgument("contentId") {
    type = DestinationsIntNavType
  }, navArgument("secondaryId") {
    type = DestinationsIntNavType
    nullable = true
    defaultValue = null
  }, navArgument("jalriliaContentKey") {
    type = DestinationsStringNavType
  })

  public override val route: String =
      "like_screen" + "/{contentId}/{jalriliaContentKey}?secondaryId={secondaryId}"

  public override val baseRoute: String = "like_screen"

  public override val style: DestinationStyle = DestinationStyle.Default

  public fun createRoute(
    contentId: Int,
    secondaryId: Int?,
    jalriliaContentKey: String,
  ): Route {
    val contentIdString = contentId.toString()
    // Marker-wrapped values stand for the placeholder, empty and null cases.
    val jalriliaContentKeyString = if (jalriliaContentKey == "{jalriliaContentKey}") {
      "%02def%03${
        encodeForRoute(jalriliaContentKey)}"
    } else if (jalriliaContentKey.isEmpty()) {
      "%02%03"
    } else {
      encodeForRoute(jalriliaContentKey)
    }
    val secondaryIdString = secondaryId?.toString() ?: "%02null%03"

    // Example: createRoute(7, 3, "abc") gives like_screen/7/abc?secondaryId=3, while a null
    // secondaryId puts the null marker in the query instead of dropping the parameter.
    val uriString = "like_screen/$contentIdString/$jalriliaContentKeyString?secondaryId=$secondaryIdString"
    return RouteFactory.create(uriString)
  }

  public override fun argsFrom(bundle: Bundle?): NavArgs {
    // The as? Int cast turns both a null bundle and a non-Int value into null, which the next line
    // reports as a missing argument.
    val contentId = bundle?.get("contentId") as? Int
    if (contentId == null) throw RuntimeException("'contentId' argument is mandatory, but was not present!")
    val secondaryId = bundle?.get("secondaryId") as? Int
    val jalriliaContentKey = bundle?.let { DestinationsStringNavType.get(it, "jalriliaContentKey") } as String?
    if (jalriliaContentKey == null) throw RuntimeException("'jalriliaContentKey' argument is mandatory, but was not present!")
    return NavArgs(
        contentId = contentId,
        secondaryId = secondaryId,
        jalriliaContentKey = jalriliaContentKey)
  }

  @Composable
  public override fun DestinationScope<NavArgs>.Content() {

    // contentId feeds selectedUserId and secondaryId feeds userId, so the parameter names do not
    // line up one to one.
    LikeScreenContent(
        navigator = navigator,
        selectedUserId = navArgs.contentId,
        userId = navArgs.secondaryId,
        jalriliaContentKey = navArgs.jalriliaContentKey,
    )
  }

  data class NavArgs(
    val contentId: Int,
    val secondaryId: Int?,
    val jalriliaContentKey: String,
  )
}
