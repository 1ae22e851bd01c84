package com.jalrilia.tunturiroutes

import app.core2.AppUtils
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class GroupRideStartTest {
    /** Bruno schedules a group ride with alice through the API; from the start the Challenge tab lists it and opens its details. */
    @Test
    fun theChallengeTabListsAGroupRideAndOpensIt() {
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        try {
            val client = OkHttpClient()
            val token = client.newCall(Request.Builder().url(url + "v4/auth/signIn?login=bruno&md5Pwd=" + AppUtils.md5("bruno-pass")).post(ByteArray(0).toRequestBody()).build())
                .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject["userAccessToken"].asString }
            // scheduled_time is in Unix seconds: the current milliseconds divided by 1000, plus
            // 7200, places the ride two hours ahead.
            client.newCall(Request.Builder().url(url + "v4/multiplayers?event_id=2&type=community&participant_ids[]=1&scheduled_time=" + (System.currentTimeMillis() / 1000 + 7200))
                .header("Authorization", "Bearer $token").post(ByteArray(0).toRequestBody()).build()).execute().close()

            // The two start screens come first, so screens[2] is after the Challenge tap and
            // screens[3] is after the ride's tap.
            val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, taps = listOf("Challenge", "LAKESIDE LOOP\n")) {}

            assertTrue(screens[2].texts.toString(), screens[2].texts.any { it.startsWith("compose: LAKESIDE LOOP") } && "compose: bruno" in screens[2].texts)
            assertTrue(screens[3].texts.toString(), "compose: 2 participants" in screens[3].texts && "compose: Join now" in screens[3].texts)
        } finally {
            BackendStandIn.stop(url)
            System.clearProperty("backend.url")
        }
    }
}
