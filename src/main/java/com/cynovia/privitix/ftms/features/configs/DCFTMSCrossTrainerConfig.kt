/*
 * Describes how an FTMS cross trainer lays out its data notification: three flag bytes at indexes
 * 0 to 2, the flag of each of 16 bits, the data types each set flag adds, and instantaneous speed
 * as the field read when bit 0 is clear. It fills the same config interface as the bike and the
 * rower. It differs in its wider flag range, its step, stride and elevation flags, and one flag
 * that carries no field at all.
 */
package com.cynovia.privitix.ftms.features.configs

import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.ftms.core.DCFTMSDataTypePos
import com.cynovia.privitix.ftms.core.DCFTMSFieldData
import com.cynovia.privitix.ftms.core.DCFitnessDataType
import com.cynovia.privitix.ftms.core.DCFitnessFlag
import java.util.HashMap
import java.util.UUID

/** FTMS cross trainer config: the Cross Trainer Data characteristic, three flag bytes. */
class DCFTMSCrossTrainerConfig : DCFTMSEquipmentConfig {
    /**
     * Flag bytes run from index 0 through index 2 inclusive, one byte wider than the bike's, so
     * instantaneous speed begins at index 3 here rather than 2.
     */
    override val flagFirstIndex: Int = CROSS_TRAINER_FTMS_FLAGS_POS
    override val flagEndIndex: Int = CROSS_TRAINER_FTMS_FLAGS_END_POS
    /**
     * The data type positions apply only to notifications of this characteristic; the UUID
     * constant is kept on DCEquipment.
     */
    override val sportFeatureUUID: UUID = DCEquipment.FTMS_CROSS_TRAINER_DATA_UUID
    /**
     * Returns the shared companion list, not a copy; each flag's index in it is the flag's bit
     * number.
     */
    override val featureFlags: List<DCFitnessFlag> = CROSS_TRAINER_SPORT_DATA_FLAGS
    /**
     * A mutable HashMap shared by every cross trainer config, so a change made through one
     * instance is seen by all.
     */
    override val flagAssociatedDataTypes: HashMap<DCFitnessFlag, List<DCFitnessDataType>> =
            CROSS_TRAINER_SPORT_DATA_LINKED_FLAGS
    /** Instantaneous speed comes right after the three flag bytes. */
    override val moreDataNotPresentReplacement =
            DCFTMSFieldData(
                    flag = DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG,
                    linkedDataTypes = listOf(
                            DCFTMSDataTypePos(
                                    dataType = DCFitnessDataType.INSTANTANEOUS_SPEED,
                                    beginIndex = flagEndIndex + 1,
                                    DCFitnessDataType.INSTANTANEOUS_SPEED.byteSize,
                                    DCFitnessDataType.INSTANTANEOUS_SPEED.multiplier
                            )
                    )
            )

    /**
     * Constants built once and shared by every instance.
     */
    companion object {
        const val CROSS_TRAINER_FTMS_FLAGS_POS: Int = 0
        // End position 2 gives three flag bytes (0, 1 and 2), so moreDataNotPresentReplacement
        // places instantaneous speed at index 3.
        const val CROSS_TRAINER_FTMS_FLAGS_END_POS: Int = 2
        // In bit order, from bit 0 to bit 15 of the flags; the movement direction bit has no field.
        val CROSS_TRAINER_SPORT_DATA_FLAGS =
                listOf(
                        DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG,
                        DCFitnessFlag.AVERAGE_SPEED_FLAG,
                        DCFitnessFlag.TOTAL_DISTANCE_FLAG,
                        DCFitnessFlag.STEP_COUNT_FLAG,
                        DCFitnessFlag.STRIDE_COUNT_FLAG,
                        DCFitnessFlag.ELEVATION_GAIN_FLAG,
                        DCFitnessFlag.INCLINATION_AND_RAMP_ANGLE_SETTING_FLAG,
                        DCFitnessFlag.RESISTANCE_LEVEL_FLAG,
                        DCFitnessFlag.INSTANTANEOUS_POWER_FLAG,
                        DCFitnessFlag.AVERAGE_POWER_FLAG,
                        DCFitnessFlag.EXPENDED_ENERGY_FLAG,
                        DCFitnessFlag.HEART_RATE_FLAG,
                        DCFitnessFlag.METABOLIC_EQUIVALENT_FLAG,
                        DCFitnessFlag.ELAPSED_TIME_FLAG,
                        DCFitnessFlag.REMAINING_TIME_FLAG,
                        DCFitnessFlag.MOVEMENT_DIRECTION_FLAG
                )
        // There is one entry for each of the 16 flags. Step count adds two data types, step rate
        // per minute and average step rate. Elevation gain adds positive and negative gain, and
        // inclination and ramp angle setting adds both of those. Expended energy adds three data
        // types. The movement direction flag maps to an empty list, so when its bit is set it
        // brings no data type.
        val CROSS_TRAINER_SPORT_DATA_LINKED_FLAGS =
                hashMapOf(
                        Pair(DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG, listOf(DCFitnessDataType.INSTANTANEOUS_SPEED)),
                        Pair(DCFitnessFlag.AVERAGE_SPEED_FLAG, listOf(DCFitnessDataType.AVERAGE_SPEED)),
                        Pair(DCFitnessFlag.TOTAL_DISTANCE_FLAG, listOf(DCFitnessDataType.TOTAL_DISTANCE)),
                        Pair(
                                DCFitnessFlag.STEP_COUNT_FLAG,
                                listOf(DCFitnessDataType.CROSS_TRAINER_STEP_PER_MINUTE, DCFitnessDataType.CROSS_TRAINER_AVERAGE_STEP_RATE)
                        ),
                        Pair(DCFitnessFlag.STRIDE_COUNT_FLAG, listOf(DCFitnessDataType.CROSS_TRAINER_STRIDE_COUNT)),
                        Pair(
                                DCFitnessFlag.ELEVATION_GAIN_FLAG,
                                listOf(
                                        DCFitnessDataType.CROSS_TRAINER_POSITIVE_ELEVATION_GAIN,
                                        DCFitnessDataType.CROSS_TRAINER_NEGATIVE_ELEVATION_GAIN
                                )
                        ),
                        Pair(
                                DCFitnessFlag.INCLINATION_AND_RAMP_ANGLE_SETTING_FLAG,
                                listOf(DCFitnessDataType.INCLINATION, DCFitnessDataType.RAMP_ANGLE_SETTING)
                        ),
                        Pair(DCFitnessFlag.RESISTANCE_LEVEL_FLAG, listOf(DCFitnessDataType.CROSS_TRAINER_RESISTANCE_LEVEL)),
                        Pair(DCFitnessFlag.INSTANTANEOUS_POWER_FLAG, listOf(DCFitnessDataType.INSTANTANEOUS_POWER)),
                        Pair(DCFitnessFlag.AVERAGE_POWER_FLAG, listOf(DCFitnessDataType.AVERAGE_POWER)),
                        Pair(
                                DCFitnessFlag.EXPENDED_ENERGY_FLAG,
                                listOf(DCFitnessDataType.TOTAL_ENERGY, DCFitnessDataType.ENERGY_PER_HOUR, DCFitnessDataType.ENERGY_PER_MINUTE)
                        ),
                        Pair(DCFitnessFlag.HEART_RATE_FLAG, listOf(DCFitnessDataType.HEART_RATE)),
                        Pair(DCFitnessFlag.METABOLIC_EQUIVALENT_FLAG, listOf(DCFitnessDataType.METABOLIC_EQUIVALENT)),
                        Pair(DCFitnessFlag.ELAPSED_TIME_FLAG, listOf(DCFitnessDataType.ELAPSED_TIME)),
                        Pair(DCFitnessFlag.REMAINING_TIME_FLAG, listOf(DCFitnessDataType.REMAINING_TIME)),
                        Pair(DCFitnessFlag.MOVEMENT_DIRECTION_FLAG, listOf()),
                )
    }
}
