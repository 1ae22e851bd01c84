/*
 * Shows a confirmation dialog that receives two callbacks: one resets the user session and the ad
 * flag through ResetBrowseAction, and the other clears the shared visibility flag.
 */
package app.browse.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.ui.AlertDialogs
import app.ui.theme.LocalThemeColors
import com.jalrilia.R
import com.jalrilia.browse.BrowseViewModel

internal class PlaylistBarContent(
    private val visibleFlag: MutableState<Boolean>,
    private val context: Context,
    private val viewModel: BrowseViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        AlertDialogs.showInputDialogWithMessage(
            ResetBrowseAction(viewModel, context),
            remember { ClearFlagAction(visibleFlag) },
            String.format(
                stringResource(R.string.confirm_disconnect),
                stringResource(
                    R.string.app_name
                )
            ),
            LocalThemeColors.current.secondary,
            LocalThemeColors.current.onSecondary
        )
    }

}
