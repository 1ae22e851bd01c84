/*
 * Defines a custom-scheme URI pattern that OffersScreen registers as one of its deep links.
 */
package app.navigation.screens

import androidx.navigation.NavDeepLinkDslBuilder

internal val OffersAppDeepLink: (NavDeepLinkDslBuilder.() -> Unit) = {
    uriPattern = "com.videoroutes.training://offers"
}
