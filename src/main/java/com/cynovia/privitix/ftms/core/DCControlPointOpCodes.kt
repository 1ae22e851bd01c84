/*
 * Ties each fitness machine control point command to the op code in its first constructor
 * argument. Each entry also lists the data types the command sends (sentData) and the data types
 * expected back (returnedData). Most entries send one parameter and expect only an acknowledgment.
 * Repeated types stand for several values of the same kind, as in the zone commands. Declaration
 * order does not follow op code order: RESPONSE, declared first, holds 0x80 while REQUEST_CONTROL
 * holds 0x00, so ordinal cannot stand in for opCode.
 */
package com.cynovia.privitix.ftms.core

/**
 * sentData and returnedData are ordered lists, and an empty sentData means no parameter types are
 * listed for that command.
 */
enum class DCControlPointOpCodes(val opCode: UInt, val sentData : List<DCFitnessDataType>, val returnedData: List<DCFitnessDataType>) {

    /**
     * RESPONSE is declared first, although its op code is the highest in the enum, and like the
     * other commands it lists only an acknowledgment as returned data.
     */
    RESPONSE(0x80.toClean8ByteUInt(), emptyList(), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    REQUEST_CONTROL(0x00.toClean8ByteUInt(), emptyList(), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    RESET(0x01.toClean8ByteUInt(), emptyList(), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    START_RESUME(0x07.toClean8ByteUInt(), emptyList(), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    STOP(0x08.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_CONTROL_INFORMATION), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    PAUSE(0x08.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_CONTROL_INFORMATION), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_SPEED(0x02.toClean8ByteUInt(), listOf(DCFitnessDataType.INSTANTANEOUS_SPEED), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_INCLINATION(0x03.toClean8ByteUInt(), listOf(DCFitnessDataType.INCLINATION), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_RESISTANCE(0x04.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_RESISTANCE_LEVEL), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_POWER(0x05.toClean8ByteUInt(), listOf(DCFitnessDataType.INSTANTANEOUS_POWER), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_HEART_RATE(0x06.toClean8ByteUInt(), listOf(DCFitnessDataType.HEART_RATE), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_EXPENDED_ENERGY(0x09.toClean8ByteUInt(), listOf(DCFitnessDataType.TOTAL_ENERGY), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_STEPS(0x0A.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_STEP_COUNT), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_STRIDES(0x0B.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_STRIDE_COUNT), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_DISTANCE(0x0C.toClean8ByteUInt(), listOf(DCFitnessDataType.TOTAL_DISTANCE), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_TRAINING_TIME(0x0D.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_TRAINING_TIME), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    /**
     * Two TARGET_TRAINING_TIME entries stand for one time per zone, and the three-zone and
     * five-zone entries below follow the same pattern with three and five entries.
     */
    TARGET_TIME_IN_FAT_BURN_ZONES(0x0E.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_TIME_THREE_TARGET_ZONES(0x0F.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_TIME_FIVE_HEART_RATE_ZONES(0x10.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    /**
     * Four distinct parameter types are sent here, in the order wind speed, grade, CRR, CW,
     * whereas every other entry repeats a single type or sends one value.
     */
    TARGET_INDOOR_BIKE_SIMULATION_PARAMETERS(0x11.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_BIKE_SIMULATION_WIND_SPEED, DCFitnessDataType.TARGET_BIKE_SIMULATION_GRADE, DCFitnessDataType.TARGET_BIKE_SIMULATION_CRR, DCFitnessDataType.TARGET_BIKE_SIMULATION_CW), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    TARGET_WHEEL_CIRCUMFERENCE(0x12.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_WHEEL_CIRCUMFERENCE), listOf(DCFitnessDataType.AKNOWLEDGMENT)),
    /**
     * TARGET_SPIN_DOWN is the only command whose returnedData holds more than the acknowledgment:
     * two INSTANTANEOUS_SPEED values follow it.
     */
    TARGET_SPIN_DOWN(0x13.toClean8ByteUInt(), listOf(DCFitnessDataType.TARGET_CONTROL_INFORMATION), listOf(DCFitnessDataType.AKNOWLEDGMENT, DCFitnessDataType.INSTANTANEOUS_SPEED, DCFitnessDataType.INSTANTANEOUS_SPEED)),
    TARGET_CADENCE(0x14.toClean8ByteUInt(), listOf(DCFitnessDataType.BIKE_INSTANTANEOUS_CADENCE), listOf(DCFitnessDataType.AKNOWLEDGMENT));

}
