package navigation

/** The names the screens give the navigator: each is the [NavigationController]. */
typealias Navigator = NavigationController

typealias NavigatorT = NavigationController

typealias DestinationsNavigator = NavigationController

typealias AppNavigator = NavigationController
