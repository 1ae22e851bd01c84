package app.playlist.form

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.ui.theme.ColorPalette

/** Builds a styled label, optionally followed by a required marker. */
fun buildLabel(label: String, showRequired: Boolean): AnnotatedString = buildAnnotatedString {
    // withStyle pops the label's style even if append throws, so each push is matched by one pop.
    withStyle(SpanStyle(color = ColorPalette.swatch5, fontSize = 16.sp)) {
        append(label)
    }
    // The marker gets its own red colour at the same size 16, opened after the label's style is
    // closed.
    if (showRequired) {
        withStyle(SpanStyle(color = Color.Red, fontSize = 16.sp)) {
            append(" *")
        }
    }
}

/** Builds a smaller styled label without required marker. */
fun buildPlainLabel(label: String): AnnotatedString = buildAnnotatedString {
    // Same pattern as buildLabel, but swatch3 at size 12 and never a marker.
    withStyle(SpanStyle(color = ColorPalette.swatch3, fontSize = 12.sp)) {
        append(label)
    }
}
