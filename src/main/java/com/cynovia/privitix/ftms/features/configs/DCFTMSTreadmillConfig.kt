/*
 * Supplies the treadmill-specific settings for the DCFTMSEquipmentConfig contract: the byte range
 * that holds the flag field, the UUID of the treadmill data characteristic, an ordered list of
 * flags, and a table mapping each flag to the data types it announces. The fixed values live in
 * the companion object, so every instance shares the same list and map. The instance properties
 * only point at them, except moreDataNotPresentReplacement, which is built per instance from
 * flagEndIndex. With the current constants it places instantaneous speed at byte 2.
 */
package com.cynovia.privitix.ftms.features.configs

import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.ftms.core.DCFTMSDataTypePos
import com.cynovia.privitix.ftms.core.DCFTMSFieldData
import com.cynovia.privitix.ftms.core.DCFitnessDataType
import com.cynovia.privitix.ftms.core.DCFitnessFlag
import java.util.HashMap
import java.util.UUID

/** FTMS equipment config */
class DCFTMSTreadmillConfig : DCFTMSEquipmentConfig {
    /**
     * Start of the flag field in the payload. It is index 0, so the flags are the first bytes.
     */
    override val flagFirstIndex: Int = TREADMILL_FTMS_FLAGS_POS
    /**
     * Last index of the flag field. Taken with the start index 0, the flags span two bytes, 0 and
     * 1, and field data begins after index 1.
     */
    override val flagEndIndex: Int = TREADMILL_FTMS_FLAGS_END_POS
    /**
     * Identifies which characteristic this config describes, taken from the shared constant on
     * DCEquipment rather than defined here.
     */
    override val sportFeatureUUID: UUID = DCEquipment.FTMS_TREADMILL_DATA_UUID
    /**
     * Returns the shared companion list as is, so its order is the order consumers see.
     */
    override val featureFlags: List<DCFitnessFlag> = TREADMILL_SPORT_DATA_FLAGS
    /**
     * Exposes the shared companion HashMap itself. A change made through any instance is seen by
     * every other treadmill config.
     */
    override val flagAssociatedDataTypes: HashMap<DCFitnessFlag, List<DCFitnessDataType>> =
            TREADMILL_SPORT_DATA_LINKED_FLAGS
    /**
     * Property initializers run in declaration order, so this must stay below flagEndIndex. If it
     * were moved above, flagEndIndex would still read 0 and beginIndex would become 1 instead of
     * 2. Byte size and multiplier are passed by position after the named beginIndex. Kotlin
     * accepts this only because they sit in their declared parameter slots.
     */
    override val moreDataNotPresentReplacement =
            DCFTMSFieldData(
                    flag = DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG,
                    linkedDataTypes =
                            listOf(
                                    DCFTMSDataTypePos(
                                            dataType = DCFitnessDataType.INSTANTANEOUS_SPEED,
                                            beginIndex = flagEndIndex + 1,
                                            DCFitnessDataType.INSTANTANEOUS_SPEED.byteSize,
                                            DCFitnessDataType.INSTANTANEOUS_SPEED.multiplier
                                    )
                            )
            )

    /**
     * Holds the constant tables the instance properties point to, so they are built once rather
     * than per instance.
     */
    companion object {
        // Must agree with TREADMILL_FTMS_FLAGS_END_POS. The two together set the flag width and,
        // through flagEndIndex, the first data offset.
        const val TREADMILL_FTMS_FLAGS_POS: Int = 0
        // Raising this to 2 would widen the flag field to three bytes and move the replacement
        // speed field to index 3.
        const val TREADMILL_FTMS_FLAGS_END_POS: Int = 1
        // Thirteen flags, each of which also appears as a key in
        // TREADMILL_SPORT_DATA_LINKED_FLAGS. A flag added here without a map entry would have no
        // data types to look up.
        val TREADMILL_SPORT_DATA_FLAGS =
                listOf(
                        DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG,
                        DCFitnessFlag.AVERAGE_SPEED_FLAG,
                        DCFitnessFlag.TOTAL_DISTANCE_FLAG,
                        DCFitnessFlag.INCLINATION_AND_RAMP_ANGLE_SETTING_FLAG,
                        DCFitnessFlag.ELEVATION_GAIN_FLAG,
                        DCFitnessFlag.INSTANTANEOUS_PACE_FLAG,
                        DCFitnessFlag.AVERAGE_PACE_FLAG,
                        DCFitnessFlag.EXPENDED_ENERGY_FLAG,
                        DCFitnessFlag.HEART_RATE_FLAG,
                        DCFitnessFlag.METABOLIC_EQUIVALENT_FLAG,
                        DCFitnessFlag.ELAPSED_TIME_FLAG,
                        DCFitnessFlag.REMAINING_TIME_FLAG,
                        DCFitnessFlag.FORCE_ON_BELT_AND_POWER_OUTPUT_FLAG
                )
        // A HashMap does not keep insertion order, so any ordering of flags has to come from
        // TREADMILL_SPORT_DATA_FLAGS, not from iterating this map. Within each entry, list order
        // is kept. For example, INCLINATION comes before RAMP_ANGLE_SETTING, and
        // EXPENDED_ENERGY_FLAG covers three values: TOTAL_ENERGY, then ENERGY_PER_HOUR, then
        // ENERGY_PER_MINUTE.
        val TREADMILL_SPORT_DATA_LINKED_FLAGS =
                hashMapOf(
                        Pair(
                                DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG,
                                listOf(
                                        DCFitnessDataType.INSTANTANEOUS_SPEED,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.AVERAGE_SPEED_FLAG,
                                listOf(
                                        DCFitnessDataType.AVERAGE_SPEED,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.TOTAL_DISTANCE_FLAG,
                                listOf(
                                        DCFitnessDataType.TOTAL_DISTANCE,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.INCLINATION_AND_RAMP_ANGLE_SETTING_FLAG,
                                listOf(
                                        DCFitnessDataType.INCLINATION,
                                        DCFitnessDataType.RAMP_ANGLE_SETTING,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.ELEVATION_GAIN_FLAG,
                                listOf(
                                        DCFitnessDataType.TREADMILL_POSITIVE_ELEVATION_GAIN,
                                        DCFitnessDataType.TREADMILL_NEGATIVE_ELEVATION_GAIN,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.INSTANTANEOUS_PACE_FLAG,
                                listOf(
                                        DCFitnessDataType.TREADMILL_INSTANTANEOUS_PACE,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.AVERAGE_PACE_FLAG,
                                listOf(
                                        DCFitnessDataType.TREADMILL_AVERAGE_PACE,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.EXPENDED_ENERGY_FLAG,
                                listOf(
                                        DCFitnessDataType.TOTAL_ENERGY,
                                        DCFitnessDataType.ENERGY_PER_HOUR,
                                        DCFitnessDataType.ENERGY_PER_MINUTE,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.HEART_RATE_FLAG,
                                listOf(
                                        DCFitnessDataType.HEART_RATE,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.METABOLIC_EQUIVALENT_FLAG,
                                listOf(
                                        DCFitnessDataType.METABOLIC_EQUIVALENT,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.ELAPSED_TIME_FLAG,
                                listOf(
                                        DCFitnessDataType.ELAPSED_TIME,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.REMAINING_TIME_FLAG,
                                listOf(
                                        DCFitnessDataType.REMAINING_TIME,
                                )
                        ),
                        Pair(
                                DCFitnessFlag.FORCE_ON_BELT_AND_POWER_OUTPUT_FLAG,
                                listOf(
                                        DCFitnessDataType.TREADMILL_FORCE_ON_BELT,
                                        DCFitnessDataType.TREADMILL_POWER_OUTPUT,
                                )
                        ),
                )
    }
}
