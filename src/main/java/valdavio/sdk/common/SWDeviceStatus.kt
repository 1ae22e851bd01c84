/*
 * Names the device's run states and maps each one to a status code from 0x00 to 0x08 and back.
 * SWDeviceData decodes both its current and previous state through fromStatusCode.
 */
package valdavio.sdk.common

import androidx.annotation.Keep

@Keep
enum class SWDeviceStatus {
    Standby,
    Starting,
    Running,
    Pausing,
    Pause,
    ResumingFromPause,
    Stopping,
    Error,
    Sleep;

    /**
     * Codes follow declaration order, so statusCode equals ordinal for each constant.
     */
    val statusCode: Int get() = when (this) {
        Standby -> 0x00
        Starting -> 0x01
        Running -> 0x02
        Pausing -> 0x03
        Pause -> 0x04
        ResumingFromPause -> 0x05
        Stopping -> 0x06
        Error -> 0x07
        Sleep -> 0x08
    }

    override fun toString(): String = when (this) {
        Standby -> "Standby"
        Starting -> "Starting"
        Running -> "Running"
        Pausing -> "Pausing"
        Pause -> "Pause"
        ResumingFromPause -> "ResumingFromPause"
        Stopping -> "Stopping"
        Error -> "Error"
        Sleep -> "Sleep"
    }

    companion object SWDeviceStatusCompanion {
        /**
         * There is no 0x00 branch, so 0 and any code outside 1 to 8, such as 9 or -1, land on
         * Standby; fromStatusCode(s.statusCode) still returns s for every constant.
         */
        fun fromStatusCode(code: Int): SWDeviceStatus = when (code) {
            0x01 -> Starting
            0x02 -> Running
            0x03 -> Pausing
            0x04 -> Pause
            0x05 -> ResumingFromPause
            0x06 -> Stopping
            0x07 -> Error
            0x08 -> Sleep
            else -> Standby
        }
    }
}
