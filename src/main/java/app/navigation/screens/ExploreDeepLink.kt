/*
 * Supplies the web deep link pattern for the browse screen, whose type and sport query values fill
 * the content and sport arguments.
 */
package app.navigation.screens

import androidx.navigation.NavDeepLinkDslBuilder

internal object ExploreDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = "https://www.app.example/explore?type={content}&sport={sport}"
    }
}
