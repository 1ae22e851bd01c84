package app.contentdetail

import Y.m0_2
import com.jalrilia.compose.tv.contentdetail.TrainingConfigurationViewModel
import o0.u_2
import app.quality.MediaFormat

class TrainingConfigSelectLambda(
    private val dialogState: m0_2<DialogState>,
    private val viewModel: TrainingConfigurationViewModel,
    private val focusRequester: u_2
) : (MediaFormat) -> Unit {

    /**
     * These three steps run in this order on every selection, even when the format is unchanged.
     */
    override fun invoke(mediaFormat: MediaFormat) {
        // select new format
        viewModel.setMediaFormat(mediaFormat)
        // move focus back
        focusRequester.a()
        // reset the dialog state
        dialogState.value = DialogState.NONE
    }
}
