/*
 * Shows ErrorState with null as its first argument and a fixed IllegalStateException about an
 * empty country list.
 */
package app.ui.device

import androidx.compose.runtime.Composable
import app.ui.ErrorState

object EmptyCountryListLambda {
    @Composable
    operator fun invoke() {
        ErrorState(
            null,
            IllegalStateException("The api returns an empty list as country list")
        )
    }
}
