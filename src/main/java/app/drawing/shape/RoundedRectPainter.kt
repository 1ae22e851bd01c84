/*
 * Builds the outline of a Shape for the given bounds, appends it to the caller's Path and draws
 * that path with the given Paint. draw measures the bounds, reads the layout direction and density
 * from the canvas wrapper, and asks the shape for an outline. Rectangle, rounded and generic
 * outlines are each turned into Path geometry. The path is appended to, not reset, so anything it
 * already holds is drawn too. Both buffers are created lazily on first use and reused by later
 * calls on the same painter.
 */
package app.drawing.shape

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import drawing.CanvasWrapper
import geometry.CornerRadius
import geometry.Size
import graphics.PathRenderer
import render.AndroidPath
import render.Outline
import render.Shape
import unit.Density
import unit.LayoutDirection

/**
 * Adds the outline of [shape] for the given bounds to a path and draws it.
 */
class RoundedRectPainter(
    val shape: Shape
) : PathRenderer {
    /**
     * Holds one x/y radius pair per corner in the order topLeft, topRight, bottomRight,
     * bottomLeft, the layout Path.addRoundRect expects for its eight-value array.
     */
    val radiiBuffer = lazy { FloatArray(8) }
    /**
     * Used only for Generic outlines.
     */
    val matrixBuffer = lazy { Matrix() }

    override fun draw(
        context: CanvasWrapper,
        paint: Paint,
        path: Path,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
    ) {
        // Only width and height reach the shape, so its outline is laid out from the origin. For
        // example, left 10 and right 60 give a width of 50.
        val rect = Size.pack(right - left, bottom - top)
        val layoutDirection = if (context.isLtr) LayoutDirection.Ltr else LayoutDirection.Rtl
        val density = Density(context.density, 1.0f)

        val outline = shape.createOutline(rect, layoutDirection, density)
        when (outline) {
            is Outline.Rectangle -> {
                // Uses the draw bounds directly rather than any rectangle carried by the outline.
                path.addRect(left, top, right, bottom, Path.Direction.CCW)
            }
            is Outline.Rounded -> {
                val roundRect = outline.roundRect
                val radii = radiiBuffer.value
                radii[0] = CornerRadius.unpackX(roundRect.topLeft)
                radii[1] = CornerRadius.unpackY(roundRect.topLeft)
                radii[2] = CornerRadius.unpackX(roundRect.topRight)
                radii[3] = CornerRadius.unpackY(roundRect.topRight)
                radii[4] = CornerRadius.unpackX(roundRect.bottomRight)
                radii[5] = CornerRadius.unpackY(roundRect.bottomRight)
                radii[6] = CornerRadius.unpackX(roundRect.bottomLeft)
                radii[7] = CornerRadius.unpackY(roundRect.bottomLeft)

                path.addRoundRect(left, top, right, bottom, radii, Path.Direction.CCW)
            }
            is Outline.Generic -> {
                // Moves the origin-based outline path onto the bounds' top-left corner as it is
                // added.
                matrixBuffer.value.setTranslate(left, top)
                val generic = outline.path
                if (generic is AndroidPath) {
                    path.addPath(generic.androidPath, matrixBuffer.value)
                } else {
                    // Outline paths with no Android backing cannot be added, and nothing is drawn.
                    throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
                }
            }
        }
        // Draws everything in the path, including any earlier contents.
        context.canvas.drawPath(path, paint)
    }
}
