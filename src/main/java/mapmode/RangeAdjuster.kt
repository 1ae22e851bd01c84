/*
 * Sets the elevation chart's visible distance range. It only acts when the view model's loading
 * value is true and the received value is true.
 */
package mapmode

import com.jalrilia.content.VideoObject

class RangeAdjuster(private val viewModel: MapModeTrainingFragment) : Function1<Boolean?, Unit> {
    override fun invoke(b: Boolean?) {
        val fragment = viewModel
        val enabled = fragment.getViewModel().loading.value
        if (enabled == true) {
            if (b!!) {
                val chart = fragment.elevationChart
                if (chart != null) {
                    val distanceValue: Float = fragment.getViewModel().distance.value ?: 0f
                    val video: VideoObject? = fragment.getViewModel().videoData.value
                    val maxDistance: Int? = video?.distance
                    // Visible range runs from 500 before to 4500 after the current distance, capped at the video distance
                    if (distanceValue < 500f) {
                        // Below 500 the range is fixed at 0 to 4500, so it never starts below
                        // zero.
                        chart.setRange(0.0f, 4500.0f)
                    } else if (distanceValue + 4500.0f >= maxDistance!!.toInt()) {
                        chart.setRange(distanceValue - 500.0f, maxDistance.toFloat())
                    } else {
                        val f2 = 4500.0f + distanceValue
                        chart.setRange(distanceValue - 500.0f, f2)
                    }
                }
                fragment.getViewModel().loading.setValue(true)
            }
        }
    }
}
