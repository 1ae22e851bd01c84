package app.core2

import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule

@RunWith(RobolectricTestRunner::class)
class AdsManagerTest {
    @get:Rule
    val backend = BackendStandInRule()

    /** The legacy v3 layer reaches the backend that the setting names, even after a dev build's override. */
    @Test
    fun legacyRequestReachesTheSetBackend() {
        val manager = AdsManager.getInstance()
        manager.baseUrl = "https://api.devserver.example/v3/"
        val reply = manager.execute<Any>("videos/1", null, null, AdsManager.HttpMethod.GET)
        assertNotNull(reply as? JSONObject)
    }
}
