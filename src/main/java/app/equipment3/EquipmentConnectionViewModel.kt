/*
 * Tracks an equipment connection for the UI. The value setters copy each measured speed, power,
 * cadence and heart-rate string into the shared state and flag the first usable one.
 * onPrimaryStatusChanged maps the primary connection status onto ConnectionState. waitForData
 * polls until a measured value appears. A CONNECTED status with every value empty or zero shows
 * ACTION_REQUIRED and starts waitForData in dataJob, which checks the last primary status again
 * once a value above zero arrives; dataReceived and waitingForRestart block that path, and
 * resetConnectionState clears both before polling again.
 */
package app.equipment3

import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import app.data.db.JalriliaProfileDao
import app.devicedata.UiMessage
import app.sensor.MachineType
import app.settings.ApplicationStateHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import equipment.EquipmentManager
import logging.AppLogger as Logger
import presenter.DataPresenter.ConnectionStatus as PrimaryStatus
import presenter.EquipmentDataListener.SharedVariables
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The class is open so a subclass can replace the log-only hooks such as setTalteRixView, while
 * the value setters, startConnection and status handling are final.
 */
@HiltViewModel
open class EquipmentConnectionViewModel @Inject constructor(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    profileDao: JalriliaProfileDao,
    sharedPreferences: SharedPreferences,
    profileManager: EquipmentManager
) : BaseEquipmentConnectionViewModel(
    jalriliaContext, applicationStateHandler, profileDao, sharedPreferences, profileManager
) {

    /**
     * Holds the poll started from the CONNECTED branch; that branch checks it before starting
     * another and cancels it once real values are present.
     */
    var dataJob: Job? = null
    /**
     * Set by updateStatus for a status that is not empty or zero, and by the CONNECTED branch when
     * values exist; while true, a CONNECTED status with no values does not raise ACTION_REQUIRED.
     */
    var dataReceived: Boolean = false
    /**
     * Also blocks ACTION_REQUIRED when true; in this class only resetConnectionState writes it,
     * setting it to false.
     */
    var waitingForRestart = false
    private val stateHandler = applicationStateHandler

    override fun setTalteRixView() {
        Logger.logger.tag("EquipmentConnectionViewModel").debug("OnSetViewTalteRix")
    }

    final override fun setSpeed(speed: String?) {
        super.setSpeed(speed)
        // The speedGotOnce flag latches on the first speed that is not empty or zero, and later
        // zero readings never clear it.
        if (!state.value.speedGotOnce && !speed.isEmptyOrZero() ) {
            viewModelScope.launch {
                updateState(state.value.copy(speedGotOnce = true))
            }
        }
        // The value itself, even null or zero, always replaces the shown speed, separately from
        // the flag update.
        viewModelScope.launch {
            updateState(state.value.copy(speed = speed))
        }
    }

    final override fun updateStatus(status: String?) {
        if (!status.isEmptyOrZero()) {
            dataReceived = true
        }
        // The base profile is copied into the state only while the state holds none, so an
        // existing state profile is kept.
        if (state.value.jalriliaProfile == null) {
            updateState(state.value.copy(jalriliaProfile = profile))
        }
        super.updateStatus(status)
    }

    final override fun setCadence(cadence: String?) {
        super.setCadence(cadence)
        if (!state.value.cadenceGotOnce && !cadence.isEmptyOrZero()) {
            viewModelScope.launch {
                updateState(state.value.copy(cadenceGotOnce = true))
            }
        }
        viewModelScope.launch {
            updateState(state.value.copy(cadence = cadence))
        }
    }

    final override fun setAdditionalHeartRate(additionalHeartRate: String?) {
        super.setAdditionalHeartRate(additionalHeartRate)
        if (!state.value.additionalHeartRateGotOnce && !additionalHeartRate.isEmptyOrZero()) {
            viewModelScope.launch {
                // The first usable additional heart rate clears the primary heart rate and its
                // flag, so the additional sensor takes over that reading; later calls skip this
                // because additionalHeartRateGotOnce stays true.
                updateState(state.value.copy(heartRate = null, heartRateGotOnce = false, additionalHeartRateGotOnce = true))
            }
        }
        viewModelScope.launch {
            updateState(state.value.copy(additionalHeartRate = additionalHeartRate))
        }
    }

    override fun setPowerAsAdditional() {
        Logger.logger.tag("EquipmentConnectionViewModel").debug("setPowerAsAdditional")
    }

    override fun setCadenceAsAdditional() {
        Logger.logger.tag("EquipmentConnectionViewModel").debug("setCadenceAsAdditional")
    }

    fun dispatchEvent(event: UiMessage) {
        // The message is handed to the application state handler as a pending request instead of
        // being handled here.
        stateHandler.setPendingRequest(event)
    }

    override fun setHeartRateAsAdditional() {
        Logger.logger.tag("EquipmentConnectionViewModel").debug("setHeartRateAsAdditional")
    }

    final override fun setViewSpm() {
        Logger.logger.tag("EquipmentConnectionViewModel").debug("SetViewSpm")
    }

    final override fun setPower(power: String?) {
        super.setPower(power)
        if (!state.value.powerGotOnce && !power.isEmptyOrZero()) {
            viewModelScope.launch {
                updateState(state.value.copy(powerGotOnce = true))
            }
        }
        viewModelScope.launch {
            updateState(state.value.copy(power = power))
        }
    }

    final override fun setHeartRate(heartRate: String?) {
        super.setHeartRate(heartRate)
        if (!state.value.heartRateGotOnce && !heartRate.isEmptyOrZero()) {
            viewModelScope.launch {
                updateState(state.value.copy(heartRateGotOnce = true))
            }
        }
        viewModelScope.launch {
            updateState(state.value.copy(heartRate = heartRate))
        }
    }

    final override fun setAdditionalCadence(additionalCadence: String?) {
        super.setAdditionalCadence(additionalCadence)
        if (!state.value.additionalCadenceGotOnce && !additionalCadence.isEmptyOrZero()) {
            viewModelScope.launch {
                // This follows the same takeover as additional heart rate: the primary cadence and
                // cadenceGotOnce are reset once an additional cadence arrives.
                updateState(state.value.copy(cadence = null, cadenceGotOnce = false, additionalCadenceGotOnce = true))
            }
        }
        viewModelScope.launch {
            updateState(state.value.copy(additionalCadence = additionalCadence))
        }
    }

    final override fun setAdditionalPower(additionalPower: String?) {
        super.setAdditionalPower(additionalPower)
        if (!state.value.additionalPowerGotOnce && !additionalPower.isEmptyOrZero()) {
            viewModelScope.launch {
                // The primary power and powerGotOnce are reset the first time an additional power
                // value is usable.
                updateState(state.value.copy(power = null, powerGotOnce = false, additionalPowerGotOnce = true))
            }
        }
        viewModelScope.launch {
            updateState(state.value.copy(additionalPower = additionalPower))
        }
    }


    final override fun startConnection() {
        super.startConnection()
        Logger.logger.tag("EquipmentConnectionViewModel").debug("startConnectionProcess")
        viewModelScope.launch {
            // Sensor names are read two seconds after the base start, so entries registered during
            // that window are included.
            delay(2_000)
            Logger.logger.tag("EquipmentConnectionViewModel")
                .debug("AdditionalSensors: ${profileManager.getEntries()}")
            updateState(
                state.value.copy(
                    additionalHeartRateSensorName = profileManager.firstEntry,
                    additionalPowerSensorName = profileManager.thirdEntry,
                    additionalCadenceSensorName = if (
                        equipmentType.value in listOf(MachineType.ELLIPTICAL, MachineType.TREADMILL)
                    ) profileManager.fourthEntry else profileManager.secondEntry,
                )
            )
        }
    }

    final override fun onPrimaryStatusChanged(status: PrimaryStatus?) {
        super.onPrimaryStatusChanged(status)
        Logger.logger.tag("EquipmentConnectionViewModel").debug("setPrimaryStatus $status")
        viewModelScope.launch {
            when (status) {
                PrimaryStatus.CONNECTING -> {
                    updateState(
                        state.value.copy(
                            connectionState = ConnectionState.CONNECTING,
                            isEquipmentConnected = false
                        )
                    )
                    // connecting must be fixed within 30 seconds
                    if (connectionJob?.isActive == true) {
                        Logger.logger.tag("EquipmentConnectionViewModel").debug("job already set")
                        return@launch
                    }
                    connectionJob = viewModelScope.launch {
                        // If the status has not moved on within 30 seconds, the state falls back
                        // to NOT_CONNECTED.
                        delay(30_000)
                        updateState(
                            state.value.copy(
                                connectionState = ConnectionState.NOT_CONNECTED,
                                isEquipmentConnected = false
                            )
                        )
                    }
                }

                PrimaryStatus.CONNECTED -> {
                    // The primary status reports CONNECTED, but no sensor has delivered anything
                    // usable yet, so the user may need to act on the equipment.
                    if (
                        state.value.speed.isEmptyOrZero()
                        && state.value.power.isEmptyOrZero()
                        && state.value.cadence.isEmptyOrZero()
                        && state.value.heartRate.isEmptyOrZero()
                        && state.value.additionalHeartRate.isEmptyOrZero()
                        && state.value.additionalCadence.isEmptyOrZero()
                        && state.value.additionalPower.isEmptyOrZero()
                    ) {
                        Logger.logger.tag("EquipmentConnectionViewModel")
                            .info(
                                "" +
                                        "ActionRequired : \n" +
                                        "- job is active : ${dataJob?.isActive} \n" +
                                        "- data was received : $dataReceived\n" +
                                        "- waiting for restart : $waitingForRestart"
                            )
                        // Once data has been seen, or a restart is awaited, an empty CONNECTED
                        // status leaves the current state unchanged.
                        if (dataReceived || waitingForRestart) return@launch
                        updateState(
                            state.value.copy(
                                connectionState = ConnectionState.ACTION_REQUIRED,
                                isEquipmentConnected = true
                            )
                        )
                        // An active poll is reused rather than duplicated; a finished or cancelled
                        // job is replaced by a new one.
                        if (dataJob?.isActive == true) return@launch
                        dataJob?.cancel()
                        // start listener
                        dataJob = viewModelScope.launch {
                            waitForData()
                        }
                    } else {
                        Logger.logger.tag("EquipmentConnectionViewModel").debug("connected")
                        // Values are present, so polling is no longer needed and dataReceived now
                        // blocks later ACTION_REQUIRED states.
                        dataJob?.cancel()
                        dataReceived = true
                        updateState(
                            state.value.copy(
                                connectionState = ConnectionState.CONNECTED,
                                isEquipmentConnected = true
                            )
                        )
                    }
                }

                else -> {
                    // Any other status, including null, counts as not connected.
                    updateState(
                        state.value.copy(
                            connectionState = ConnectionState.NOT_CONNECTED,
                            isEquipmentConnected = false
                        )
                    )
                }
            }
        }
    }

    fun resetConnectionState() {
        // Clearing both flags lets a later empty CONNECTED status raise ACTION_REQUIRED again.
        // Polling starts here without being stored in dataJob.
        waitingForRestart = false
        dataReceived = false
        viewModelScope.launch {
            waitForData()
        }
    }

    /**
     * Checks the measured values every 10 seconds until one of them is above zero,
     * then evaluates the primary status again.
     */
    private suspend fun waitForData() {
        // The timer only feeds the log line: it climbs by 10 seconds per pass and returns to zero
        // after reaching 60 seconds, for example 10, 20, … 60, then 10 again.
        var timer = 0L
        // Whenever the loop ends, the last known primary status is passed to
        // onPrimaryStatusChanged, so CONNECTED with values now present moves the state to
        // CONNECTED.
        while (viewModelScope.isActive) {
            timer += 10_000
            Logger.logger.tag("EquipmentConnectionViewModel")
                .info("looking for connection problem -> $timer")
            // Each value counts only if it parses as an integer above zero. A speed of "12.5" or
            // null becomes 0 here, even though it may not count as empty or zero in the setters.
            if (
                (state.value.speed?.toIntOrNull() ?: 0) > 0 ||
                (state.value.power?.toIntOrNull() ?: 0) > 0 ||
                (state.value.additionalPower?.toIntOrNull() ?: 0) > 0 ||
                (state.value.cadence?.toIntOrNull() ?: 0) > 0 ||
                (state.value.additionalCadence?.toIntOrNull() ?: 0) > 0 ||
                (state.value.heartRate?.toIntOrNull() ?: 0) > 0 ||
                (state.value.additionalHeartRate?.toIntOrNull() ?: 0) > 0
            ) {
                break
            } else if (timer >= 60_000) {
                timer = 0L
            }
            // The state is checked again every 10 seconds until a value appears or the scope ends.
            delay(10_000)
        }
        // check if values are now available
        onPrimaryStatusChanged(SharedVariables.primaryStatus)
    }
}
