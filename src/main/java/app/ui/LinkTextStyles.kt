package app.ui

import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration

object LinkTextStyles {
    /**
     * When paragraphStyle is omitted, a default is built from the theme's link color.
     */
    @Composable
    fun linkTextStyle(paragraphStyle: SpanStyle? = null): HtmlTextStyle {
        var style = paragraphStyle
        if (style == null) {
            // Default link color comes from the platform theme
            val view = TextView(LocalContext.current)
            val defaultColor = view.linkTextColors.defaultColor
            // Converts the Android ARGB int into the color that the style takes.
            val color = Color(defaultColor)
            style = SpanStyle(
                    color = color,
                    textDecoration = TextDecoration.Underline
            )
        }
        return HtmlTextStyle(style)
    }
}
