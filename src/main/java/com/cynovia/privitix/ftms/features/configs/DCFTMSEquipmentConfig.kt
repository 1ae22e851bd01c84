package com.cynovia.privitix.ftms.features.configs

import com.cynovia.privitix.ftms.core.DCFTMSFieldData
import com.cynovia.privitix.ftms.core.DCFitnessDataType
import com.cynovia.privitix.ftms.core.DCFitnessFlag
import java.util.HashMap
import java.util.UUID

/**
 * How one kind of machine lays out its FTMS data characteristic: where the flag bytes are, the
 * flags in bit order, the data types each flag brings, and the fields present when bit 0 is clear.
 */
interface DCFTMSEquipmentConfig {
    val flagFirstIndex: Int
    val flagEndIndex: Int
    val sportFeatureUUID: UUID
    val featureFlags: List<DCFitnessFlag>
    val flagAssociatedDataTypes: HashMap<DCFitnessFlag, List<DCFitnessDataType>>
    val moreDataNotPresentReplacement: DCFTMSFieldData
}
