/*
 * Inserts a profile and places it in the state of a hand-built EquipmentDetailsViewModel. It then
 * runs EquipmentNameSubmitLambda with a new name and a dialog flag. After the main looper idles,
 * the new name must be in the database row and in the model's state, the dialog flag must be
 * cleared, and a success snack bar must be posted on the ApplicationStateHandler.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.data.db.JalriliaProfile
import app.devicedata.MessageLevel
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
import equipment.EquipmentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestApp

/** The equipment details' rename: the name typed in the dialog is stored on the equipment profile. */
@RunWith(RobolectricTestRunner::class)
class EquipmentRenameTest {
    @Test
    fun aNewNameIsStoredAndShownWithASuccessMessage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val dao = JalriliaDatabase.getInstance(context).jalriliaProfileDao
        val handler = ApplicationStateHandler(TestApp.monitoring)
        // The id returned by insertAndGetId is written back onto the same object, so the state and
        // the later getById both refer to the stored row.
        val profile = JalriliaProfile().apply { name = "Bike"; id = dao.insertAndGetId(this) }
        val model = EquipmentDetailsViewModel(TestApp.config(), handler, dao,
            context.getSharedPreferences("equipment", Context.MODE_PRIVATE), EquipmentManager.getInstance())
        // The lambda gets only the model, so the profile to rename must be in the model's state
        // first.
        model.updateState(model.state.value.copy(jalriliaProfile = profile))
        shadowOf(Looper.getMainLooper()).idle()
        // Starts true, so the check below shows that the submit closed the dialog.
        val dialogShown = mutableStateOf(true)

        // Builds the lambda and invokes it at once with the typed name.
        EquipmentNameSubmitLambda(model, dialogShown)("Garage bike")
        shadowOf(Looper.getMainLooper()).idle()

        // Both the stored row and the state must carry the new name.
        assertEquals(listOf("Garage bike", "Garage bike"), listOf(dao.getById(profile.id).name, model.state.value.jalriliaProfile?.name))
        // The shared handler is where the success level must appear.
        assertEquals(false to MessageLevel.SUCCESS, dialogShown.value to handler.state.value.snackBarData?.level)
    }
}
