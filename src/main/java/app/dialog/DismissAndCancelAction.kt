/*
 * Handles the keyboard's Done action. It hides the software keyboard when a controller exists,
 * then asks the view model to validate the code entered so far.
 */
package app.dialog

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel

internal class DismissAndCancelAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val model: RemoteDeviceAddViewModel
) : (KeyboardActionScope) -> Unit {
    override fun invoke(receiver: KeyboardActionScope) {
        keyboardController?.hide()
        model.onQrCodeValidated()
    }
}
