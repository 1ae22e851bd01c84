/*
 * Checks that Gson maps the race socket's snake_case fields onto BroadcasterDataMulti and
 * UpdateDataPlayer, reading in one test and writing in the other. The reading test also follows a
 * finished rider as it converts from finished entry to player to participant.
 */
package race.data

import app.core2.Activity2
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BroadcasterDataMultiTest {
    /**
     * One running player, with an explicit null time and a data object, and one finished player,
     * with a time and a rank but no data.
     */
    private val payload = """{"room_id":7,"elapsed_time":42,
        "players":[{"user_id":3,"rank":1,"username":"ann","avatar_url":"a.png","time":null,
                    "data":{"distance_m":120.5,"speed_km_h":31.0,"cadence_rpm":88,"power_w":210}}],
        "players_finished":[{"user_id":5,"username":"bob","avatar_url":"b.png","time":3600,"rank":2}]}"""

    @Test
    fun roomStatusIsReadUnderTheSocketNames() {
        val status = Gson().fromJson(payload, BroadcasterDataMulti::class.java)
        assertEquals(7, status.roomId)
        val player = status.players!!.single()
        assertEquals("ann", player.username)
        // speed_km_h 31.0 arrives as the float speedKm.
        assertEquals(31.0f, player.data.speedKm)
        assertEquals(210, player.data.power)
        // The explicit JSON null leaves time null.
        assertNull(player.time)

        // A finished rider becomes a ranked player, then a participant with no samples yet.
        val participant = status.playersFinished!!.single().toPlayer().toParticipant()
        assertEquals(5, participant.id)
        assertEquals("bob", participant.name)
        assertEquals(Activity2.ActivityStatus.UNKNOWN, participant.status)
        // The participant's sample list exists but is empty.
        assertEquals(0, participant.dataByPosition!!.size)
    }

    @Test
    fun playerUpdateIsWrittenUnderTheSocketNames() {
        // PlayerData takes its values in the same order as emitPlayerData: 2000 video position, 1f
        // ratio, 100 distance, 30f speed, 140 heart rate, 200 power, 88 cadence; the 7 in
        // UpdateDataPlayer becomes room_id.
        val json = Gson().toJsonTree(UpdateDataPlayer(3, 7, PlayerData(2000, 1f, 100, 30f, 140, 200, 88, 1.5f, 45.0, 5.0, 10L, false))).asJsonObject
        assertEquals(7, json["room_id"].asInt)
        val data = json.getAsJsonObject("data")
        assertEquals(30f, data["speed_km_h"].asFloat)
        assertEquals(140, data["heart_rate_bpm"].asInt)
        // The distance, given as the Int 100, is read back as the float 100f.
        assertEquals(100f, data["distance_m"].asFloat)
        assertEquals(200, data["power_w"].asInt)
        assertEquals(88, data["cadence_rpm"].asInt)
    }
}
