package com.jalrilia.equipment

import com.jalrilia.equipment.Equipment2.EquipmentFeature
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Equipment2Test {
    private val equipment = object : Equipment2() {}

    @Test
    fun targetsAndReadingsReachTheListeners() {
        var changes = 0
        equipment.listeners.add(object : Equipment2.Listener {
            override fun onDataChanged(equipment: Equipment2) { changes++ }
        })
        equipment.setFeatureValue(EquipmentFeature.FEATURE_SLOPE, 4f)
        equipment.setFeatureValue(EquipmentFeature.FEATURE_SLOPE, 6f)
        assertEquals(4f, equipment.lastSlope)
        assertEquals(6f, equipment.slope)

        equipment.updateEquipmentData(3, 100f, 5f, 120, 80, 150f, 25)
        // -1 means no reading: the last values stay.
        equipment.updateEquipmentData(-1, -1f, -1f, -1, 85, -1f, -1)
        assertEquals(2, changes)
        assertEquals(120, equipment.heartRate)
        assertEquals(85, equipment.cadence)
        assertEquals(150f, equipment.power)
        assertEquals(25f, equipment.speed)
    }

    @Test
    fun slopeMapsLinearlyOntoTheLevels() {
        assertEquals(1, Equipment2.slopeToLevel(1, 10, Equipment2.SLOPE_MIN))
        assertEquals(10, Equipment2.slopeToLevel(1, 10, Equipment2.SLOPE_MAX))
        assertEquals(4, Equipment2.slopeToLevel(1, 10, 0f))
        // The inverse: on 31 levels each level is one percent.
        assertEquals(0f, Equipment2.slopeFromLevel(1, 31, 11f))
    }
}
