/*
 * Packages a showFilterAvailability call as a no-argument composable for one radio box. The
 * enabled flag and the radio box are fixed when the object is created. A chosen option, of any
 * BaseFilterOption type, is passed straight to onOptionSelected.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.filter.BaseFilterOption
import com.jalrilia.filter.FilterRadioBox
import com.jalrilia.training.JalriliaContent

class FilterRadioBoxContent(
    private val enabled: Boolean,
    private val content: MutableState<JalriliaContent>,
    private val radioBox: FilterRadioBox,
    private val viewModel: BrowseViewModel,
    private val onOptionSelected: (BaseFilterOption<*, *>) -> Unit
) : @Composable
() -> Unit {

    @Composable
    override fun invoke() {
        showFilterAvailability(
            enabled,
            content,
            radioBox,
            viewModel,
            onOptionSelected
        )
    }
}
