/*
 * Holds two composable lambdas created once, so callers share the same instances.
 */
package app.subscription

import androidx.compose.runtime.Composable

object SubscriptionComposables2 {
    val errorIconLambda: @Composable () -> Unit = { IconContent() }
    val contentLambda: @Composable () -> Unit = { SubscriptionContent() }
}
