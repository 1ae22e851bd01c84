/*
 * Supplies the default placeholder and error composables that asyncImage falls back to. While
 * loading it shows the animated logo, and on failure it shows a centered red text label.
 */
package app.loading

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object LoadingContents {
    /**
     * Delegates to animatedLogo with its default one-second cycle.
     */
    @JvmField
    val logoContent: @Composable () -> Unit = {
        animatedLogo()
    }

    /**
     * The text comes from a string resource, so it follows the app's locale. The modifier adds
     * 16dp of padding around the wrapped text.
     */
    @JvmField
    val labelContent: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.loading_label),
            modifier = Modifier.wrapContentSize().padding(16.dp),
            color = Color.Red,
            textAlign = TextAlign.Center,
        )
    }
}
