package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.navigation.args.BrowseFilterArgs
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import navigation.compose.Route
import navigation.compose.RouteFactory

/**
 * The TV browse of one region, opened from the browse screen's country list with the region's
 * filter id. No screen of the program shows a region's content, so the destination draws nothing.
 */
object RegionTvScreen : Destination<BrowseFilterArgs> {
    override val baseRoute = "region_tv_screen"
    override val route = "region_tv_screen/{filterId}"
    override val style: DestinationStyle
        get() = DestinationStyle.Default
    override val arguments
        get() = listOf(navArgument(name = "filterId") { type = DestinationsIntNavType })
    override val deepLinks = emptyList<NavDeepLink>()

    override fun argsFrom(bundle: Bundle?) = BrowseFilterArgs(
        DestinationsIntNavType.safeGet(bundle, "filterId")
            ?: throw RuntimeException("'filterId' argument is mandatory, but was not present!")
    )

    fun buildRoute(args: BrowseFilterArgs): Route = RouteFactory.create("$baseRoute/${args.filterId}")

    @Composable
    override fun DestinationScope<BrowseFilterArgs>.Content() {
    }
}
