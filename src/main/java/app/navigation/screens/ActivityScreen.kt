/*
 * Registers the feed as a navigation destination with a fixed route and no arguments. Its content
 * renders FeedScreen with a navigator bound to this back stack entry.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import feed.ui.FeedScreen

/**
 * The activity feed, the bottom bar's feed tab (app.navigation.LabelData.Feed). No arguments.
 */
public object ActivityScreen : ConfidentialitySettings {
  public override val deepLinks: List<NavDeepLink> = listOf()

  /**
   * The route equals baseRoute because no argument placeholders are appended.
   */
  public override val route: String = "activity_screen"

  public override val arguments: List<NamedNavArgument> = listOf()

  public override val baseRoute: String = "activity_screen"

  public override val style: DestinationStyle = DestinationStyle.Default

  /**
   * With no arguments declared, any bundle, including null, yields Unit.
   */
  public override fun argsFrom(bundle: Bundle?): Unit {
    return Unit
  }

  @Composable
  public override fun DestinationScope<Unit>.Content() {
    FeedScreen(navigator)
  }
}
