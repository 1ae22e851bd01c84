/*
 * Draws four corner brackets in the theme colour around whatever area it is handed, for use as a
 * Canvas onDraw. The path is rebuilt from the current size on every draw and stroked once, with
 * round caps and joins.
 */
package app.settings.tv

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

val BorderDrawFunction: (DrawScope) -> Unit = { drawScope ->
    val borderThickness = with(drawScope) { 15.dp.toPx() }
    val offset = borderThickness / 2
    val width = drawScope.size.width
    val height = drawScope.size.height

    // Four corner brackets, one per corner of the drawing area
    val path = Path().apply {
        moveTo(offset, offset)
        lineTo(offset, 200f)
        lineTo(offset, offset)
        lineTo(200f, offset)

        moveTo(width - offset, offset)
        lineTo(width - 200f, offset)
        lineTo(width - offset, offset)
        lineTo(width - offset, 200f)

        moveTo(width - offset, height - offset)
        lineTo(width - 200f, height - offset)
        lineTo(width - offset, height - offset)
        lineTo(width - offset, height - 200f)

        moveTo(offset, height - offset)
        lineTo(200f, height - offset)
        lineTo(offset, height - offset)
        lineTo(offset, height - 200f)

        close()
    }

    drawScope.drawPath(
        path = path,
        color = ColorPalette.swatch2,
        style = Stroke(
            width = borderThickness,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round
        )
    )
}
