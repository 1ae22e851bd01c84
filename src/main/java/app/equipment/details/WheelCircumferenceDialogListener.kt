/*
 * Handles the wheel circumference dialog button, ignoring which button was pressed. An all-digit
 * entry from 1 to 3000 becomes the new circumference: it updates the first adapter row, the
 * owner's wheelValue and labelPref24, and is saved to default shared preferences. Any other entry
 * is dropped silently.
 */
package app.equipment.details

import android.app.AlertDialog
import android.content.DialogInterface
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.EditText

import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

import wheel.WheelSizeAdapter

class WheelCircumferenceDialogListener(
        private val editText: EditText,
        private val adapter: WheelSizeAdapter,
        private val owner: MyEquipmentDetails,
        private val builder: AlertDialog.Builder
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val t = editText.text
        // The emptiness check matters because isDigitsOnly returns true for an empty string.
        if (t != null && t.isNotEmpty()) {
            // isDigitsOnly rejects signs and decimals; a digit string too long for Int gives null
            // and is ignored.
            if (TextUtils.isDigitsOnly(editText.text.toString())) {
                val newPerimeter = editText.text.toString().toIntOrNull()
                if (newPerimeter != null && newPerimeter in 1..3000) {
                    val circumference = newPerimeter.toFloat()
                    // Only row 0 is overwritten, so the adapter must hold at least one item or
                    // this throws.
                    adapter.items[0].value = circumference
                    adapter.notifyDataSetChanged()
                    owner.wheelValue = circumference
                    // For input 2105, wheelValue becomes 2105.0 and the label reads the title, " -
                    // ", then 2105.0.
                    owner.binding.labelPref24
                            .text = String.format("%1s - %2s", owner.getString(R.string.str_wheels_pref_4_title), owner.wheelValue)
                    // The Int is stored, not the float, and apply writes the preference
                    // asynchronously.
                    PreferenceManager.getDefaultSharedPreferences(builder.context)
                            .edit().putInt("wheel_circumference_personalized", newPerimeter).apply()
                }
            }
        }
    }
}
