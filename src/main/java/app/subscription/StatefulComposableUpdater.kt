/*
 * Invoking it as a composable renders LogoImage(); the class holds no fields.
 */
package app.subscription

import androidx.compose.runtime.Composable

internal class StatefulComposableUpdater {
    @Composable
    operator fun invoke() = LogoImage()
}
