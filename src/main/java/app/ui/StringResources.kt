package app.ui

import androidx.compose.runtime.Composable
import com.jalrilia.filter.BaseFilterOption
import com.jalrilia.metric.UnitType
import filter.toLabel

/** The texts of the filter rows. */
object StringResources {
    /** The label of an option row: see [toLabel]. */
    @Composable
    fun optionLabel(option: BaseFilterOption<*, *>, unitType: UnitType): String = option.toLabel(unitType)
}
