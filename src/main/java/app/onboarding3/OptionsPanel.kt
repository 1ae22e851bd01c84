/*
 * OptionsPanel builds a bottom panel on StepBottom with an optional full-width action button above
 * an optional dismissable area that wraps caller content. Both parts sit in a centred, padded
 * column whose height can be capped.
 */
package app.onboarding3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme
import app.ui.Button
import app.ui.device.FocusableButtonContent

@Composable
fun OptionsPanel(
    modifier: Modifier = Modifier,
    showAction: Boolean = false,
    showOptions: Boolean = true,
    fixedHeight: Boolean = false,
    maxHeight: Int = 590,
    labelRes: Int = R.string.next,
    content: @Composable () -> Unit = {},
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // With both parts hidden, nothing is composed, not even the gradient backdrop.
    if (!showOptions && !showAction) return

    // heightIn comes first in the chain, so the cap (590 dp by default) bounds the column
    // including its 20 dp bottom padding. Without fixedHeight, height is unbounded.
    val containerModifier =
        if (fixedHeight) Modifier.heightIn(max = maxHeight.dp)
        else Modifier

    StepBottom(modifier = modifier) {
        Column(
            modifier = containerModifier
                .align(Alignment.Center)
                .padding(start = 16.dp, end = 16.dp, bottom = 20.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            if (showAction) {
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    text = stringResource(labelRes),
                    color = AppTheme.extendedColors.buttonColor,
                    onClick = { onAction() }
                )
            }

            if (showOptions) {
                // The 12 dp gap is added even when the action button is hidden.
                Spacer(modifier = Modifier.height(12.dp))
                // Tapping this area calls onDismiss, never onAction. It is always enabled.
                FocusableButtonContent(
                    enabled = true,
                    onClick = onDismiss
                ) {
                    content()
                }
            }
        }
    }
}
