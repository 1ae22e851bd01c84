/*
 * Checks that UnitFormatter's unit choice is shared between instances and its companion, and that
 * an unknown name gives metric output; the After method restores the default so later tests start
 * from it.
 */
package checksum

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class UnitFormatterTest {

    @After
    fun backToMetric() = UnitFormatter.setUnit(UnitFormatter.DEFAULT_UNIT)

    @Test
    fun distancesFollowTheChosenUnitSystemAcrossInstances() {
        UnitFormatter.setUnit("imperial")
        // The choice is app-wide: a new instance formats in miles too.
        val formatter = UnitFormatter()
        // 5000 m is about 3.11 miles, shown as "3.1 mi"; 100 m is about 328.08 feet, shown as "328
        // ft".
        assertEquals("3.1 mi", formatter.getDistanceStringAndUnit(5000, true))
        assertEquals("328 ft", formatter.getDistanceStringAndUnit(100, true))

        // The unit is set through an instance and read through the companion; "unknown" gives
        // metric, with whole metres below 1000 m.
        formatter.setUnit("unknown")
        assertEquals("5.0 km", UnitFormatter.getDistanceStringAndUnit(5000, true))
        assertEquals("999 m", UnitFormatter.getDistanceStringAndUnit(999, true))
    }
}
