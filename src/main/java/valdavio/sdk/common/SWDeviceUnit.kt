/*
 * Names the two unit systems; index gives the raw code that SWDeviceData.unit is compared against.
 */
package valdavio.sdk.common

import androidx.annotation.Keep

@Keep
enum class SWDeviceUnit {
    MetricSystem,
    BritishSystem;

    val index: Int get() = when (this) {
        MetricSystem -> 0x00
        BritishSystem -> 0x01
    }

    companion object SWDeviceUnitCompanion {

    }
}
