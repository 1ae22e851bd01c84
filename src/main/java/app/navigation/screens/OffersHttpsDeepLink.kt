/*
 * Defines an https URI pattern that OffersScreen registers as one of its deep links.
 */
package app.navigation.screens

import androidx.navigation.NavDeepLinkDslBuilder

internal val OffersHttpsDeepLink: (NavDeepLinkDslBuilder.() -> Unit) = {
    uriPattern = "https://www.videoroutes.example/offers"
}
