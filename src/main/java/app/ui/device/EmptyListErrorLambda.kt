/*
 * Gives the same output as EmptyCountryListLambda: ErrorState with null and the empty-country-list
 * exception.
 */
package app.ui.device

import androidx.compose.runtime.Composable
import app.ui.ErrorState

object EmptyListErrorLambda {
    @Composable
    operator fun invoke() {
        ErrorState(null, IllegalStateException("The api returns an empty list as country list"))
    }
}
