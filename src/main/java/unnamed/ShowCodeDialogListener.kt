package unnamed

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.jalrilia.trainingapps.helper.fragment.settings.RemoteDisplayFragment

/** The add-display dialog's code button: asks for the code the display shows. */
class ShowCodeDialogListener(private val dialog: MaterialDialog, private val fragment: RemoteDisplayFragment) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.showEnterCodeDialog(dialog)
}
