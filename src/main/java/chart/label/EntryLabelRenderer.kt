/*
 * Contract for a touchable chart label renderer. It draws onto a CanvasWrapper within a touch
 * rectangle, using EntryModel values that pair each entry with its location, color and index, and
 * a scale factory.
 */
package chart.label

import android.graphics.RectF
import androidx.annotation.ColorInt
import app.chart.model.ChartScaleFactory
import drawing.CanvasWrapper
import geometry.Point
import chartdata.ChartEntry
import touch.Touchable

interface EntryLabelRenderer : Touchable {
    fun draw(
        canvas: CanvasWrapper,
        touchRect: RectF,
        models: List<EntryModel>,
        scale: ChartScaleFactory
    )

    data class EntryModel(
        val location: Point,
        val entry: ChartEntry,
        @ColorInt val color: Int,
        val index: Int
    )
}
