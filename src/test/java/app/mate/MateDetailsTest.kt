/*
 * Parses a JSON payload with Gson into MateDetailsV3, held as MateDetails, and checks the rider
 * that toActivity builds from it. The payload has two samples, at positions 0 and 10.6; the
 * expected keys show that 10.6 becomes key 10 and that only the later sample carries lastData.
 */
package app.mate

import app.core2.Activity2
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MateDetailsTest {

    private val payload = """
        {"type":"CONTRIBUTOR","activity_id":7,"duration":600,
         "training_data":[
           {"position":0,"latitude":45.0,"longitude":5.0,"distance":0,"power":120,"cadence":80,"speed":20.5},
           {"position":10.6,"latitude":45.1,"longitude":5.1,"distance":10,"power":150,"cadence":85,"speed":21.0}],
         "protocol":"ftms","manufacturer_id":"1","equipment_model_id":"2","equipment_model_name":"bike",
         "user":{"id":3,"username":"ann","avatar_url":"u","is_followed":true,"is_contributor":false},
         "hasFinished":true}
    """

    @Test
    fun `a mate's payload becomes a rider with its samples keyed by position`() {
        // Declared as MateDetails, so toActivity is reached through that type.
        val mate: MateDetails = Gson().fromJson(payload, MateDetailsV3::class.java)

        val rider = mate.toActivity()

        // The rider's id is the user's id 3, while activityId comes from activity_id 7.
        assertEquals(3, rider.id)
        assertEquals(7, rider.activityId)
        assertEquals("ann", rider.name)
        assertEquals("FR", rider.flagCode)
        // The payload's 600 is expected back unchanged as durationMs.
        assertEquals(600L, rider.durationMs)
        assertEquals(Activity2.ActivityType2.CONTRIBUTOR, rider.type)
        assertTrue(rider.isFollowed)
        val samples = rider.dataByPosition!!
        // Keys are whole numbers: 10.6 ends up as 10.
        assertEquals(setOf(0, 10), samples.keys)
        assertEquals(120, samples[0]!!.watts)
        assertEquals(85, samples[10]!!.cadence)
        assertEquals(45.1, samples[10]!!.latLng.latitude, 0.0)
        assertFalse(samples[0]!!.lastData)
        assertTrue(samples[10]!!.lastData)
    }
}
