package com.cynovia.privitix.ftms.core

/**
 * The result code of a control point response (0x80, request op code, result code).
 */
enum class DCControlPointResultCodes(val resultCode: UInt) {
    FUTURE(toClean8ByteUInt(0x00)),
    SUCCESS(toClean8ByteUInt(0x01)),
    NOT_SUPPORTED(toClean8ByteUInt(0x02)),
    INVALID_PARAMETER(toClean8ByteUInt(0x03)),
    OPERATION_FAILED(toClean8ByteUInt(0x04)),
    CONTROL_NOT_PERMITTED(toClean8ByteUInt(0x05))
}
