package ui.style

import android.graphics.Typeface
import android.text.Layout.Alignment
import android.text.TextUtils.TruncateAt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import brush.BorderBrush
import graphics.BorderStroke
import graphics.PathRenderer
import graphics.TextDirection
import spans.SpanList
import text.TextPaintState

/**
 * Remembers the values of [BorderStroke].
 *
 * @param color     color of the border.
 * @param width     thickness of the border.
 * @param shape     the [PathRenderer] that defines the border.
 * @param brush     the [BorderBrush] for the border.
 * @param spans     the [SpanList] to format the border.
 * @param padding   the border padding.
 */
@Composable
fun rememberBorderStroke(
    color: Color,
    width: Dp,
    shape: PathRenderer,
    brush: BorderBrush? = null,
    spans: SpanList = SpanList.empty(),
    padding: Dp = 0.dp,
    contentColor: Color = Color.Unspecified,
): BorderStroke =
    remember(
        color,
        width,
        shape,
        brush,
        spans,
        padding,
        contentColor
    ) {
        // Both colors become ARGB ints here; a new instance is built only when one of the
        // remembered keys changes.
        BorderStroke(
            color           = color.toArgb(),
            width           = width,
            shape           = shape,
            brush           = brush,
            spans           = spans,
            padding         = padding,
            contentColor    = contentColor.toArgb()
        )
    }

/**
 * Remembers a TextPaintState built from these values; any changed key, including a different
 * SpanList instance, builds a new state.
 */
@Composable
fun rememberTextPaint(
    color: Color,
    textSize: TextUnit = TextUnit(12f, TextUnitType.Sp),
    direction: TextDirection,
    ellipsize: TruncateAt = TruncateAt.END,
    maxLines: Int,
    leadingSpans: SpanList,
    trailingSpans: SpanList = SpanList.empty(),
    typeface: Typeface,
    alignment: Alignment = Alignment.ALIGN_NORMAL,
) = remember(
    color,
    textSize,
    direction,
    ellipsize,
    maxLines,
    leadingSpans,
    trailingSpans,
    typeface,
    alignment
) {
    TextPaintState().apply {
        paint.color = color.toArgb()
        // Only Sp and Em sizes are used as they are; anything else falls back to 12.
        fontSize = when (textSize.type) {
            // Em values are copied as plain numbers, for example 1.5.em becomes fontSize 1.5 with
            // no scaling against a base size.
            TextUnitType.Em -> textSize.value
            TextUnitType.Sp -> textSize.value
            else -> 12f
        }
        // The typeface goes on the paint itself, while ellipsize, lines, direction, alignment and
        // spans are set on the state.
        paint.typeface = typeface
        this.ellipsize = ellipsize
        this.maxLines = maxLines
        this.direction = direction
        this.alignment = alignment
        this.leadingSpans = leadingSpans
        this.trailingSpans = trailingSpans
    }
}
