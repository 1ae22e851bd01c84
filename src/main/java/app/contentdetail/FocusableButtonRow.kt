/*
 * Draws the ranking panel as a padded, focusable column whose rounded background is white while it
 * has focus and transparent otherwise. ContentDetailsOverlay remembers the focus flag and passes
 * it, with the requester and focus-properties block, to a FocusableButtonRow that it builds and
 * invokes at once. The row writes the flag through FocusedStateSetter and reads it to choose the
 * background, so each focus change recomposes the column. Inside, successView draws
 * RankingPanelContent and loadingView gets ContentDetailSingletons.previewContent.
 */
package app.contentdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import app.ui.theme.scaledSize
import app.ranking.ui.Top3State
import com.jalrilia.UiState

internal class FocusableButtonRow(
    private val focusRequester: FocusRequester,
    private val onFocusProperties: (FocusProperties) -> Unit,
    private val isFocusedState: MutableState<Boolean>,
    private val rankingState: UiState<Top3State>,
    private val enabled: Boolean,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val focus = Modifier.padding(scaledSize(16)).focusRequester(focusRequester)
        val focusedState = isFocusedState
        // Remembered without keys, so the flag captured on first composition stays in use across
        // recompositions.
        val onFocusChanged: (FocusState) -> Unit = remember { FocusedStateSetter(focusedState) }
        // clickable is what makes the column focusable, and its click handler does nothing.
        val clickableModifier = focus.onFocusChanged(onFocusChanged).clickable(onClick = EmptyUnitAction)
        val shape = RoundedCornerShape(scaledSize(8))
        // Reading the flag here subscribes this composable, so a focus change redraws the
        // background.
        val focusedModifier = clickableModifier.background(
            if (focusedState.value) Color.White else Color.Transparent, shape
        ).focusProperties(onFocusProperties)
        Column(focusedModifier) {
            with(UiState) {
                // enabled is forwarded as RankingPanelContent's showTitle.
                rankingState.successView { RankingPanelContent(rankingState, enabled)(it) }
                rankingState.loadingView(ContentDetailSingletons.previewContent)
            }
        }
    }
}

/**
 * The ranking panel of the details screen: a focusable column that shows the top 3 while the
 * ranking state succeeds. The focus flag lives here, so the column's background follows focus.
 */
@Composable
internal fun ContentDetailsOverlay(
    rankingState: UiState<Top3State>,
    focusRequester: FocusRequester,
    enabled: Boolean,
    onFocusProperties: (FocusProperties) -> Unit,
) {
    // Remembered so the focus flag survives recomposition, and it stays false until the column
    // gains focus.
    val isFocusedState = remember { mutableStateOf(false) }
    FocusableButtonRow(focusRequester, onFocusProperties, isFocusedState, rankingState, enabled)()
}
