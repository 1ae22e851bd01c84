/*
 * Holds the training settings screen's editable profile parameters in a state flow, loaded once
 * from the profile repository when the view model is created. Loading sets the shared unit
 * formatter's unit before it publishes the parameters, and it reports the result on a separate
 * status flow. Each set method replaces one section of the current parameters through
 * updateParameters. The save action hands the view model to three helpers that run in order inside
 * one coroutine. The class also gives the screen slider ranges, lists of resource ids and unit
 * summary strings.
 */
package com.jalrilia.compose.screens.settings.screens.trainings

import androidx.datastore.core.DataStore
import android.graphics.PointF
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import app.profile.ProfileRepository
import app.profile.loadParameters
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.settings.ApplicationStateHandler
import app.settings.training.SaveParametersCoroutine
import app.settings.training.SaveSettingsCoroutine
import app.settings.training.SettingsCollector
import app.settings.training.StatefulViewModel
import app.ui.LoaderState
import app.devicedata.UiMessage
import checksum.UnitFormatter
import com.jalrilia.R
import com.jalrilia.Resource
import com.jalrilia.api.helper.model.me.AudioParametersModel
import com.jalrilia.api.helper.model.me.DataParametersModel
import com.jalrilia.api.helper.model.me.DisplayParametersModel
import com.jalrilia.api.helper.model.me.ParametersModel
import com.jalrilia.api.helper.model.me.TrainingParametersModel
import com.jalrilia.metric.UnitType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import screen.ApplicationSettings

class TrainingSettingsViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val settingsStore: DataStore<ApplicationSettings>,
    val sharedPreferences: SharedPreferences,
    val profileRepository: ProfileRepository,
) : StatefulViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Holds a default ParametersModel until the profile load emits. The screen edits this flow
     * directly or through the set methods.
     */
    val parametersState: MutableStateFlow<ParametersModel> = MutableStateFlow(ParametersModel())
    val parameters: StateFlow<ParametersModel> = parametersState.asStateFlow()

    /**
     * Starts idle. Only the init load moves it to success or failure.
     */
    private val statusState: MutableStateFlow<Resource<Unit>> = MutableStateFlow(Resource.IdleState)
    val status: StateFlow<Resource<Unit>> = statusState.asStateFlow()

    init {
        // Loads the profile parameters; a failure is reported through the status flow.
        viewModelScope.launch {
            // The loader is given the flow's collector and emits into it. Each value is cast to
            // ParametersModel, and because the cast sits upstream of catch, a wrong type becomes a
            // failure status.
            flow<Any?> { profileRepository.loadParameters(this) }.map { it as ParametersModel }
                .catch { error ->
                    statusState.update { Resource.FailureState(error) }
                }
                .collect {
                    // The unit key is set before the parameters are published, so anything
                    // formatting the new values already uses the profile's unit.
                    UnitFormatter.getInstance().setUnitKey(it.data.unitType.key)
                    parametersState.update { _ -> it }
                    statusState.update { Resource.SuccessState(Unit) }
                }
        }
    }

    /** The app configuration that feature flags are read against. */
    val account: AppConfig get() = appConfig

    fun showUiMessage(message: UiMessage) = showMessage(message)

    /**
     * The save button's action: writes the parameters to the preferences and the settings store,
     * then sends them to the profile; [text] is shown if sending fails.
     */
    fun loadWithError(text: String) {
        // The loader state is set before the coroutine starts, so the screen shows loading at
        // once. Errors thrown inside the coroutine go to the inherited exceptionHandler.
        setState(LoaderState.LOADING)
        viewModelScope.launch(exceptionHandler) {
            // These three steps run one after another in the same coroutine.
            SaveSettingsCoroutine(this@TrainingSettingsViewModel)(this)
            SettingsCollector(this@TrainingSettingsViewModel).updateSettings()
            SaveParametersCoroutine(this@TrainingSettingsViewModel, text).saveParameters()
        }
    }

    /**
     * Each PointF is used as a range, with x as the minimum and y as the maximum: speed runs from
     * 1 to 30 and level from 0 to 15.
     */
    val speedRange = PointF(1f, 30f)
    val levelRange = PointF(0f, 15f)
    val titleResIds = listOf(R.string.training_settings_feminin, R.string.training_settings_masculin)
    val subtitleResIds = listOf(R.string.settings_training_resistance_warming_up_speed, R.string.settings_training_resistance_increase_speed)

    val summaries = listOf(
        "%1s".format(UnitFormatter.getInstance().unitNameRes),
        "%1s/%2s".format(R.string.momentum_units_seconds, UnitFormatter.getInstance().unitNameRes)
    )

    companion object {
        fun getFormatIds() = listOf(
            UnitFormatter.getInstance().unitNameRes,
            2132018471
        )
        // Resolves real strings through the context. The second entry joins the seconds label and
        // a speed label with a slash, using km/h for METRIC and mph for any other unit type.
        fun getSummaries(context: Context) = listOf(
            "%1s".format(context.getString(UnitFormatter.getInstance().unitNameRes)),
            "%1s/%2s".format(context.getString(R.string.momentum_units_seconds), context.getString(if (UnitFormatter.getInstance().unitType == UnitType.METRIC) R.string.speed_kilometers_per_hours else R.string.speed_miles_per_hours))
        )
    }

    fun getSliderMax(): Float {
        // Twice the current increase resistance: a value of 5 gives a maximum of 10.
        return parametersState.value.training.speedIncreaseResistance * 2
    }

    fun setAudio(model: AudioParametersModel) {
        updateParameters(parametersState.value.copy(audio = model))
    }

    fun setData(model: DataParametersModel) {
        updateParameters(parametersState.value.copy(data = model))
    }

    fun setDisplay(model: DisplayParametersModel) {
        updateParameters(parametersState.value.copy(display = model))
    }

    /**
     * Replaces the whole model. The set methods build their copy from the current value first.
     */
    fun updateParameters(model: ParametersModel) {
        parametersState.update { _ -> model }
    }

    fun setTraining(model: TrainingParametersModel) {
        updateParameters(parametersState.value.copy(training = model))
    }

}
