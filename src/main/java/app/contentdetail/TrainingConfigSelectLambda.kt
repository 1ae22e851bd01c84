/*
 * Handles the choice of a media format. It stores the format in the view model, returns focus to
 * the given requester and closes the dialog by setting its state to NONE.
 */
package app.contentdetail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.jalrilia.compose.tv.contentdetail.TrainingConfigurationViewModel
import app.quality.MediaFormat

class TrainingConfigSelectLambda(
    private val dialogState: MutableState<DialogState>,
    private val viewModel: TrainingConfigurationViewModel,
    private val focusRequester: FocusRequester
) : (MediaFormat) -> Unit {

    /**
     * The three steps run in the same order on each selection, and choosing the format already set
     * repeats all three.
     */
    override fun invoke(mediaFormat: MediaFormat) {
        // select new format
        viewModel.setMediaFormat(mediaFormat)
        // move focus back
        focusRequester.requestFocus()
        // reset the dialog state
        dialogState.value = DialogState.NONE
    }
}
