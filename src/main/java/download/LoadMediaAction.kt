/*
 * Handles a thrown error by showing the message that ErrorMessages maps to the media URL, ignoring
 * the collector and cause.
 */
package download

import app.devicedata.ErrorMessages
import com.jalrilia.download.DownloadViewModel
import kotlinx.coroutines.flow.FlowCollector

class LoadMediaAction(private val viewModel: DownloadViewModel, private val mediaUrl: String){
    suspend operator fun invoke(collector: FlowCollector<*>, cause: Throwable) {
        viewModel.showMessage(ErrorMessages.of(mediaUrl))
    }

}
