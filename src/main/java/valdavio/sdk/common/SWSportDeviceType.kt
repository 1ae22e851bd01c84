/*
 * Names the device kinds, with index codes matching those decoded by SWDeviceData.deviceTypeEnum.
 */
package valdavio.sdk.common

import androidx.annotation.Keep

@Keep
enum class SWSportDeviceType {
    Unknown,
    Treadmill,
    Bike;

    val index: Int get() = when (this) {
        Unknown -> 0x00
        Treadmill -> 0x01
        Bike -> 0x02
    }

    /**
     * Unknown prints as "Unknown Type", unlike its identifier.
     */
    override fun toString(): String = when (this) {
        Treadmill -> "Treadmill"
        Bike -> "Bike"
        else -> "Unknown Type"
    }

    companion object SWSportDeviceTypeCompanion {

    }
}
