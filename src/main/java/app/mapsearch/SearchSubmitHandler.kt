/*
 * Saves the current search under a title the user gives. It reads the content type, sport, filters
 * and option-state map from shared Compose state, then groups the options by filter through the
 * filter view model. It stores the search for the user, who may be null, and then records an
 * analytics event that a filter preset was saved.
 */
package app.mapsearch

import android.content.Context
import app.core.ApplicationMonitoring
import analytics.AppEvent
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import androidx.compose.runtime.MutableState

internal class SearchSubmitHandler(
    private val contentTypeState: MutableState<JalriliaContent>,
    private val filtersMapState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    private val sportState: MutableState<JalriliaSport>,
    private val filtersState: MutableState<List<Filter>>,
    private val context: Context,
    private val messenger: ApplicationMonitoring,
    private val filterViewModel: FilterViewModel,
    private val userObject: UserObject?
) : (String) -> Unit {
    override fun invoke(title: String) {
        val contentTypeState = contentTypeState
        val contentType = JalriliaContent.toContentType(contentTypeState.value)
        val currentSport = sportState.value
        val filters = filtersState.value
        val filterMap = filtersMapState.value
        val optionsByFilter = filterViewModel.getOptionsByFilter(filters, filterMap)

        // The cast throws ClassCastException if getOptionsByFilter returns a map that is not a
        // LinkedHashMap, and its generic arguments are not checked at runtime.
        filterViewModel.saveSearch(title, userObject, contentType, currentSport, optionsByFilter as LinkedHashMap<Filter, List<FilterOptionState<*>>>)
        // Tracking runs only after saveSearch returns, so an exception thrown while saving skips
        // the event.
        messenger.track(context, AppEvent.SAVE_FILTERS_PRESET)
    }
}
