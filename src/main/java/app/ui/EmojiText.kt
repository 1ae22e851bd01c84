package app.ui

import android.os.Build
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Checked with any(), so order does not matter. All but the last range lie above 0xFFFF and
 * together cover 0x1F030..0x1FBFF without gaps. 0x1F600 matches; 0x2764 does not, since
 * 0x2700..0x27FF is absent.
 */
private val EMOJI_RANGES = listOf(
    0x1F600..0x1F64F,  // Emoticons
    0x1F650..0x1F67F,  // Ornamental Dingbats
    0x1F300..0x1F5FF,  // Misc Symbols & Pictographs
    0x1F200..0x1F2FF,  // Enclosed Ideographic Supplement
    0x1F100..0x1F1FF,  // Enclosed Alphanumeric Supplement
    0x1F0A0..0x1F0FF,  // Playing Cards
    0x1F030..0x1F09F,  // Domino Tiles
    0x1F680..0x1F6FF,  // Transport & Map
    0x1F700..0x1F77F,  // Alchemical Symbols
    0x1F780..0x1F7FF,  // Geometric Shapes Extended
    0x1F800..0x1F8FF,  // Supplemental Arrows-C
    0x1F900..0x1F9FF,  // Supplemental Symbols and Pictographs
    0x1FA00..0x1FA6F,  // Chess Symbols
    0x1FA70..0x1FAFF,  // Symbols and Pictographs Extended-A
    0x1FB00..0x1FBFF,  // Symbols for Legacy Computing
    0x2600..0x26FF,    // Misc symbols
)

/**
 * Text where emoji and other code points go into separate spans: [fontStyle] applies to the other
 * code points only, emoji keep the normal style.
 */
@Composable
fun EmojiText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Start,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = TextResultIgnoreLambda,
    style: TextStyle = LocalTextStyle.current,
) {
    // An unspecified color falls back to the style's color, then to the local content color
    val textColor = color.takeOrElse { style.color.takeOrElse { LocalContentColor.current } }
    // fontStyle is not part of the merged style; it reaches the text only through
    // normalTextStyle.
    val mergedStyle = style.merge(
        TextStyle(
            color = textColor, fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily,
            letterSpacing = letterSpacing, textDecoration = textDecoration, textAlign = textAlign,
            lineHeight = lineHeight
        )
    )

    val builder = AnnotatedString.Builder()

    // Создаем SpanStyle для emoji
    val emojiSpanStyle = SpanStyle(fontStyle = FontStyle.Normal)

    val normalTextStyle = SpanStyle(fontStyle = fontStyle)

    // String.codePoints() is only available from API 24, hence the version check.
    if (Build.VERSION.SDK_INT >= 24) {
        // Iterating code points keeps surrogate pairs whole, so 0x1F600 is tested as one
        // value rather than two chars.
        val codePoints = text.codePoints().toArray().toList()
        codePoints.forEach { codePoint ->
            val char = String(Character.toChars(codePoint))

            // Проверяем, является ли символ emoji
            val isEmoji = EMOJI_RANGES.any { range ->
                codePoint in range
            }

            // Every code point gets its own span: "Hi😀" becomes three spans, two normal
            // and one emoji.
            if (isEmoji) {
                val index = builder.pushStyle(emojiSpanStyle)
                // finally pops the span even if appending fails, keeping push and pop
                // paired by index.
                try {
                    builder.append(char)
                } finally {
                    builder.pop(index)
                }
            } else {
                val index = builder.pushStyle(normalTextStyle)
                try {
                    builder.append(char)
                } finally {
                    builder.pop(index)
                }
            }
        }
    } else {
        // Below API 24 the whole text gets the regular style
        val index = builder.pushStyle(normalTextStyle)
        try {
            builder.append(text)
        } finally {
            builder.pop(index)
        }
    }


    Text(
        builder.toAnnotatedString(), modifier, overflow = overflow, softWrap = softWrap, maxLines = maxLines,
        minLines = minLines, onTextLayout = onTextLayout, style = mergedStyle
    )
}
