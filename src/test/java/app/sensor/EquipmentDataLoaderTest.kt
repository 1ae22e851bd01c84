/*
 * Checks how EquipmentDataLoader reads a model's levels from a JSON file in app-private storage,
 * named equipment_level_ followed by the model id, and what it returns when nothing is stored. The
 * JSON fields a, b and c come back as coefA to coefC, and the slope bounds are copied as floats.
 */
package app.sensor

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EquipmentDataLoaderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val loader = EquipmentDataLoader(context)

    @Test
    fun storedLevelsBecomeSlopeCoefficients() {
        // Written before loading, with one entry whose level number is null.
        context.openFileOutput("equipment_level_42", Context.MODE_PRIVATE).use {
            it.write(
                """[{"level":3,"a":0.5,"b":2,"c":1,"slopeMin":-2,"slopeMax":4,"nameShort":"L3"},
                   {"level":null,"a":1,"b":0,"c":0,"slopeMin":4,"slopeMax":8,"nameShort":"L4"}]""".toByteArray()
            )
        }
        val levels = loader.loadEquipmentLevels(42)!!
        assertEquals(2, levels.size)
        val first = levels[0]!!
        assertEquals(3, first.level)
        assertArrayEquals(floatArrayOf(0.5f, 2f, 1f, -2f, 4f), floatArrayOf(first.coefA, first.coefB, first.coefC, first.slopeMin, first.slopeMax), 0f)
        assertEquals("L3", first.nameShort)
        // A JSON null level is kept as -1.
        assertEquals(-1, levels[1]!!.level)
    }

    @Test
    fun unknownModelsFallBack() {
        // An id with no stored file gives null rather than an empty list.
        assertNull(loader.loadEquipmentLevels(-1))
        // No raw file for the model: the defaults min level 1, max level 15, max speed 10.
        assertArrayEquals(floatArrayOf(1f, 15f, 10f), loader.getMinMaxSpeedLevels(7), 0f)
    }
}
