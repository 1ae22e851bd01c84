/*
 * Holds a reusable lazy-list item lambda that renders only an OptionalLabel.
 */
package app.friends.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.OptionalLabel

val itemContent: @Composable (LazyItemScope.() -> Unit) = {
    OptionalLabel()
}
