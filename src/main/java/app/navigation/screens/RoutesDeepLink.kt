/*
 * Supplies another custom-scheme deep link pattern for the browse screen, with the same
 * type-to-content and sport mapping as the other two.
 */
package app.navigation.screens

import androidx.navigation.NavDeepLinkDslBuilder

internal object RoutesDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = "com.example.routes://browse?type={content}&sport={sport}"
    }
}
