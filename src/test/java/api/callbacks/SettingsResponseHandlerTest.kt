package api.callbacks

import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The legacy settings answer as the handler stores it: given fields converted, missing ones at their defaults. */
@RunWith(RobolectricTestRunner::class)
class SettingsResponseHandlerTest {
    @Test
    fun aPartialAnswerStoresItsFieldsAndTheDefaults() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = SettingsResponseHandler(SettingsRequest(object : SettingsListener {}, context))

        handler.onNext(JSONObject("""{"birthdate":"1985-04-12","weight":"72.5","sex":""}"""))

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        assertEquals(
            listOf("metric", "1985.04.12", 72.5f, "male", 180f),
            listOf(prefs.getString("unit", null), prefs.getString("birthdate", null), prefs.getFloat("weight", 0f),
                prefs.getString("sex", null), prefs.getFloat("height", 0f))
        )
    }
}
