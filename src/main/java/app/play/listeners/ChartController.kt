package app.play.listeners

import android.content.res.Resources
import app.core.TrainingMode
import charts.ChartHolder
import chartoptions.ChartOptions
import chartoptions.LineSeries
import com.highsoft.highcharts.core.HIChartView
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval
import highcharts.options.AreaSeries
import highcharts.options.ColorZone
import highcharts.options.DateTimeAxis
import highcharts.options.SeriesOptions
import highcharts.options.SeriesPoint
import highcharts.options.ValueAxis

/**
 * The chart of the play screen's charts panel and of the map mode's elevation card, as Highcharts
 * options on [chartView]: a coaching session's intervals (built by the caller from [intervals]
 * into [zones], [areaData] and [lineData]), or the video's elevation profile over its [sections]
 * (x the distance, km or mi, or for time-based modes the position in the video; y the elevation,
 * m or ft), with the ride's points after it.
 */
class ChartController(chartView: HIChartView, val resources: Resources, var trainingMode: TrainingMode) : ChartHolder(chartView) {
    val options = ChartOptions()
    var intervals = ArrayList<CoachingInterval>()
    var sections = ArrayList<Section>()
    var dataLoaded = false
    val zones = ArrayList<ColorZone>()
    val areaData = ArrayList<Any>()
    val lineData = ArrayList<Any>()
    var imperial = false
        private set
    /** The training mode's value (TrainingMode.value) that the profile is plotted for. */
    var mode: String = trainingMode.value
        private set

    var active: Boolean
        get() = isActive
        @JvmName("setChartActive") set(value) {
            isActive = value
        }

    /** Gives the options their chart-level part, which the callers fill (type, axes, series). */
    fun prepare() {
        options.setChart(highcharts.options.ChartOptions())
    }

    fun setImperial(imperial: Boolean) {
        this.imperial = imperial
    }

    fun setMode(mode: String) {
        this.mode = mode
    }

    /** Sets up an area chart over one x axis and two y axes (the profile's, the ride's) for the profile of [mode]. */
    fun configure(mode: String) {
        setMode(mode)
        prepare()
        options.chart.setType("area")
        options.setXAxis(listOf(DateTimeAxis()))
        options.setYAxis(listOf(ValueAxis(), ValueAxis()))
    }

    /** The ride's series (its speed, on the second y axis), which render puts after the profile; none in coaching. */
    var rideSeries: SeriesOptions? = null

    /** A ride point: kept, and added to the ride's series. */
    override fun addPoint(x: Float, y: Float) {
        super.addPoint(x, y)
        rideSeries?.addPoint(SeriesPoint().apply { setX(x); setY(y) })
    }

    /** Appends [value] to the last series as a new point. */
    fun updateChartPoint(value: Int) {
        val point = SeriesPoint()
        point.setY(value)
        options.series?.lastOrNull()?.addPoint(point)
    }

    /** Discovery and coaching are plotted over time, the other modes over distance. */
    private fun isTimeBased(): Boolean =
        mode == TrainingMode.DISCOVERY.value || mode == TrainingMode.COACHING.value

    companion object {
        /** Plots the sections' elevation profile and hands the options to the chart view. */
        fun render(controller: ChartController) {
            if (controller.options.chart == null) {
                controller.configure(controller.mode)
            }
            val data = ArrayList<Any>()
            for (section in controller.sections) {
                val x = if (controller.isTimeBased()) section.position else section.distance / (if (controller.imperial) 1609.344f else 1000f)
                data.add(listOf(x, section.elevation * (if (controller.imperial) 3.28084f else 1f)))
            }
            val series: SeriesOptions = AreaSeries()
            series.setData(data)
            series.setLineWidth(2)
            val ride: SeriesOptions = LineSeries()
            ride.setData(ArrayList<Any>(controller.points.map { listOf(it.first, it.second) }))
            ride.setYAxis(1)
            controller.rideSeries = ride
            controller.options.setSeries(listOf(series, ride))
            controller.dataLoaded = true
            controller.chartView.setOptions(controller.options)
            controller.refresh()
        }

        /** Plots the sections again, once they changed. */
        fun refresh(controller: ChartController) {
            render(controller)
        }
    }
}
