/*
 * Holds one snapshot of a sport device's readings as raw numeric fields that all start at zero.
 * The enum getters hold no state and decode the raw codes on every read, so setting a raw field
 * changes its enum view at once.
 */
package valdavio.sdk.common

import androidx.annotation.Keep

@Keep
class SWDeviceData {

    var calorie: Double = 0.0

    var curStatus: Int = 0

    /**
     * Any code outside 1 to 8 reads as Standby.
     */
    val curStatusEnum: SWDeviceStatus
        get() = SWDeviceStatus.fromStatusCode(curStatus)

    var deviceType: Int = 0

    val deviceTypeEnum: SWSportDeviceType
        get() = when (deviceType) {
            0x01 -> SWSportDeviceType.Treadmill
            0x02 -> SWSportDeviceType.Bike
            else -> SWSportDeviceType.Unknown
        }

    var distance: Double = 0.0

    var error: Int = 0

    /**
     * Codes 0x04 and 0x06, and any other value not listed, read as Unknown.
     */
    val errorEnum: SWDeviceError
        get() = when (error) {
            0x01 -> SWDeviceError.CommunicationError
            0x02 -> SWDeviceError.LosingMotor
            0x03 -> SWDeviceError.NoSpeedSignal
            0x05 -> SWDeviceError.MotorOverflow
            0x07 -> SWDeviceError.LosingSafetyLock
            else -> SWDeviceError.Unknown
        }

    var gender: Int = 0

    /**
     * Any value but 2, including the default 0, reads as Male.
     */
    val genderEnum: SWGender
        get() = if (gender == 2) SWGender.Female else SWGender.Male

    var heartRate: Int = 0

    var incline: Int = 0

    var maxIncline: Int = 0

    var maxSpeed: Int = 0

    var minIncline: Int = 0

    var minSpeed: Int = 0

    var preStatus: Int = 0

    val preStatusEnum: SWDeviceStatus
        get() = SWDeviceStatus.fromStatusCode(preStatus)

    var speed: Int = 0

    var steps: Int = 0

    var time: Int = 0

    var unit: Int = 0

    val unitEnum: SWDeviceUnit
        get() = if (unit == 0x01) SWDeviceUnit.BritishSystem else SWDeviceUnit.MetricSystem
}
