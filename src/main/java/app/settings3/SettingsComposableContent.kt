/*
 * Draws the individual add-ons section title above a 150dp animated progress element.
 */
package app.settings3

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AnimatedProgress

@Composable
fun SettingsComposableContent() {

    SectionTitle(R.string.premise_individual_addons)

    AnimatedProgress.animatedProgress(
        drawableState = R.string.premise_active_addon,
        modifier = Modifier.size(150.dp)
    )
}
