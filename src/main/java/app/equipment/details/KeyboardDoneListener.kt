/*
 * Reacts to any editor action on a text field, not just Done, by posting EditTextSyncRunnable to
 * the UI thread of the fragment's activity.
 */
package app.equipment.details

import android.view.KeyEvent
import android.widget.TextView
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class KeyboardDoneListener(private val fragment: MyEquipmentDetails) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.activity?.runOnUiThread(EditTextSyncRunnable(fragment))
        // Returning false leaves the action unconsumed, so the field's default handling still
        // runs.
        return false
    }
}
