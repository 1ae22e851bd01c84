/*
 * Composable content that renders RankingHeader with the flags it was built with.
 */
package app.ui

import androidx.compose.runtime.Composable

private class RetryContentLambda(val flags: Int) : @Composable () -> kotlin.Unit {
    @Composable override fun invoke() = RankingHeader(flags)
}
