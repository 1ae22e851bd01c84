/*
 * Bundles a canvas with its bounds, zoom, offset and layer id for drawing, delegates DensityScope
 * to the measure context, and scales dimensions by zoom once at construction.
 */
package drawing

import android.graphics.Canvas
import android.graphics.RectF
import ui.dimensions.HorizontalDimensions
import ui.dimensions.MutableHorizontalDimensions
import app.chart.measure.DensityScope
import app.chart.measure.MeasureContext

class CanvasWrapper(
    private val delegate: MeasureContext,
    val bounds: RectF,
    val canvas: Canvas,
    layerId: Int,
    val zoom: Float,
    dimensions: MutableHorizontalDimensions,
    val offset: Float
) : DensityScope by delegate {
    val layerId: Long = layerId.toLong()

    val space: HorizontalDimensions = dimensions.scale(zoom)
}
