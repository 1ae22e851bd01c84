package app.equipment3

import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile

/**
 * Every property except powerIsCalculatedByJalrilia is a var, so instances change in place.
 * Data-class equals and hashCode follow the current values, so a changed instance should not be
 * kept as a key in a hash-based collection.
 */
data class EquipmentConnectionState(
    var connectionState: ConnectionState = ConnectionState.CONNECTING,
    var profileName: String? = null,
    var deviceName: String? = null,
    var jalriliaProfile: JalriliaProfile? = null,
    var isEquipmentConnected: Boolean = false,
    val powerIsCalculatedByJalrilia: Boolean = false,
    var speed: String? = null,
    var power: String? = null,
    var cadence: String? = null,
    var heartRate: String? = null,
    var additionalHeartRate: String? = null,
    var additionalCadence: String? = null,
    var additionalPower: String? = null,
    var speedGotOnce: Boolean = false,
    var powerGotOnce: Boolean = false,
    var cadenceGotOnce: Boolean = false,
    var heartRateGotOnce: Boolean = false,
    var additionalHeartRateGotOnce: Boolean = false,
    var additionalCadenceGotOnce: Boolean = false,
    var additionalPowerGotOnce: Boolean = false,
    var additionalHeartRateSensorName: EquipmentEntity? = null,
    var additionalPowerSensorName: EquipmentEntity? = null,
    var additionalCadenceSensorName: EquipmentEntity? = null,
    // A search for an additional sensor runs, and its not-found marker (null: none).
    var scanningPower: Boolean = false,
    var scanningHeartRate: Boolean = false,
    var scanningCadence: Boolean = false,
    var deviceNotFoundPower: Boolean? = null,
    var deviceNotFoundHeartRate: Boolean? = null,
    var deviceNotFoundCadence: Boolean? = null
) {
    /** [isEquipmentConnected] under the name the equipment management screens read and write. */
    var equipmentConnected: Boolean
        get() = isEquipmentConnected
        @JvmName("equipmentConnected") set(value) { isEquipmentConnected = value }

    /** [powerIsCalculatedByJalrilia] under the name the equipment step layout reads. */
    val powerCalculatedByJalrilia: Boolean get() = powerIsCalculatedByJalrilia

    // Clears every mutable value; powerIsCalculatedByJalrilia is kept.
    fun reset() {
        // Each field goes back to its constructor default, so a reset instance equals a new one
        // built with the same powerIsCalculatedByJalrilia.
        connectionState = ConnectionState.CONNECTING
        profileName = null
        deviceName = null
        jalriliaProfile = null
        isEquipmentConnected = false
        speed = null
        power = null
        cadence = null
        heartRate = null
        additionalHeartRate = null
        additionalCadence = null
        additionalPower = null
        speedGotOnce = false
        powerGotOnce = false
        cadenceGotOnce = false
        heartRateGotOnce = false
        additionalHeartRateGotOnce = false
        additionalCadenceGotOnce = false
        additionalPowerGotOnce = false
        additionalHeartRateSensorName = null
        additionalPowerSensorName = null
        additionalCadenceSensorName = null
        scanningPower = false
        scanningHeartRate = false
        scanningCadence = false
        deviceNotFoundPower = null
        deviceNotFoundHeartRate = null
        deviceNotFoundCadence = null
    }
}
