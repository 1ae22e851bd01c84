package app.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

internal class IconLambda {
    companion object {
        val instance: @Composable () -> Unit = {
            // Passes resource 2131231339 with no description and the default tint, where
            // ErrorDialogLambda passes "error" and a palette colour.
            Icon(ImageVector.vectorResource(2131231339), null)
        }
    }
}
