/*
 * Names device fault codes; each constant maps to a fixed raw code and to a string equal to its
 * own name.
 */
package valdavio.sdk.common

import androidx.annotation.Keep

@Keep
enum class SWDeviceError {
    Unknown,
    CommunicationError,
    LosingMotor,
    NoSpeedSignal,
    MotorOverflow,
    LosingSafetyLock;

    /**
     * Unknown yields -1, which SWDeviceData.errorEnum sends back to Unknown through its else
     * branch, so every constant round-trips.
     */
    val errorCode: Int get() = when (this) {
        Unknown -> -1
        CommunicationError -> 0x01
        LosingMotor -> 0x02
        NoSpeedSignal -> 0x03
        MotorOverflow -> 0x05
        LosingSafetyLock -> 0x07
    }

    override fun toString(): String= when (this) {
        Unknown -> "Unknown"
        CommunicationError -> "CommunicationError"
        LosingMotor -> "LosingMotor"
        NoSpeedSignal -> "NoSpeedSignal"
        MotorOverflow -> "MotorOverflow"
        LosingSafetyLock -> "LosingSafetyLock"
    }

    companion object SWDeviceErrorCompanion {

    }
}
