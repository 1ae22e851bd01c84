/*
 * Casts each result of a two-Int option lookup to a MinMax-valued option state.
 */
package app.filter.ui

import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.MinMax

class MinMaxOptionProvider(provider: (Int, Int) -> FilterOptionState<*>?) : (Int, Int) -> FilterOptionState<MinMax?> by { first: Int, second: Int ->
    provider(first, second) as FilterOptionState<MinMax?>
}
