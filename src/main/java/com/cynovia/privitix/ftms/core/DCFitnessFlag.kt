package com.cynovia.privitix.ftms.core

/**
 * The flag bits of the FTMS machine data characteristics (treadmill, cross trainer, indoor bike,
 * rower). Each config lists, in bit order, the flags of its machine; bit 0 (More Data) carries the
 * first fields of the record.
 */
enum class DCFitnessFlag {
    MORE_DATA_NOT_PRESENT_FLAG,
    AVERAGE_SPEED_FLAG,
    INSTANTANEOUS_CADENCE_FLAG,
    AVERAGE_CADENCE_FLAG,
    AVERAGE_STROKE_RATE_FLAG,
    TOTAL_DISTANCE_FLAG,
    STEP_COUNT_FLAG,
    STRIDE_COUNT_FLAG,
    INCLINATION_AND_RAMP_ANGLE_SETTING_FLAG,
    ELEVATION_GAIN_FLAG,
    INSTANTANEOUS_PACE_FLAG,
    AVERAGE_PACE_FLAG,
    RESISTANCE_LEVEL_FLAG,
    INSTANTANEOUS_POWER_FLAG,
    AVERAGE_POWER_FLAG,
    EXPENDED_ENERGY_FLAG,
    HEART_RATE_FLAG,
    METABOLIC_EQUIVALENT_FLAG,
    ELAPSED_TIME_FLAG,
    REMAINING_TIME_FLAG,
    FORCE_ON_BELT_AND_POWER_OUTPUT_FLAG,
    MOVEMENT_DIRECTION_FLAG
}
