package unnamed

import com.afollestad.materialdialogs.MaterialDialog
import com.jalrilia.trainingapps.helper.fragment.settings.RemoteDisplayFragment
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

/** The code the user typed in: closes the add-display dialog and pairs with the display of that code. */
class CodeInputCallback(
    private val fragment: RemoteDisplayFragment,
    private val codeDialog: MaterialDialog
) : (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, code: CharSequence) {
        codeDialog.dismiss()
        val context = fragment.context ?: return
        RemoteDisplayManager.connectWithQrCode(context, code.toString())
    }
}
