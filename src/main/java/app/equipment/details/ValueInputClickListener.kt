/*
 * Asks for a wheel perimeter in a dialog with a numeric text field. The field, adapter, fragment
 * and builder are handed to WheelCircumferenceDialogListener, which runs when OK is pressed.
 */
package app.equipment.details

import android.app.AlertDialog
import android.text.InputType
import android.view.View
import android.widget.EditText
import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails
import wheel.WheelSizeAdapter

class ValueInputClickListener(private val fragment: MyEquipmentDetails, private val adapter: WheelSizeAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        val builder = AlertDialog.Builder(fragment.context)
        builder.setTitle(builder.context.getString(R.string.enterPerimeter))

        val input = EditText(builder.context)
        // TYPE_CLASS_NUMBER without sign or decimal flags accepts only whole, unsigned digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER)
        input.setHint("mm")
        builder.setView(input)
        builder.setPositiveButton(
            builder.context.getString(R.string.shared_devices_ok),
            WheelCircumferenceDialogListener(input, adapter, fragment, builder)
        )
            .show()
    }
}
