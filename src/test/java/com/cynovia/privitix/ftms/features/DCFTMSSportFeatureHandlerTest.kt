package com.cynovia.privitix.ftms.features

import com.cynovia.privitix.ftms.core.DCFitnessDataType
import com.cynovia.privitix.ftms.features.configs.DCFTMSCrossTrainerConfig
import com.cynovia.privitix.ftms.features.configs.DCFTMSRowerConfig
import org.junit.Assert.assertEquals
import org.junit.Test

class DCFTMSSportFeatureHandlerTest {
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun fieldsFollowTheFlagBitsOfEachMachine() {
        // Rower, flags 0x0024 (total distance, power): stroke rate and count come first when bit 0 is clear.
        val rower = DCFTMSSportFeatureHandler(DCFTMSRowerConfig())
            .getSportData(bytes(0x24, 0x00, 60, 10, 0, 0xE8, 0x03, 0x00, 150, 0))
        assertEquals(30.0, rower[DCFitnessDataType.ROWER_STROKE_RATE]!!, 1e-9)
        assertEquals(10.0, rower[DCFitnessDataType.ROWER_STROKE_COUNT]!!, 1e-9)
        assertEquals(1.0, rower[DCFitnessDataType.TOTAL_DISTANCE]!!, 1e-9)
        assertEquals(150.0, rower[DCFitnessDataType.INSTANTANEOUS_POWER]!!, 1e-9)

        // Cross trainer: three flag bytes, 0x000100 (power) after the instantaneous speed.
        val crossTrainer = DCFTMSSportFeatureHandler(DCFTMSCrossTrainerConfig())
            .getSportData(bytes(0x00, 0x01, 0x00, 0xE8, 0x03, 100, 0))
        assertEquals(10.0, crossTrainer[DCFitnessDataType.INSTANTANEOUS_SPEED]!!, 1e-9)
        assertEquals(100.0, crossTrainer[DCFitnessDataType.INSTANTANEOUS_POWER]!!, 1e-9)
    }

    @Test
    fun aRecordWithoutItsFirstFieldsReadsTheNextRightAfterTheFlags() {
        // Rower, flags 0x0025: bit 0 set (no stroke rate and count), then total distance and power.
        val rower = DCFTMSSportFeatureHandler(DCFTMSRowerConfig())
            .getSportData(bytes(0x25, 0x00, 0xE8, 0x03, 0x00, 150, 0))
        assertEquals(1.0, rower[DCFitnessDataType.TOTAL_DISTANCE]!!, 1e-9)
        assertEquals(150.0, rower[DCFitnessDataType.INSTANTANEOUS_POWER]!!, 1e-9)
        assertEquals(null, rower[DCFitnessDataType.ROWER_STROKE_RATE])
    }
}
