/*
 * Tracks whether the profile's primary equipment is connected and exposes that, with the profile
 * data, as StateFlows for the UI. Speed, cadence, heart rate and power callbacks from
 * EquipmentDataListener go to updateStatus, which switches a not-connected state to connected once
 * a non-empty, non-zero reading arrives. onPrimaryStatusChanged does the same from the presenter's
 * status. startConnection needs the presenter set up by the init tasks: it restarts or starts the
 * presenter, resets equipmentData and launches connectionJob to fill in profile and connection
 * fields. stopConnectionProcess cancels that job.
 */
package app.equipment3

import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.settings.ApplicationStateHandler
import app.paging.ContentViewModel
import app.core.AppConfig
import app.data.db.JalriliaProfile
import app.data.db.JalriliaProfileDao
import features.Features
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.sensor.MachineType
import equipment.EquipmentManager
import presenter.DataPresenter
import presenter.EquipmentDataListener
import app.ui.selection.WheelSize
import timber.log.Timber

/**
 * Abstract base for the connection view models. Subclasses may override startConnection and
 * updateStatus, and it receives the equipment's readings as the EquipmentDataListener.
 */
abstract class BaseEquipmentConnectionViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val profileDao: JalriliaProfileDao,
    val sharedPreferences: SharedPreferences,
    val profileManager: EquipmentManager
) : ContentViewModel(jalriliaContext, applicationStateHandler), EquipmentDataListener {

    /**
     * Backing state for state. Setters replace the value with a modified copy, so collectors see
     * each change as a new value.
     */
    val equipmentData = MutableStateFlow(
        EquipmentConnectionState()
    )
    val state: StateFlow<EquipmentConnectionState> = this.equipmentData.asStateFlow()

    val equipmentTypeState = MutableStateFlow(MachineType.ROWING_MACHINE)
    val equipmentType: StateFlow<MachineType> = this.equipmentTypeState.asStateFlow()
    /**
     * lateinit, so reading it before assignment throws. Only the connected branch of
     * startConnection checks isInitialized first.
     */
    lateinit var dataPresenter: DataPresenter
    var profile: JalriliaProfile? = null
    /**
     * Job launched by the latest startConnection. While it is active it blocks another start, and
     * stopConnectionProcess cancels it.
     */
    var connectionJob: Job? = null
  
    val additionalDataState = MutableStateFlow("")
    val additionalData: StateFlow<String> = this.additionalDataState.asStateFlow()

    val wheelSizeState = MutableStateFlow(WheelSize.ISO25_622)
    val wheelSize: StateFlow<WheelSize> = this.wheelSizeState.asStateFlow()
    val applicationStateHolder = applicationStateHandler

    init {
        // The profile's wheel size and name, and the data presenter that startConnection restarts.
        EquipmentInfoSync(this).run()
        // Both tasks run synchronously in the constructor and receive this before any subclass
        // initializer has run, so they can rely only on the fields declared above.
        EquipmentInitTask(this).run()
    }

    override fun setAdditionalHeartRate(str: String?) {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.i("setAdditionalHearRate $str")
    }

    fun setCalibrationValue(value: Float) {
        // The range is inclusive: 2096 is stored as the wheel circumference, while 50 or 3000 are
        // ignored without notice. Nothing happens when profile is null.
        if (80.0f <= value && value <= 2500.0f) {
            // profile is read inside the coroutine, so the update goes to whatever profile is set
            // when the coroutine runs.
            viewModelScope.launch { val currentProfile = profile
                currentProfile?.wheelCircumference = value
                currentProfile?.let { profileDao.update(it) } }
        }
    }

    final override fun setDeviceName(str: String?) {
        viewModelScope.launch { equipmentData.value = equipmentData.value.copy(
            deviceName = str
        ) }
    }

    override fun setPowerAsAdditional() {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.d("setPowerAsAdditional")
    }

    override fun setCadence(str: String?) {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.d("setCadence $str")
        // Cadence, heart rate, power and speed readings can mark the equipment connected through
        // updateStatus. The additional and as-additional callbacks only log.
        updateStatus(str)
    }

    override fun setHeartRateAsAdditional() {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.d("setHeartRateAsAdditional")
    }

    override fun setHeartRate(str: String?) {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.i("setHearRate $str")
        updateStatus(str)
    }

    override fun setPower(str: String?) {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.e("setPower $str")
        updateStatus(str)
    }

    override fun setAdditionalPower(str: String?) {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.e("setAdditionalPower $str")
    }

    override fun setViewSpm() {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.d("SetViewSpm")
    }

    override fun setSpeed(str: String?) {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.d("setSpeed $str")
        updateStatus(str)
    }

    override fun setCadenceAsAdditional() {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.d("setCadenceAsAdditional")
    }

    override fun setAdditionalCadence(str: String?) {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.d("setAdditionalCadence $str")
    }

    /**
     * Sets the state to CONNECTED or NOT_CONNECTED from z, and always stores z in
     * isEquipmentConnected.
     */
    fun updateConnectedState(z: Boolean) {
        viewModelScope.launch {
            // The initial state is kept until the first data has been received
            val status = if (equipmentData.value.connectionState == ConnectionState.INITIAL_DATA_NOT_RECEIVED) {
                ConnectionState.INITIAL_DATA_NOT_RECEIVED
            } else if (z) ConnectionState.CONNECTED else ConnectionState.NOT_CONNECTED

            equipmentData.value = equipmentData.value.copy(
                connectionState = status,
                isEquipmentConnected = z
            )
        }

    }

    fun setSpeedValue(copy: String) {
        // Replaces additionalData with the given text, whatever it held before.
        this.additionalDataState.update {  copy}
    }

    fun isConnectionBlocked(): Boolean {
        // Blocked when the feature flag is off, or when the EquipmentManager singleton, rather
        // than the injected profileManager, already has a primary equipment.
        return !Features.equipmentConnection.isEnabled(jalriliaContext, null) || EquipmentManager.getInstance().primaryEquipment != null
    }

    fun isSupportedEquipment(): Boolean {
        val equipmentProfile: JalriliaProfile? = profileManager.getProfile()
        // Equipment type ids that are supported
        return equipmentProfile != null && (equipmentProfile.bikeTypeId == 53 || equipmentProfile.bikeTypeId == 1 || equipmentProfile.bikeTypeId == 54 || equipmentProfile.bikeTypeId == 13)
    }

    fun refreshConnection() {
        val profileName = profileManager.getProfileName()
        if (profileName == null) {
            // Without a profile name, the state is reset on a copy and the method stops, so the
            // later coroutines do not run.
            equipmentData.update { stateValue ->
                stateValue.copy().apply { reset() }
            }

            return
        }

        // Each coroutine copies the value current when it runs, so the profile-name update keeps
        // the connected flag written by the first one.
        viewModelScope.launch {
            val primaryEquipment = profileManager.primaryEquipment
            equipmentData.value = equipmentData.value.copy(
                isEquipmentConnected = primaryEquipment?.isConnected ?: false
            )
        }

        viewModelScope.launch {
            equipmentData.value = equipmentData.value.copy(profileName = profileManager.getProfile()?.name)
        }
    }


    fun updateState(value: EquipmentConnectionState) {
        // Replaces the whole state; no fields are merged with the current value.
        viewModelScope.launch { equipmentData.value = value }
    }

    override fun setTalteRixView() {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.d("OnSetViewTalteRix")
    }

  
    open fun startConnection() {
        connectionJob?.let {
            // Only an active job blocks a new start. A completed or cancelled one lets the start
            // go ahead.
            if (it.isActive) {
                val logger = Timber
                logger.tag("BaseEquipmentConnectionViewModel")
                logger.e("Connection already start")

                return
            }
        }

        val profileName = profileManager.getProfileName()
        if (profileName == null) {
            val logger2 = Timber
            logger2.tag("BaseEquipmentConnectionViewModel")
            logger2.d("Jalrilia profile is null")

            return
        }

        // The presenter is restarted when there is no primary equipment or it is disconnected, and
        // listens to a connected one as it is (none is created for embedded equipment). The
        // state setup below runs in either case.
        val primaryEquipment = profileManager.primaryEquipment
        if (primaryEquipment == null || !primaryEquipment.isConnected) {
            val logger3 = Timber
            logger3.tag("BaseEquipmentConnectionViewModel")
            logger3.d("Profile is not connected, restart.")
            this.dataPresenter.restart()
        } else if (::dataPresenter.isInitialized) this.dataPresenter.start()

        // The reset is synchronous, before the job launches, so collectors may see a default state
        // before the filled one.
        this.equipmentData.value = EquipmentConnectionState()

        // Here cancel can only hit a finished or cancelled job, because an active one returned
        // early above.
        connectionJob?.cancel()
        connectionJob = viewModelScope.launch {
            val state = equipmentData.value
            val equipment = profileManager.primaryEquipment

            // speedGotOnce is true when the primary equipment has at least one listener, and false
            // when there is no equipment.
            val copy1 = state.copy(
                profileName = profileManager.getProfile()?.name,
                jalriliaProfile = profile,
                isEquipmentConnected = equipment?.isConnected ?: false,
                speedGotOnce = equipment?.listeners?.isNotEmpty() == true
            )

            equipmentData.value = copy1
        }

    }

    fun stopConnectionProcess() {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.d("stopConnectionProcess")
        // Cancels only the start job; the presenter keeps running and the state is left unchanged.
        connectionJob?.cancel()
    }

    override fun onPrimaryStatusChanged(status: DataPresenter.ConnectionStatus?) {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.d("Primary status is $status")
        // CONNECTED ends the start job and marks the equipment connected, and CONNECTING marks it
        // not connected. Any other status, null included, is only logged.
        if (status == DataPresenter.ConnectionStatus.CONNECTED) {
            stopConnectionProcess()
            updateConnectedState(true)
        }
        if (listOf<DataPresenter.ConnectionStatus?>(DataPresenter.ConnectionStatus.CONNECTING).contains(
                status
            )
        ) {
            updateConnectedState(false)
        }
    }

    open fun updateStatus(str: String?) {
        val logger = Timber
        logger.tag("BaseEquipmentConnectionViewModel")
        logger.d("Update status : $str. Status = ${state.value.connectionState}")
        // For example, in CONNECTING a reading of "12" stops the job and marks the equipment
        // connected. In CONNECTED or INITIAL_DATA_NOT_RECEIVED, readings are ignored. An empty or
        // zero reading never connects.
        if (listOf(
                ConnectionState.NOT_CONNECTED,
                ConnectionState.CONNECTING,
                ConnectionState.ACTION_REQUIRED
            ).contains(
                this.state.value.connectionState
            ) && !str.isEmptyOrZero()
        ) {
            logger.tag("BaseEquipmentConnectionViewModel")
            logger.e("Connected")
            stopConnectionProcess()
            updateConnectedState(true)
        }
    }
}
