/*
 * Collects loaded group-language lists and publishes each one to the view model's state as a
 * success, which FilterLanguageScreen then renders.
 */
package app.ui

import com.jalrilia.UiState
import com.jalrilia.common.GroupLang
import com.jalrilia.compose.FilterLanguageViewModel
import kotlinx.coroutines.flow.FlowCollector

class LanguagesCollector(
    private val viewModel: FilterLanguageViewModel
) : FlowCollector<List<GroupLang>> {

    /**
     * Each emission replaces the state.
     */
    override suspend fun emit(value: List<GroupLang>) {
        viewModel.state.value = UiState.Success(value)
    }
}
