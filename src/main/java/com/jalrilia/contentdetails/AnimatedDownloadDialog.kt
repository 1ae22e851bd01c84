package com.jalrilia.contentdetails

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.jalrilia.R
import com.jalrilia.download.DownloadControls
import com.jalrilia.download.DownloadViewModel
import app.ui.AlertDialogs

class AnimatedDownloadDialog(
    private val visible: MutableState<Boolean>,
    private val downloadHandler: DownloadControls.DownloadInputState,
    private val viewModel: DownloadViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val title = stringResource(R.string.download_details)
        // onValidate is remembered per visible state, so recomposition keeps the same instance,
        // while onCancel is rebuilt on every recomposition. Both receive the same MutableState,
        // so closing the dialog writes back to it.
        AlertDialogs.showInputDialogWithMessage(
            onCancel = DownloadDismissLambda(viewModel, downloadHandler, visible),
            onValidate = remember(visible) { ResetFlagLambda(visible) },
            message = title
        )
    }
}
