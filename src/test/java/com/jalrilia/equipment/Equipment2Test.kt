/*
 * Exercises Equipment2 through Driver, a subclass that only records the resistance values it is
 * told to set. The tests check how readings merge when -1 means no value and how level steps are
 * clamped to minLevel and maxLevel. They also check which listener callbacks fire on ready, start,
 * stop and loss, and how a slope picks its power fit by range.
 */
package com.jalrilia.equipment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Equipment2Test {
    /**
     * Records each setResistance call, so the level test can check every value that reached the
     * equipment.
     */
    private class Driver : Equipment2() {
        val resistances = mutableListOf<Float>()
        override fun setResistance(resistance: Float) {
            resistances += resistance
        }
    }

    @Test
    fun readingKeepsLastValuesForMissingOnesAndReachesTheListeners() {
        val driver = Driver()
        var changes = 0
        driver.listeners += object : Equipment2.Listener {
            override fun onDataChanged(equipment: Equipment2) { changes++ }
        }
        driver.sendData(3, 120f, 2f, 140, 85, 25.5f, 210)
        // Every value here is -1 except cadence 90, so only cadence changes. Each call reaches the
        // listener once, which gives 2.
        driver.publishData(-1, -1f, -1f, -1, 90, -1f, -1)

        assertEquals(2, changes)
        // Level and power go in as whole numbers and come out as floats.
        assertEquals(3f, driver.level)
        assertEquals(120f, driver.distance)
        assertEquals(2f, driver.slope)
        assertEquals(140, driver.heartRate)
        assertEquals(90, driver.cadence)
        assertEquals(25.5f, driver.speed)
        assertEquals(210f, driver.power)

        // A treadmill's reading: calories first, then speed before cadence.
        driver.updateData(12, 150f, 4f, 130, 9.5f, -1)
        assertEquals(12f, driver.calories)
        assertEquals(4f, driver.currentTreadmillValue)
        assertEquals(9.5f, driver.speed)
        assertEquals(130, driver.heartRate)
        assertEquals(90, driver.cadence)
    }

    @Test
    fun levelStepsStayWithinTheEquipmentRange() {
        // The range is 1 to 3, starting at 2.
        val driver = Driver().apply { minLevel = 1f; maxLevel = 3f; level = 2f }
        driver.increaseLevel()
        driver.increaseLevel()
        driver.decreaseLevel()
        driver.setLevel(-4f)
        // The level goes up to 3, a second increase stays at 3 but still sets it, then it drops to
        // 2, and -4 is clamped to 1.
        assertEquals(listOf(3f, 3f, 2f, 1f), driver.resistances)
        assertEquals(1f, driver.levelOffset)
    }

    @Test
    fun readyStartAndLossReachTheListeners() {
        val driver = Driver()
        val events = mutableListOf<String>()
        driver.listeners += object : Equipment2.Listener {
            override fun onConnected(equipment: Equipment2) { events += "connected" }
            override fun onDisconnected(equipment: Equipment2) { events += "lost" }
            override fun onSessionChanged(equipment: Equipment2) { events += "running=${equipment.isRunning}" }
        }
        driver.notifyReady()
        assertTrue(driver.ready && driver.connected)
        driver.onStarted()
        driver.onStopped()
        driver.notifyConnectionLost()
        assertEquals(listOf("connected", "running=true", "running=false", "lost"), events)
        assertTrue(!driver.connected && !driver.ready)
    }

    @Test
    fun slopeUpdatePicksThePowerFitWhoseRangeHoldsIt() {
        // Only each fit's slope range is set, and the ranges leave gaps between 0 and 0.1 and
        // between 5 and 5.1.
        fun fit(min: Float, max: Float) = app.sensor.SlopeCoefficient().apply { slopeMin = min; slopeMax = max }
        val driver = Driver().apply { slopeCoefficients = listOf(fit(-10f, 0f), fit(0.1f, 5f), fit(5.1f, 20f)) }
        driver.updateSlope(3f)
        // 3 falls in the 0.1 to 5 range, which is the second fit.
        assertEquals(1, driver.slopeIndex)
        // A slope outside every range keeps the fit in use.
        driver.updateSlope(30f)
        assertEquals(1, driver.slopeIndex)
    }

    @Test
    fun aDownhillSlopeIsAReadingAndOnlyMinusOneKeepsTheLast() {
        val driver = Driver()
        driver.sendData(-1, -1f, 2f, -1, -1, -1f, -1)
        driver.sendData(-1, -1f, -3f, -1, -1, -1f, -1)
        // Only exactly -1 is skipped, so -3 replaces 2.
        assertEquals(-3f, driver.slope)
        // A treadmill set to decline.
        driver.updateData(-1, -1f, -2.5f, -1, -1f, -1)
        assertEquals(-2.5f, driver.currentTreadmillValue)
        // -1 is "no value": the last slope stays.
        driver.sendData(-1, -1f, -1f, -1, -1, -1f, -1)
        assertEquals(-2.5f, driver.slope)
    }
}
