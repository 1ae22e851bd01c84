package app.settings.training

import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import com.jalrilia.metric.UnitType

class UnitTypeSelectAction(
    val model: TrainingSettingsViewModel
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Only an entry equal to the first subtitle id (metric, as the screen lists it) gives METRIC. An out-of-range index throws.
        // The preference is set here on selection.
        val type = if (model.subtitleResIds[index] == model.subtitleResIds.first()) UnitType.METRIC else UnitType.IMPERIAL
        model.sharedPreferences.edit().putString("unit", type.value).apply()
        val newData = model.parametersState.value.data.copy(
            unitType = type
        )
        model.setData(newData)
    }
}
