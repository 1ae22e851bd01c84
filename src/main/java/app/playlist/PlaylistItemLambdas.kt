package app.playlist

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.OptionalLabel

/**
 * Both lambdas render the same OptionalLabel and ignore the LazyGridItemScope receiver.
 */
object PlaylistItemLambdas {
val itemLambdaOne: @Composable LazyGridItemScope.() -> Unit = {
    OptionalLabel()
}

val itemLambdaTwo: @Composable LazyGridItemScope.() -> Unit = {
    OptionalLabel()
}
}
