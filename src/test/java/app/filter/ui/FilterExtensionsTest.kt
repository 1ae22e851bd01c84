/*
 * Checks the map-based extensions that turn filter option states into request values: getMin and
 * getMax for the duration filter, and getSelectedStrings and getSelectedText for the tag filter.
 * Each case builds a one-entry map from a factory-made filter to hand-made option states, then
 * reads it back by FilterKey.
 */
package app.filter.ui

import app.data.db.ChangeNotifier
import app.data.db.FilterEntity
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.MinMax
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import search.SearchDebouncer

@RunWith(RobolectricTestRunner::class)
class FilterExtensionsTest {

    /**
     * Wraps one filter and its option states as the map the extensions take; a key for any other
     * filter finds nothing in it.
     */
    private fun states(filter: Filter, options: List<FilterOptionState<*>>): Map<Filter, List<FilterOptionState<*>>> =
        mapOf(filter to options)

    @Test
    fun durationChoiceGivesTheRequestBounds() {
        val duration = FilterFactory.createDurationFilter()
        // "between 20 and 30 minutes" is sent as 1200..1800 seconds
        val between = states(duration, listOf(FilterOptionState(300, false), FilterOptionState(310, true)))
        // Option 300 is present but unchecked here, so only the checked 310 sets the bounds.
        assertEquals(1200, between.getMin(FilterKey.DURATION))
        assertEquals(1800, between.getMax(FilterKey.DURATION))
        // the custom option carries the user's range in its state, not in the option
        val custom = states(duration, listOf(FilterOptionState(350, true, MinMax(600, 900))))
        assertEquals(600, custom.getMin(FilterKey.DURATION))
        assertEquals(900, custom.getMax(FilterKey.DURATION))
        // "all" has no bounds, and a filter that is not in the map gives none either
        val all = states(duration, listOf(FilterOptionState(300, true)))
        assertNull(all.getMax(FilterKey.DURATION))
        assertNull(between.getMin(FilterKey.DISTANCE))
    }

    @Test
    fun checkedTagsAreSentAsTheirIds() {
        // A ChangeNotifier that ignores registration and never emits, which is enough to construct
        // the factory for createTagFilter.
        val store = object : ChangeNotifier {
            override fun register(filter: FilterEntity) = Unit
            override fun unregister(filter: FilterEntity) = Unit
            override fun getObservable(): Flow<List<FilterEntity>> = emptyFlow()
        }
        val tags = FilterFactory(store, SearchDebouncer()).createTagFilter()
        val ids = tags.options.map { it.id }
        // Every tag is checked except the one at index 1, so the expected result skips exactly
        // that id and keeps the rest in option order.
        val states = states(tags, ids.mapIndexed { i, id -> FilterOptionState(id, i != 1) })
        val expected = ids.filterIndexed { i, _ -> i != 1 }.map { it.toString() }
        assertArrayEquals(expected.toTypedArray(), states.getSelectedStrings(FilterKey.TAG))
        // getSelectedText joins the same ids with "|": ids a, b, c with b unchecked would give
        // "a|c".
        assertEquals(expected.joinToString("|"), states.getSelectedText(FilterKey.TAG))
        // With nothing checked the result is null, not an empty array.
        assertNull(states(tags, ids.map { FilterOptionState(it, false) }).getSelectedStrings(FilterKey.TAG))
    }
}
