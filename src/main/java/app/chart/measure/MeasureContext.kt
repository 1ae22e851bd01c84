/*
 * Holds the canvas bounds, density, text direction and scale settings used while measuring a
 * chart, and exposes them through DensityScope and PropertyStore. Unit conversions rely on density
 * and spToPx, while stored values are handed to a private ValueBag.
 */
package app.chart.measure

import android.graphics.RectF
import app.chart.layout.HorizontalLayout
import app.chart.model.ChartScaleFactory

data class MeasureContext(val canvasBounds: RectF,
                          override var density: Float = 0f,
                          override var isLtr: Boolean = true,
                          var isHorizontalScrollEnabled: Boolean = false,
                          var horizontalLayout: HorizontalLayout = HorizontalLayout.HorizontalLayoutStart,
                          var spToPx: (Float) -> Float,
                          var chartValuesProvider: ChartScaleFactory) : DensityScope, PropertyStore {


    private val values = ValueBag()
    override val fontScale: ChartScaleFactory
      get() = chartValuesProvider
    override val textStyle: HorizontalLayout
        get() = horizontalLayout
    /**
     * Returns 1 for left-to-right and -1 for right-to-left.
     */
    override val fontScaleValue: Float
        get() = if (isLtr) 1.0f else -1.0f
    /**
     * Removes and returns the value set by setWidth, so a second call with no new setWidth in
     * between returns null.
     */
    override fun get(): Any? = values.takeH()
    override fun containsKey(key: String) = values.containsKey(key)
    override fun lookup(key: String): Any? = values.lookup(key)

    override fun setValue(key: Any, value: Any) {
        values.setValue(key, value)
    }

    override fun setWidth(value: Float) {
        values.setWidth(value)
    }

    override fun toDp(px: Float): Float {
        return px / density
    }

    override fun toDpInt(px: Float): Int {
        return toDp(px).toInt()
    }

    override fun toPx(dp: Float): Float {
        return spToPx(dp)
    }

    /**
     * Divides by the pixels in one unit: if spToPx(1f) is 3, then 30 px gives 10.
     */
    override fun toSp(px: Float): Float {
        return px / spToPx(1f)
    }

    override fun toString(): String {
        return "MutableMeasureContext(canvasBounds=$canvasBounds, density=$density, isLtr=$isLtr" +
                ", isHorizontalScrollEnabled=$isHorizontalScrollEnabled, horizontalLayout=$horizontalLayout" +
                ", spToPx=$spToPx, chartValuesProvider=$chartValuesProvider)"
    }
}
