package app.ui

import androidx.compose.ui.text.TextLayoutResult

/**
 * Default onTextLayout for EmojiText; one shared instance is passed on every defaulted call.
 */
object TextResultIgnoreLambda : (TextLayoutResult) -> Unit {
    override fun invoke(ignore: TextLayoutResult) {
        // the layout result is not used
    }
}
