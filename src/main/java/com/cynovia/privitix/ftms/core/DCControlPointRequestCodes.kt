package com.cynovia.privitix.ftms.core

/**
 * The parameter byte of the Stop or Pause (0x08) and Spin Down Control (0x13) control point
 * commands, also sent back in the "stopped or paused by the user" machine status.
 */
enum class DCControlPointRequestCodes(val resultCode: UInt) {
    STOP(toClean8ByteUInt(0x01)),
    PAUSE(toClean8ByteUInt(0x02)),
    SPIN_DOWN_START(toClean8ByteUInt(0x01)),
    SPIN_DOWN_IGNORE(toClean8ByteUInt(0x02))
}
