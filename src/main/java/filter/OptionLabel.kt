package filter

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.filter.ui.FilterSource
import app.ui.R
import com.jalrilia.filter.BaseFilterOption
import com.jalrilia.filter.MinMax
import com.jalrilia.metric.UnitType
import option.OptionType

/**
 * The label of a filter option: its title, with the bounds of a measured option's MinMax meta
 * filled in ("Less than 20 min", "Between 20 km and 30 km"). Distances are stored in metres and
 * shown in km, or in miles for an imperial profile; durations are stored in seconds and shown in
 * minutes.
 */
@Composable
fun BaseFilterOption<*, *>.toLabel(unitType: UnitType): String {
    val range = meta as? MinMax ?: return stringResource(titleRes)
    val type = (this as? FilterSource)?.getOptionType()
    val bounds = listOfNotNull(range.min, range.max).map { value ->
        when (type) {
            OptionType.DURATION -> "${value.toInt() / 60} ${stringResource(R.string.general_min)}"
            OptionType.DISTANCE -> if (unitType == UnitType.IMPERIAL)
                "${(value.toDouble() / 1609.344).toInt()} ${stringResource(R.string.unit_mile)}"
            else "${value.toInt() / 1000} ${stringResource(R.string.unit_km)}"
            else -> value.toString()
        }
    }
    return stringResource(titleRes, *bounds.toTypedArray())
}
