/*
 * Describes how an FTMS rower lays out its data notification: two flag bytes at indexes 0 and 1,
 * the flag of each of 13 bits, the data types each set flag adds, and the fields read when bit 0
 * is clear. Unlike the bike and the cross trainer, a clear bit 0 brings two fields, stroke rate
 * then stroke count. They are placed back to back, so the start of the second is computed from the
 * size of the first.
 */
package com.cynovia.privitix.ftms.features.configs

import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.ftms.core.DCFTMSDataTypePos
import com.cynovia.privitix.ftms.core.DCFTMSFieldData
import com.cynovia.privitix.ftms.core.DCFitnessDataType
import com.cynovia.privitix.ftms.core.DCFitnessFlag
import java.util.HashMap
import java.util.UUID

/** FTMS rower config: the Rower Data characteristic, two flag bytes. */
class DCFTMSRowerConfig : DCFTMSEquipmentConfig {
    /**
     * Flags span indexes 0 through 1 inclusive, so the first data field begins at index 2.
     */
    override val flagFirstIndex: Int = ROWER_FTMS_FLAGS_POS
    override val flagEndIndex: Int = ROWER_FTMS_FLAGS_END_POS
    /**
     * The layout applies only to notifications of this characteristic; the UUID constant is kept
     * on DCEquipment.
     */
    override val sportFeatureUUID: UUID = DCEquipment.FTMS_ROWER_DATA_UUID
    /**
     * Shared companion list, in which a flag's index is its bit number, so bit 1 here is average
     * stroke rate rather than the bike's average speed.
     */
    override val featureFlags: List<DCFitnessFlag> = ROWER_SPORT_DATA_FLAGS
    /**
     * A mutable HashMap shared by every rower config; changing it through one instance changes it
     * for all.
     */
    override val flagAssociatedDataTypes: HashMap<DCFitnessFlag, List<DCFitnessDataType>> =
            ROWER_SPORT_DATA_LINKED_FLAGS
    /** Stroke rate (one byte) then stroke count come right after the two flag bytes. */
    override val moreDataNotPresentReplacement =
            DCFTMSFieldData(
                    flag = DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG,
                    linkedDataTypes = listOf(
                            DCFTMSDataTypePos(
                                    dataType = DCFitnessDataType.ROWER_STROKE_RATE,
                                    beginIndex = flagEndIndex + 1,
                                    DCFitnessDataType.ROWER_STROKE_RATE.byteSize,
                                    DCFitnessDataType.ROWER_STROKE_RATE.multiplier
                            ),
                            DCFTMSDataTypePos(
                                    dataType = DCFitnessDataType.ROWER_STROKE_COUNT,
                                    beginIndex = flagEndIndex + 1 + DCFitnessDataType.ROWER_STROKE_RATE.byteSize,
                                    DCFitnessDataType.ROWER_STROKE_COUNT.byteSize,
                                    DCFitnessDataType.ROWER_STROKE_COUNT.multiplier
                            )
                    )
            )

    /**
     * Constants built once and shared by every instance.
     */
    companion object {
        const val ROWER_FTMS_FLAGS_POS: Int = 0
        // Worked positions: stroke rate begins at 1 + 1 = 2, and stroke count at 2 +
        // ROWER_STROKE_RATE.byteSize, which is 3 for a one-byte stroke rate.
        const val ROWER_FTMS_FLAGS_END_POS: Int = 1
        // In bit order, from bit 0 to bit 12 of the flags.
        val ROWER_SPORT_DATA_FLAGS =
                listOf(
                        DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG,
                        DCFitnessFlag.AVERAGE_STROKE_RATE_FLAG,
                        DCFitnessFlag.TOTAL_DISTANCE_FLAG,
                        DCFitnessFlag.INSTANTANEOUS_PACE_FLAG,
                        DCFitnessFlag.AVERAGE_PACE_FLAG,
                        DCFitnessFlag.INSTANTANEOUS_POWER_FLAG,
                        DCFitnessFlag.AVERAGE_POWER_FLAG,
                        DCFitnessFlag.RESISTANCE_LEVEL_FLAG,
                        DCFitnessFlag.EXPENDED_ENERGY_FLAG,
                        DCFitnessFlag.HEART_RATE_FLAG,
                        DCFitnessFlag.METABOLIC_EQUIVALENT_FLAG,
                        DCFitnessFlag.ELAPSED_TIME_FLAG,
                        DCFitnessFlag.REMAINING_TIME_FLAG
                )
        // There is one entry per flag. Bit 0 maps to both stroke rate and stroke count, matching
        // the two fields of moreDataNotPresentReplacement. Expended energy adds three data types,
        // and every other flag adds one. Unlike the bike, the rower has no cadence or speed flags.
        val ROWER_SPORT_DATA_LINKED_FLAGS =
                hashMapOf(
                        Pair(
                                DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG,
                                listOf(DCFitnessDataType.ROWER_STROKE_RATE, DCFitnessDataType.ROWER_STROKE_COUNT)
                        ),
                        Pair(DCFitnessFlag.AVERAGE_STROKE_RATE_FLAG, listOf(DCFitnessDataType.ROWER_AVERAGE_STROKE_RATE)),
                        Pair(DCFitnessFlag.TOTAL_DISTANCE_FLAG, listOf(DCFitnessDataType.TOTAL_DISTANCE)),
                        Pair(DCFitnessFlag.INSTANTANEOUS_PACE_FLAG, listOf(DCFitnessDataType.ROWER_INSTANTANEOUS_PACE)),
                        Pair(DCFitnessFlag.AVERAGE_PACE_FLAG, listOf(DCFitnessDataType.ROWER_AVERAGE_PACE)),
                        Pair(DCFitnessFlag.INSTANTANEOUS_POWER_FLAG, listOf(DCFitnessDataType.INSTANTANEOUS_POWER)),
                        Pair(DCFitnessFlag.AVERAGE_POWER_FLAG, listOf(DCFitnessDataType.AVERAGE_POWER)),
                        Pair(DCFitnessFlag.RESISTANCE_LEVEL_FLAG, listOf(DCFitnessDataType.RESISTANCE_LEVEL)),
                        Pair(
                                DCFitnessFlag.EXPENDED_ENERGY_FLAG,
                                listOf(DCFitnessDataType.TOTAL_ENERGY, DCFitnessDataType.ENERGY_PER_HOUR, DCFitnessDataType.ENERGY_PER_MINUTE)
                        ),
                        Pair(DCFitnessFlag.HEART_RATE_FLAG, listOf(DCFitnessDataType.HEART_RATE)),
                        Pair(DCFitnessFlag.METABOLIC_EQUIVALENT_FLAG, listOf(DCFitnessDataType.METABOLIC_EQUIVALENT)),
                        Pair(DCFitnessFlag.ELAPSED_TIME_FLAG, listOf(DCFitnessDataType.ELAPSED_TIME)),
                        Pair(DCFitnessFlag.REMAINING_TIME_FLAG, listOf(DCFitnessDataType.REMAINING_TIME)),
                )
    }
}
