package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState
import com.jalrilia.download.DownloadViewModel
import com.jalrilia.download.DownloadControls

class DownloadDismissLambda(
  private val viewModel: DownloadViewModel,
  private val downloadItem: DownloadControls.DownloadInputState,
  private val visibleState: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    // state is read at click time; the download is removed before the flag is cleared.
    viewModel.removeDownload(downloadItem.state.contentId)
    visibleState.value = false
  }
}
