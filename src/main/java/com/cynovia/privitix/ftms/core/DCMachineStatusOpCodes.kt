/*
 * Maps each machine status op code, reduced to its low byte, to the ordered list of data types
 * whose values follow that code. A parser can walk those parameters in list order and size them
 * with computeByteSize. Codes without parameters keep the empty default list.
 */
package com.cynovia.privitix.ftms.core

/**
 * Because returnedData defaults to an empty list, entries such as RESET carry no parameter bytes
 * after the op code.
 */
enum class DCMachineStatusOpCodes (
    val opCode: UInt,
    val returnedData: List<DCFitnessDataType> = listOf()
) {
    /**
     * Masking keeps the low 8 bits, so 255 stays 255 and sits apart from the codes counted up from
     * 0.
     */
    REQUEST_CONTROL_LOST(toClean8ByteUInt(255)),
    FUTURE(toClean8ByteUInt(0)),
    RESET(toClean8ByteUInt(1)),
    STOPPED_PAUSE_BY_USER(toClean8ByteUInt(2), listOf(DCFitnessDataType.TARGET_STOP_PAUSE_INFORMATION)),
    STOPPED_BY_SAFETY_KEY(toClean8ByteUInt(3)),
    START_RESUME_USER(toClean8ByteUInt(4)),
    TARGET_SPEED_CHANGED(toClean8ByteUInt(5), listOf(DCFitnessDataType.INSTANTANEOUS_SPEED)),
    TARGET_INCLINATION(toClean8ByteUInt(6), listOf(DCFitnessDataType.INCLINATION)),
    TARGET_RESISTANCE(toClean8ByteUInt(7), listOf(DCFitnessDataType.TARGET_RESISTANCE_LEVEL)),
    TARGET_POWER(toClean8ByteUInt(8), listOf(DCFitnessDataType.INSTANTANEOUS_POWER)),
    TARGET_HEART_RATE(toClean8ByteUInt(9), listOf(DCFitnessDataType.HEART_RATE)),
    TARGET_EXPENDED_ENERGY(toClean8ByteUInt(10), listOf(DCFitnessDataType.TOTAL_ENERGY)),
    TARGET_STEPS(toClean8ByteUInt(11), listOf(DCFitnessDataType.TARGET_STEP_COUNT)),
    TARGET_STRIDES(toClean8ByteUInt(12), listOf(DCFitnessDataType.TARGET_STRIDE_COUNT)),
    TARGET_DISTANCE(toClean8ByteUInt(13), listOf(DCFitnessDataType.TOTAL_DISTANCE)),
    TARGET_TRAINING_TIME(toClean8ByteUInt(14), listOf(DCFitnessDataType.TARGET_TRAINING_TIME)),
    /**
     * The type repeats once per zone, here twice, so computeByteSize counts its byte size twice
     * and the position of each entry gives its zone.
     */
    TARGET_TIME_IN_FAT_BURN_ZONES(toClean8ByteUInt(15), listOf(DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME)),
    TARGET_TIME_THREE_TARGET_ZONES(toClean8ByteUInt(16), listOf(DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME)),
    TARGET_TIME_FIVE_HEART_RATE_ZONES(toClean8ByteUInt(17), listOf(DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME, DCFitnessDataType.TARGET_TRAINING_TIME)),
    /**
     * These four parameters come in this fixed order, and the position of each one in the list
     * decides where it is read.
     */
    TARGET_INDOOR_BIKE_SIMULATION_PARAMETERS(toClean8ByteUInt(18), listOf(DCFitnessDataType.TARGET_BIKE_SIMULATION_WIND_SPEED, DCFitnessDataType.TARGET_BIKE_SIMULATION_GRADE, DCFitnessDataType.TARGET_BIKE_SIMULATION_CRR, DCFitnessDataType.TARGET_BIKE_SIMULATION_CW)),
    TARGET_WHEEL_CIRCUMFERENCE(toClean8ByteUInt(19), listOf(DCFitnessDataType.TARGET_WHEEL_CIRCUMFERENCE)),
    TARGET_SPIN_DOWN(toClean8ByteUInt(20), listOf(DCFitnessDataType.TARGET_CONTROL_INFORMATION)),
    TARGET_CADENCE(toClean8ByteUInt(21), listOf(DCFitnessDataType.BIKE_INSTANTANEOUS_CADENCE))
}
