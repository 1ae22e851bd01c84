/*
 * Describes how an FTMS indoor bike lays out its data notification: which bytes hold the flags,
 * which flag each bit stands for, which data types a set flag adds, and which field is read when
 * bit 0 is clear. Every value comes from constants in the companion object, so all instances hand
 * out the same list and map objects. The position of the speed field follows from the flag end
 * index.
 */
package com.cynovia.privitix.ftms.features.configs

import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.ftms.core.DCFTMSDataTypePos
import com.cynovia.privitix.ftms.core.DCFTMSFieldData
import com.cynovia.privitix.ftms.core.DCFitnessDataType
import com.cynovia.privitix.ftms.core.DCFitnessFlag
import java.util.HashMap
import java.util.UUID

/** FTMS indoor bike config: the Indoor Bike Data characteristic, two flag bytes. */
class DCFTMSBikeConfig : DCFTMSEquipmentConfig {
    /**
     * Flags span flagFirstIndex through flagEndIndex inclusive, and the first data field is placed
     * at flagEndIndex + 1.
     */
    override val flagFirstIndex: Int = BIKE_FTMS_FLAGS_POS
    override val flagEndIndex: Int = BIKE_FTMS_FLAGS_END_POS
    /**
     * Names the characteristic whose notifications this layout describes; the UUID constant is
     * kept on DCEquipment.
     */
    override val sportFeatureUUID: UUID = DCEquipment.FTMS_INDOOR_BIKE_DATA_UUID
    /**
     * A flag's index in this list equals its bit number, so a new flag goes in the slot of its
     * bit, not at the end.
     */
    override val featureFlags: List<DCFitnessFlag> = BIKE_SPORT_DATA_FLAGS
    /**
     * Declared as HashMap rather than Map, so the shared companion map stays mutable; a change
     * made through any bike config shows in all of them.
     */
    override val flagAssociatedDataTypes: HashMap<DCFitnessFlag, List<DCFitnessDataType>> =
            BIKE_SPORT_DATA_LINKED_FLAGS
    /** Instantaneous speed comes right after the two flag bytes. */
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

    companion object {
        // With the flags at indexes 0 and 1, the first data field starts at index 2, which is
        // where instantaneous speed is placed.
        const val BIKE_FTMS_FLAGS_POS: Int = 0
        const val BIKE_FTMS_FLAGS_END_POS: Int = 1
        // In bit order, from bit 0 to bit 12 of the flags.
        val BIKE_SPORT_DATA_FLAGS =
                listOf(
                        DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG,
                        DCFitnessFlag.AVERAGE_SPEED_FLAG,
                        DCFitnessFlag.INSTANTANEOUS_CADENCE_FLAG,
                        DCFitnessFlag.AVERAGE_CADENCE_FLAG,
                        DCFitnessFlag.TOTAL_DISTANCE_FLAG,
                        DCFitnessFlag.RESISTANCE_LEVEL_FLAG,
                        DCFitnessFlag.INSTANTANEOUS_POWER_FLAG,
                        DCFitnessFlag.AVERAGE_POWER_FLAG,
                        DCFitnessFlag.EXPENDED_ENERGY_FLAG,
                        DCFitnessFlag.HEART_RATE_FLAG,
                        DCFitnessFlag.METABOLIC_EQUIVALENT_FLAG,
                        DCFitnessFlag.ELAPSED_TIME_FLAG,
                        DCFitnessFlag.REMAINING_TIME_FLAG
                )
        // There is one entry for each of the 13 flags. The expended energy flag adds three data
        // types (total energy, energy per hour and energy per minute), and every other flag adds
        // one.
        val BIKE_SPORT_DATA_LINKED_FLAGS =
                hashMapOf(
                        Pair(DCFitnessFlag.MORE_DATA_NOT_PRESENT_FLAG, listOf(DCFitnessDataType.INSTANTANEOUS_SPEED)),
                        Pair(DCFitnessFlag.AVERAGE_SPEED_FLAG, listOf(DCFitnessDataType.AVERAGE_SPEED)),
                        Pair(DCFitnessFlag.INSTANTANEOUS_CADENCE_FLAG, listOf(DCFitnessDataType.BIKE_INSTANTANEOUS_CADENCE)),
                        Pair(DCFitnessFlag.AVERAGE_CADENCE_FLAG, listOf(DCFitnessDataType.BIKE_AVERAGE_CADENCE)),
                        Pair(DCFitnessFlag.TOTAL_DISTANCE_FLAG, listOf(DCFitnessDataType.TOTAL_DISTANCE)),
                        Pair(DCFitnessFlag.RESISTANCE_LEVEL_FLAG, listOf(DCFitnessDataType.RESISTANCE_LEVEL)),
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
                )
    }
}
