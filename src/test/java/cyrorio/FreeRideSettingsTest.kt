/*
 * Stores a console bike and saves hide_talterix as false, then sets a user session and free ride
 * mode. It launches TrainingActivity and opens and closes the in-training settings, checking that
 * the saved choice stays false. Cleanup resets the engine wrapper and the session, clears
 * EquipmentManager's manualMode by reflection and closes the app singletons, so these settings do
 * not reach later tests.
 */
package cyrorio

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.core.TrainingMode
import app.core2.ResistanceConstants
import app.state.UserContext
import com.jalrilia.training.user.UserObject
import equipment.EquipmentManager
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import preferences.PreferencesHelper
import stubs.server.BackendStandInRule
import testing.closeAppSingletons
import testing.storeConsoleBike

@RunWith(RobolectricTestRunner::class)
class FreeRideSettingsTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() {
        AgoraEngineWrapper.reset()
        ResistanceConstants.userSession = null
        // The console bike's free ride turns manual mode on in the shared manager, which the later tests read off.
        EquipmentManager::class.java.getDeclaredField("manualMode").apply { isAccessible = true }.setBoolean(EquipmentManager.getInstance(), false)
        closeAppSingletons()
    }

    @Test
    fun closingTheSettingsOnABikeKeepsTheSavedTalterixChoice() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A console bike, not a fixed trainer: the settings hide the talterix switch.
        storeConsoleBike(context)
        val prefs = PreferencesHelper.getPreferences(context)
        // commit writes the value synchronously, so it is stored before the activity starts
        // reading preferences.
        prefs.edit().putBoolean("hide_talterix", false).commit()
        ResistanceConstants.userSession = UserContext(UserObject(id = 1, username = "alice"))
        // Reset before setMode, so a mode left by an earlier test cannot carry over.
        AgoraEngineWrapper.reset()
        AgoraEngineWrapper.setMode(AgoraEngineWrapper.PlayEvent.FREE_RIDE)
        val intent = Intent(context, TrainingActivity::class.java).putExtra("training_mode", TrainingMode.FREE_RIDE)
        // The cast fails the test if free ride does not put a CyroRioFragment on the screen.
        val ride = Robolectric.buildActivity(TrainingActivity::class.java, intent).setup().get().trainingFragment as CyroRioFragment

        ride.binding.settingsButton.performClick()
        // The dialog's close button.
        ride.settingsDialog!!.findViewById<View>(R.id.id_7f0a017b)!!.performClick()

        // The default of true means a removed key would also fail the check, not only one set to
        // true.
        assertFalse(prefs.getBoolean("hide_talterix", true))
    }
}
