/*
 * Lists the target-control capabilities a machine can advertise, each tied to the data types of
 * its response. Speed, inclination, resistance level, power and heart rate each list their own
 * type three times. That count matches the min, max and increment fields that
 * DCFTMSTargetControlInfos keeps beside such a flag. Every later flag has an empty list, so no
 * response values are described for it.
 */
package com.cynovia.privitix.ftms.core

enum class DCFitnessSupportedMachineTargetControlFlag(val response: List<DCFitnessDataType>) {

    TARGET_SPEED_SUPPORTED(listOf(DCFitnessDataType.INSTANTANEOUS_SPEED, DCFitnessDataType.INSTANTANEOUS_SPEED, DCFitnessDataType.INSTANTANEOUS_SPEED)),
    TARGET_INCLINATION_SUPPORTED(listOf(DCFitnessDataType.INCLINATION, DCFitnessDataType.INCLINATION, DCFitnessDataType.INCLINATION)),
    TARGET_RESISTANCE_LEVEL_SUPPORTED(listOf(DCFitnessDataType.RESISTANCE_LEVEL, DCFitnessDataType.RESISTANCE_LEVEL, DCFitnessDataType.RESISTANCE_LEVEL)),
    TARGET_POWER_SUPPORTED(listOf(DCFitnessDataType.INSTANTANEOUS_POWER, DCFitnessDataType.INSTANTANEOUS_POWER, DCFitnessDataType.INSTANTANEOUS_POWER)),
    TARGET_HEART_RATE_SUPPORTED(listOf(DCFitnessDataType.HEART_RATE, DCFitnessDataType.HEART_RATE, DCFitnessDataType.HEART_RATE)),
    TARGET_EXPENDED_ENERGY_SUPPORTED(listOf()),
    TARGET_STEP_COUNT_SUPPORTED(listOf()),
    TARGET_STRIDE_COUNT_SUPPORTED(listOf()),
    TARGET_TOTAL_DISTANCE_SUPPORTED(listOf()),
    TARGET_TIME_SUPPORTED(listOf()),
    TARGET_TIME_TWO_TARGET_ZONES(listOf()),
    TARGET_TIME_THREE_TARGET_ZONES(listOf()),
    TARGET_TIME_FIVE_HEART_RATE_ZONES(listOf()),
    TARGET_INDOOR_BIKE_SIMULATION_PARAMETERS(listOf()),
    TARGET_WHEEL_CIRCUMFERENCE(listOf()),
    TARGET_SPIN_DOWN(listOf()),
    TARGET_CADENCE(listOf())

}
