package app.ui

import androidx.annotation.StringRes
import com.jalrilia.filter.MinMaxFilterOption
import option.OptionType

/**
 * The unit a duration or distance filter shows its range in: the stored value (seconds, metres)
 * divided by [divisor], followed by [labelRes].
 */
enum class FilterUnit(val divisor: Int, @StringRes val labelRes: Int) {
    DURATION(60, R.string.general_min),
    DISTANCE(1000, R.string.unit_km)
}

/** The unit of a range option, from its option type; null for the types shown without one. */
val MinMaxFilterOption<*>.unit: FilterUnit?
    get() = when (getOptionType()) {
        OptionType.DURATION -> FilterUnit.DURATION
        OptionType.DISTANCE -> FilterUnit.DISTANCE
        else -> null
    }
