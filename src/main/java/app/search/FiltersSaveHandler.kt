/*
 * Saves the current search as a named filter preset. When it is called with a name, it reads the
 * content, sport, filter list and selected options from the shared Compose states. It asks
 * FilterViewModel to pair each filter with its chosen options, saves the search for the user, and
 * then logs an analytics event. Because it implements (String) -> Unit, it can be passed directly
 * as a callback.
 */
package app.search

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import app.core.ApplicationMonitoring
import analytics.AppEvent
import java.util.LinkedHashMap

class FiltersSaveHandler(
    private val filterOptionsState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    private val contentState: MutableState<JalriliaContent>,
    private val sportState: MutableState<JalriliaSport>,
    private val filtersState: MutableState<List<Filter>>,
    private val context: Context,
    private val applicationMonitoring: ApplicationMonitoring,
    private val filterViewModel: FilterViewModel,
    private val user: UserObject?,

    ) : ((String) -> Unit) {
    /**
     * Saves qq with the current content type, sport and selected options, then tracks
     * SAVE_FILTERS_PRESET.
     */
    override fun invoke(qq: String) {
        // The states are read when the save runs, not when the handler is built, so the saved
        // preset matches what the screen shows when the user confirms.
        val contentType = contentState.value.toContentType()
        val sport = sportState.value
        val filters = filtersState.value
        val filterOptionsState = filterOptionsState.value
        val filterIdToOptions =
            filterViewModel.getOptionsByFilter(filter = filters, selectedValuesFilter = filterOptionsState)

        // The cast requires a LinkedHashMap. Any other Map throws ClassCastException before the
        // event is tracked.
        filterViewModel.saveSearch(qq, user, contentType, sport, filterIdToOptions as LinkedHashMap)
        applicationMonitoring.track(context, AppEvent.SAVE_FILTERS_PRESET)
    }
}
