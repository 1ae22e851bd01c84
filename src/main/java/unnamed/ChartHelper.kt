package unnamed

import android.content.res.Resources
import com.highsoft.highcharts.core.HIChartView
import com.highsoft.highcharts.core.HIFoundation
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval

/**
 * The chart of the older details screen, as Highcharts options on [chartView]: a scenic video's
 * elevation profile over its sections (x the distance, km or mi, or the time into the video; y the
 * elevation, m or ft), or a coaching video's intervals (a step line: from each interval's start, in
 * seconds, its target percent). Rowing videos have no elevation: their profile stays flat.
 */
class ChartHelper(private val chartView: HIChartView, resources: Resources) {
    var isImperial: Boolean = false
    var isRowing: Boolean = false
    var isDistanceAxis: Boolean = true
    var sections: ArrayList<Section> = arrayListOf()
    var coachingIntervals: ArrayList<CoachingInterval> = arrayListOf()

    private val options = ChartOptions()

    fun initSectionChart() {
        options.type = "area"
    }

    fun initCoachingChart() {
        options.type = "line"
        options.step = "left"
    }

    fun drawSectionChart() {
        options.data = sections.map { section ->
            val x = if (isDistanceAxis) section.distance / (if (isImperial) 1609.344f else 1000f) else section.position
            val y = if (isRowing) 0f else section.elevation * (if (isImperial) 3.28084f else 1f)
            listOf(x, y)
        }
        chartView.setOptions(options)
    }

    fun drawCoachingChart() {
        options.data = coachingIntervals.map { listOf(it.time, it.percent) }
        chartView.setOptions(options)
    }

    /** The chart's type and its one series, under Highcharts' option names. */
    private class ChartOptions : HIFoundation() {
        var type: String = "area"
        var step: String? = null
        var data: List<List<Any>> = emptyList()

        override fun getParams(): HashMap<String, Any> = super.getParams().apply {
            put("chart", hashMapOf("type" to type))
            put("series", arrayListOf(hashMapOf("type" to type, "step" to step, "data" to data)))
        }
    }
}
