package app.playlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.OptionalLabel

/**
 * Both lambdas render the same OptionalLabel and ignore the LazyItemScope receiver.
 */
val itemLambdaOne: @Composable LazyItemScope.() -> Unit = {
    OptionalLabel()
}

val itemLambdaTwo: @Composable LazyItemScope.() -> Unit = {
    OptionalLabel()
}
