/*
 * Draws a full-width, 48 dp tall show-more button with the arrow_downward icon and sends its
 * clicks to the stored handler. The BoxScope argument is not read, and the shared Boolean state
 * alone decides whether the button can be pressed.
 */
package app.search.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.LabeledButton

/**
 * Show-more button content with captured loading state and click handler.
 */
class LoadingIndicatorLambda(
    private val visibleState: androidx.compose.runtime.MutableState<Boolean>,
    private val onClick: () -> Unit
) : @Composable (androidx.compose.foundation.layout.BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: androidx.compose.foundation.layout.BoxScope) {
        // Reading visibleState.value here makes the button recompose when that state changes: true
        // disables it, and false enables it.
        LabeledButton(
            text = stringResource(R.string.show_more),
            icon = R.drawable.arrow_downward,
            enabled = !visibleState.value,
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
        )
    }
}
