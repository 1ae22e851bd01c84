/*
 * Casts each result of a two-Int option lookup to a Boolean-valued option state.
 */
package app.filter.ui

import com.jalrilia.filter.FilterOptionState

class BooleanOptionProvider(provider: (Int, Int) -> FilterOptionState<*>?) : (Int, Int) -> FilterOptionState<Boolean?> by { first: Int, second: Int ->
    provider(first, second) as FilterOptionState<Boolean?>
}
