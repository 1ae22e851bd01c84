/*
 * Handles a dialog result. A non-null Boolean goes to the view model's setEnabled and null leaves
 * the setting unchanged. In both cases focus returns to restoreFocus and the dialog state resets
 * to NONE.
 */
package app.contentdetail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.jalrilia.compose.tv.contentdetail.TrainingConfigurationViewModel

internal class TrainingConfigDismissCallback(
    private val resultState: MutableState<DialogState>,
    private val viewModel: TrainingConfigurationViewModel,
    private val restoreFocus: FocusRequester,
): (Boolean?) -> Unit {

    override fun invoke(b: Boolean?) {
        b?.let {
            viewModel.setEnabled(it)
        }
        restoreFocus.requestFocus()
        resultState.value = DialogState.NONE
    }

}
