/*
 * Invoking it as a composable renders TintedIcon(); the class holds no fields.
 */
package app.subscription

import androidx.compose.runtime.Composable

internal class StatefulComposableDisposer {
    @Composable
    operator fun invoke() = TintedIcon()
}
