package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import navtypes.ContentIdNavType
import navtypes.StringParams
import encoding.UrlEncoder
import likes.LikeScreenContent
import navigation.compose.Route
import navigation.compose.RouteFactory
import navigation.compose.TransitionSpec
import nav.destination.ComposableNavScope
import navargs.navArgument
import navbase.NavArgsReader
import navbase.NavArgument

/**
 * Destination whose route carries contentId and jalriliaContentKey as path segments and the
 * nullable secondaryId as a query parameter.
 */
object LikeScreen : ResultCallback {
  public override val deepLinks: List<NavDeepLink> = listOf()

  public override val namedArgs: List<NavArgument> = listOf(navArgument("contentId") {
    type = ContentIdNavType.instance
  }, navArgument("secondaryId") {
    type = ContentIdNavType.instance
    nullable = true
    defaultValue = null
  }, navArgument("jalriliaContentKey") {
    type = StringParams.instance
  })

  /**
   * Path placeholders are required values, and the nullable secondaryId sits in the query.
   * createRoute must build exactly this shape, in the same order.
   */
  public override val route: String =
      "like_screen" + "/{contentId}/{jalriliaContentKey}?secondaryId={secondaryId}"

  public override val routeTemplate: String = "like_screen"

  public override val transitions: TransitionSpec = TransitionSpec.EmptySpec

  public fun createRoute(
    contentId: Int,
    secondaryId: Int?,
    jalriliaContentKey: String,
  ): Route {
    val contentIdString = contentId.toString()
    // Marker-wrapped values stand for the placeholder, empty and null cases.
    val jalriliaContentKeyString = if (jalriliaContentKey == "{jalriliaContentKey}") {
      "%02def%03${
        UrlEncoder.encode(jalriliaContentKey)}"
    } else if (jalriliaContentKey.isEmpty()) {
      "%02%03"
    } else {
      UrlEncoder.encode(jalriliaContentKey)
    }
    // A null secondaryId is still written into the query, as a marker, rather than left out.
    val secondaryIdString = secondaryId?.toString() ?: "%02null%03"

    val uriString = "like_screen/$contentIdString/$jalriliaContentKeyString?secondaryId=$secondaryIdString"
    return RouteFactory.create(uriString)
  }

  /**
   * A missing or non-Int contentId throws. A missing or non-Int secondaryId quietly becomes null.
   */
  public override fun parseArguments(bundle: Bundle?): Any {
    val contentId = bundle?.get("contentId") as? Int
    if (contentId == null) throw RuntimeException("'contentId' argument is mandatory, but was not present!")
    val secondaryId = bundle?.get("secondaryId") as? Int
    // A null bundle, or a key the reader cannot find, ends in the mandatory-argument exception
    // below.
    val jalriliaContentKey = bundle?.let { NavArgsReader.reader.read(it, "jalriliaContentKey") } as String?
    if (jalriliaContentKey == null) throw RuntimeException("'jalriliaContentKey' argument is mandatory, but was not present!")
    return NavArgs(
        contentId = contentId,
        secondaryId = secondaryId,
        jalriliaContentKey = jalriliaContentKey)
  }

  @Composable
  public override fun ComposableNavScope<*>.renderContent() {
    // The cast holds only when the arguments were built by parseArguments of this object.
    @Suppress("UNCHECKED_CAST")
    val arguments = arguments as NavArgs

    LikeScreenContent(
        appNavigator = appNavigator,
        contentId = arguments.contentId,
        secondaryId = arguments.secondaryId,
        jalriliaContentKey = arguments.jalriliaContentKey,
    )
  }

  data class NavArgs(
    val contentId: Int,
    val secondaryId: Int?,
    val jalriliaContentKey: String,
  )
}
