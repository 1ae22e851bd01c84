/*
 * Screen-level state holding one navigation target, defaulting to NavigationTarget.None.
 */
package app.paging

data class ScreenState(
    val navigation: NavigationTarget = NavigationTarget.None,
)
