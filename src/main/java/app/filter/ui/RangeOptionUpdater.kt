/*
 * Adapts a filter update callback to take range updates. It ignores the range passed at call time
 * and always forwards the constructor's range.
 */
package app.filter.ui

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterRange

class RangeOptionUpdater(
        onUpdate: (Filter, FilterOptionState<*>) -> Unit,
        range: FilterRange
) : (FilterRange, FilterOptionState<*>) -> Unit by { _: FilterRange, updatedState: FilterOptionState<*> ->
    onUpdate(range, updatedState)
}
