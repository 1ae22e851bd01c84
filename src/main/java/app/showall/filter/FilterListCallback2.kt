package app.showall.filter

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.jalrilia.filter.Filter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FilterListCallback2(
    private val filterViewModel: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val filtersFlow: MutableState<List<Filter>>,
) : (List<Filter>) -> Unit {
    /**
     * Runs on scope, so the work happens after this call returns.
     */
    override fun invoke(list: List<Filter>) {
        scope.launch {
            if (filterViewModel.isVisible) {
                filterViewModel.hide()
            } else {
                // The list is stored only when the sheet is hidden, and before show() is called.
                filtersFlow.value = list
                filterViewModel.show()
            }
        }
    }
}
