/*
 * Composable content that draws the given icon resource with the given tint, labelled "Visibility"
 * for accessibility services.
 */
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

private class VisibilityLabelContent(val iconId: Int, val tint: Color) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(painter = painterResource(id = iconId), contentDescription = "Visibility", tint = tint)
    }
}
