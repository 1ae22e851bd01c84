package navigation

import navhost.NavigatorHost
import navigation.compose.Route

/**
 * Navigates by route string with a builder that sets no options.
 */
fun NavigatorHost.navigateTo(route: Route) {
    navigate(route = route.route, builder = NoOpNavOptionsBuilder)
}
