/*
 * Passes the chosen country and its index to the caller, then clears the search text and closes
 * the menu.
 */
package app.ui.device

import androidx.compose.runtime.MutableState
import com.jalrilia.common.Country

internal class ItemSelectedHandler(
    private val onItemSelected: (Int, Country) -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val searchText: MutableState<String>,
) : (Int, Country) -> Unit {
    override operator fun invoke(index: Int, country: Country) {
        onItemSelected(index, country)
        searchText.value = ""
        expandedState.value = false
    }
}
