package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import timber.log.Timber
import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import app.equipment3.EquipmentConnectionViewModel
import app.data.db.JalriliaProfileDao
import app.settings.ApplicationStateHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import equipment.EquipmentManager
import equipment.feed.SensorSink
import app.equipment.management.RemoveAdditionalSensorCoroutine
import app.equipment.management.RemoveFirstSensorCoroutine
import app.equipment.management.RemoveSecondSensorCoroutine

class EquipmentDetailsViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    profileDao: JalriliaProfileDao,
    sharedPreferences: SharedPreferences,
    profileManager: EquipmentManager,
) : EquipmentConnectionViewModel(
    jalriliaContext,
    applicationStateHandler,
    profileDao,
    sharedPreferences,
    profileManager
) {

    /**
     * Has no replay and no extra buffer, so emit waits for every current collector, and events
     * sent while nothing collects are lost.
     */
    val eventFlow = MutableSharedFlow<TalterixEvent>()
    val events: SharedFlow<TalterixEvent> = eventFlow

    /**
     * Stops the power scan and clears its not-found marker. The heart rate and cadence overrides
     * below follow the same pattern. None of these updates runs once viewModelScope is cancelled.
     */
    override fun setPowerAsAdditional() {
        viewModelScope.launch {
            updateState(
                state.value.copy(
                    scanningPower = false,
                    deviceNotFoundPower = null,
                )
            )
        }
    }

    override fun setHeartRateAsAdditional() {
        viewModelScope.launch {
            updateState(
                state.value.copy(
                    scanningHeartRate = false,
                    deviceNotFoundHeartRate = null,
                )
            )
        }
    }

    override fun setTalteRixView() {
        Timber.tag("EquipmentDetailsViewModel")
        Timber.d("OnSetViewTalteRix")
        // Collectors receive ShowTalterixView before the listener registration, because the emits
        // run in sequence.
        viewModelScope.launch {
            eventFlow.emit(TalterixEvent.ShowTalterixView)
            eventFlow.emit(
                TalterixEvent.RegisterTalterixDataListener(
                    listener = profileManager.primaryEquipment as SensorSink?
                )
            )
        }
    }

    override fun setCadenceAsAdditional() {
        viewModelScope.launch {
            updateState(
                state.value.copy(
                    scanningCadence = false,
                    deviceNotFoundCadence = null,
                )
            )
        }
    }

    /**
     * Deletes the current equipment profile, as app/equipment/management/EquipmentDeleteAction does:
     * the manager lets it go (its id read first), then the profile and its equipment rows are deleted.
     */
    fun deleteEquipment() {
        val id = profileManager.profileId
        profileManager.clearCurrentProfile()
        viewModelScope.launch {
            profileDao.delete(id)
            profileManager.entryDao.deleteByProfile(id)
        }
    }

    /** Back from adding a sensor or from the camera prompt: the state is read again. */
    fun onBack() = refreshConnection()

    /** Bluetooth is on: the screen shows the current equipment state. */
    fun expand() = refreshConnection()

    /** A sensor was removed: the state is read again. */
    fun onSelectionChanged() = refreshConnection()

    /** Removes the heart rate sensor (the first entry). */
    suspend fun onRemoveFirstAdditionalSensor() = RemoveSecondSensorCoroutine(this)()

    /** Removes the cadence sensor (the second entry). */
    suspend fun onRemoveSecondAdditionalSensor() = RemoveFirstSensorCoroutine(this)()

    /** Removes the power sensor (the third entry). */
    suspend fun onRemovePowerAdditionalSensor() = RemoveAdditionalSensorCoroutine(this)()

    sealed class TalterixEvent {
        data class RegisterTalterixDataListener(val listener: SensorSink?) : TalterixEvent()
        object ShowTalterixView : TalterixEvent()
    }

}
