/*
 * Defines another custom-scheme URI pattern that OffersScreen registers as a deep link.
 */
package app.navigation.screens

import androidx.navigation.NavDeepLinkDslBuilder

internal val OffersTunturiDeepLink: (NavDeepLinkDslBuilder.() -> Unit) = {
    uriPattern = "com.fitbrand.routes://offers"
}
