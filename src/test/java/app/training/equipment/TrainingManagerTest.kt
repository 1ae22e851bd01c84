/*
 * Feeds TrainingManager from two fake content providers, one for equipment and one for the
 * physical keys, each serving a single row whose columns are the keys. After the manager connects,
 * the test changes a key column and notifies the key URI. It then checks that the view hears
 * exactly one joystick press, on the matching callback. The view records only joystick calls, so
 * any other button event is ignored.
 */
package app.training.equipment

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrainingManagerTest {

    /** A console data provider: one row, a column a key. */
    class RowProvider : ContentProvider() {
        /**
         * Linked so the cursor's columns and the row's values come out in the same order.
         */
        val row = linkedMapOf<String, String?>()
        override fun onCreate() = true
        /**
         * Ignores projection, selection and sort, and always answers with the one current row.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(row.keys.toTypedArray()).apply { addRow(row.values.toTypedArray()) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Joystick callbacks recorded in order, as "<direction> <pressed>".
     */
    private val calls = mutableListOf<String>()

    private val view = object : TrainingView {
        override fun onReady() {}
        override fun onEquipmentStateChanged(state: Int) {}
        override fun onTrainingStateChanged(state: Int) {}
        override fun onUserWeightChanged(weight: Int) {}
        override fun onJoystickRightDownPressed(pressed: Boolean) { calls += "rightDown $pressed" }
        override fun onJoystickRightUpPressed(pressed: Boolean) { calls += "rightUp $pressed" }
        override fun onJoystickLeftDownPressed(pressed: Boolean) { calls += "leftDown $pressed" }
        override fun onJoystickLeftUpPressed(pressed: Boolean) { calls += "leftUp $pressed" }
        override fun onExternalLeftButtonPressed(pressed: Boolean) {}
        override fun onExternalRightButtonPressed(pressed: Boolean) {}
        override fun onExternalBothButtonPressed(pressed: Boolean) {}
        override fun onInternalLeftButtonPressed(pressed: Boolean) {}
        override fun onInternalRightButtonPressed(pressed: Boolean) {}
        override fun onInternalBothButtonPressed(pressed: Boolean) {}
        override fun onStopPressed(pressed: Boolean) {}
        override fun onEmergencyPressed() {}
    }

    @Test
    fun consoleKeyPressReachesTheViewUnderItsOwnKey() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // Registers the equipment provider under the authority that EquipmentRepository queries
        // and gives it an equipment code.
        Robolectric.setupContentProvider(RowProvider::class.java, EquipmentRepository.ITEM_URI.authority)
            .row["EQUIPMENT_CODE"] = "1000"
        val keys = Robolectric.setupContentProvider(RowProvider::class.java, PhysicalKeyboardRepository.ITEM_URI.authority)
        // Both joystick columns start at "0", so the first read reports no press.
        keys.row["JOY_DX_DOWN"] = "0"
        keys.row["JOY_SX_DOWN"] = "0"

        val manager = TrainingManager.getInstance(context)
        manager.view = view
        // Marks the manager as connected, which is when it starts reading the providers.
        TrainingManager.onConnectionChanged(manager, true)

        keys.row["JOY_DX_DOWN"] = "1"
        // The change notification makes the manager read the key row again; idling the main looper
        // delivers it before the assertion.
        context.contentResolver.notifyChange(PhysicalKeyboardRepository.ITEM_URI, null)
        shadowOf(Looper.getMainLooper()).idle()

        // Only JOY_DX_DOWN changed, so only its callback, right-down, fires; the JOY_SX_DOWN
        // column stays at "0" and reports nothing.
        assertEquals(listOf("rightDown true"), calls)
    }
}
