/*
 * Composable that renders only EmptyState and takes no parameters.
 */
package app.challenge.ui2

import androidx.compose.runtime.Composable

@Composable
fun ScreenContent() {
  EmptyState()
}
