package presenter

/**
 * Hears what a [DataPresenter] reads from the connected equipment: each reading as display text,
 * which of the additional sensors (heart rate, cadence, power) is in use, the device name and the
 * primary equipment's connection status.
 */
interface EquipmentDataListener {
    fun setDeviceName(str: String?)
    fun setSpeed(str: String?)
    fun setCadence(str: String?)
    fun setPower(str: String?)
    fun setHeartRate(str: String?)
    fun setAdditionalHeartRate(str: String?)
    fun setAdditionalCadence(str: String?)
    fun setAdditionalPower(str: String?)
    fun setHeartRateAsAdditional()
    fun setCadenceAsAdditional()
    fun setPowerAsAdditional()
    fun setViewSpm()
    fun setTalteRixView()
    fun onPrimaryStatusChanged(status: DataPresenter.ConnectionStatus?)

    /** The primary equipment's last status, as a [DataPresenter] last reported it. */
    object SharedVariables {
        @Volatile
        var primaryStatus: DataPresenter.ConnectionStatus? = null
    }
}
