package app.ui.device

import com.jalrilia.common.Country
import androidx.compose.runtime.MutableState

class CountrySelectionLambda(
    private val onSelected: (Int, Country) -> Unit,
    private val selectedName: MutableState<String>
) : (Int, Country) -> Unit {
    /**
     * onSelected runs first, so it still sees the previous selectedName value.
     */
    override fun invoke(i: Int, item: Country) {
        onSelected(i, item)
        // Keep the selected country's code, or an empty string when it has none
        selectedName.value = item.code ?: ""
    }
}
