/*
 * Rebuilds the training chart on the charts fragment and does nothing if that fragment is not
 * added. In coaching mode it turns a snapshot of the shared coaching intervals into a stepped area
 * series for intensity and a stepped line series for slope, each on its own value axis, with
 * colour zones per interval type. A flag on the chart controller makes the series build only once,
 * and later runs reuse the first two series already in the options. In other modes the shared
 * sections go to a controller that configures and renders itself, except for rowing videos, where
 * the chart container is hidden.
 */
package app.equipment.details

import android.view.View
import app.play.listeners.ChartController
import highcharts.options.AnimationOptions
import highcharts.options.AreaSeries
import chartoptions.ChartOptions
import highcharts.options.ColorZone
import highcharts.options.DateTimeAxis
import highcharts.options.HoverOptions
import chartoptions.LineSeries
import highcharts.options.MarkerOptions2
import highcharts.options.SeriesOptions
import highcharts.options.SeriesStates
import highcharts.options.TitleOptions
import highcharts.options.ValueAxis
import app.tags.HashTag
import com.highsoft.highcharts.core.HIChartView
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.content.VideoSection
import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import app.core.TrainingMode
import app.play.callbacks.FragmentActionClickListener

class PlayChartUpdater(private val fragment: PlayFragment) : Runnable {

	override fun run() {
		if (fragment.trainingMode() === TrainingMode.COACHING) {
			// The loop below runs over this copy, not the shared list.
			val intervals: ArrayList<CoachingInterval> = ArrayList(AgoraEngineWrapper.coachingIntervals)
			val chartFragment: ChartsFragment = fragment.chartFragment
			if (chartFragment.isAdded()) {
				val chartController: ChartController = ChartController(chartFragment.chartView, chartFragment.getResources(), chartFragment.getConfig().trainingMode)
				val options: ChartOptions = chartController.options
				// The controller is marked active and prepared before its options are changed
				// below.
				chartController.active = true
				chartController.prepare()
				// One empty title object is shared by both value axes, which take their visibility
				// from the same boolean resource.
				val titleOptions: TitleOptions = TitleOptions()
				titleOptions.setText("")
				val dateTimeAxis: DateTimeAxis = DateTimeAxis()
				dateTimeAxis.setVisible(false)
				val valueAxis: ValueAxis = ValueAxis()
				valueAxis.setGridLineWidth(0)
				valueAxis.setVisible(chartFragment.getResources().getBoolean(2131034120))
				valueAxis.setTitle(titleOptions)
				val valueAxis2: ValueAxis = ValueAxis()
				valueAxis2.setGridLineWidth(0)
				valueAxis2.setVisible(chartFragment.getResources().getBoolean(2131034120))
				valueAxis2.setTitle(titleOptions)
				// The second axis is on the opposite side and holds the slope series, which
				// selects axis index 1.
				valueAxis2.setOpposite()
				// Drawing is held off while options and data are replaced and is turned back on
				// after the series are set.
				chartFragment.chartView.setWillNotDraw(true)
				options.chart.setType("area")
				options.setXAxis(listOf(dateTimeAxis))
				options.setYAxis(listOf(valueAxis, valueAxis2))
				chartFragment.chartView.setOptions(options)
				chartFragment.chartView.update(options)
				// The zone loop reads the next start time from chartController.intervals, so this
				// list must be assigned before the loop.
				chartController.intervals = intervals
				var areaSeries: SeriesOptions
				var lineSeries: SeriesOptions
				// The first run builds the zones, point lists and series, and later runs take the
				// else branch.
				if (!chartController.dataLoaded) {
					val colorZones: ArrayList<ColorZone> = chartController.zones
					val mutableList: ArrayList<Any> = chartController.areaData
					val mutableList2: ArrayList<Any> = chartController.lineData
					var i: Int = 0
					// Each zone ends at the start of the next interval: for starts 0, 60 and 120,
					// the zones get values 60 and 120, and the last zone has no value.
					for (coachingInterval in intervals) {
						i = i + 1
						val colorZone: ColorZone = ColorZone()
						if (i < chartController.intervals.size) {
							colorZone.setValue(chartController.intervals.get(i).startTime)
						}
						colorZone.setColor(
							when (coachingInterval.intervalType) {
								CoachingInterval.IntervalType.WARM_UP -> HashTag.ofName("98E6EA")
								CoachingInterval.IntervalType.COOL_DOWN -> HashTag.ofName("1893B2")
								CoachingInterval.IntervalType.ACTIVE -> HashTag.ofName("00BEF0")
								CoachingInterval.IntervalType.RECOVERY -> HashTag.ofName("1893B2")
								CoachingInterval.IntervalType.STRETCHING -> HashTag.ofName("00BEF0")
								CoachingInterval.IntervalType.MUSCLE_STREGTHENING -> HashTag.ofName("BBB7B7")
								else -> HashTag.ofName("98E6EA")
							}
						)
						colorZones.add(colorZone)
						// Area points are [startTime, intensity] and line points are [startTime,
						// slope], one of each per interval.
						mutableList.add(
							listOf(
									coachingInterval.startTime,
									coachingInterval.intensity
							)
						)
						mutableList2.add(
							listOf(
									coachingInterval.startTime,
									coachingInterval.slope
							)
						)
					}
					// Both series share these states, so hover highlighting is off for both of
					// them.
					val seriesStates: SeriesStates = SeriesStates()
					seriesStates.setHover(HoverOptions())
					seriesStates.hover.setEnabled(false)
					val animationOptions: AnimationOptions = AnimationOptions()
					animationOptions.setDuration()
					areaSeries = AreaSeries()
					areaSeries.setAnimation(animationOptions)
					areaSeries.setData(mutableList)
					areaSeries.setZoneAxis()
					areaSeries.setZones(colorZones)
					areaSeries.setLineWidth(0)
					areaSeries.setStep()
					// Intensity is on axis 0 and slope is on axis 1, matching the axes built
					// above.
					areaSeries.setYAxis(0)
					areaSeries.setStates(seriesStates)
					val markerOptions: MarkerOptions2 = MarkerOptions2()
					markerOptions.setEnabled(false)
					areaSeries.setMarker(markerOptions)
					lineSeries = LineSeries()
					lineSeries.setAnimation(animationOptions)
					lineSeries.setData(mutableList2)
					lineSeries.setLineWidth(2)
					lineSeries.setStep()
					lineSeries.setYAxis(1)
					lineSeries.setColor(HashTag.ofName("F28DB5"))
					lineSeries.setStates(seriesStates)
					val markerOptions2: MarkerOptions2 = MarkerOptions2()
					markerOptions2.setEnabled(false)
					lineSeries.setMarker(markerOptions2)
					val hiChartView: HIChartView = chartController.chartView
					// The axis ranges and series are set on the options the chart view currently
					// holds.
					val options2: ChartOptions = hiChartView.getOptions()
					// Axis ranges span the interval extremes. With no intervals, the ranges are
					// left unset.
					if (chartController.intervals.isNotEmpty()) {
						options2.yAxis[0].setMin(chartController.intervals.minByOrNull { it.intensity }!!.intensity)
						options2.yAxis[0].setMax(chartController.intervals.maxByOrNull { it.intensity }!!.intensity)
						options2.yAxis[1].setMin(chartController.intervals.minByOrNull { it.slope }!!.slope)
						options2.yAxis[1].setMax(chartController.intervals.maxByOrNull { it.slope }!!.slope)
					}
					options2.setSeries(listOf(areaSeries, lineSeries))
					// The flag is always false here, so flipping it sets it to true and later runs
					// skip the rebuild.
					chartController.dataLoaded = !chartController.dataLoaded
					if (hiChartView.willNotDraw()) {
						hiChartView.setWillNotDraw(false)
					}
					hiChartView.update(hiChartView.getOptions())
				} else {
					val animationOptions: AnimationOptions = AnimationOptions()
					animationOptions.setDuration()
					// Series are taken by index, relying on the area-then-line order set when the
					// data was first loaded.
					areaSeries = options.series.get(0)
					areaSeries.setData(chartController.areaData)
					areaSeries.setZones(chartController.zones)
					areaSeries.setAnimation(animationOptions)
					lineSeries = options.series.get(1)
					lineSeries.setData(chartController.areaData)
					lineSeries.setAnimation(animationOptions)
				}
				// The controller is stored on the fragment for later use, and the coaching header
				// and legend are shown.
				chartFragment.chartHolder = chartController
				chartFragment.binding.coachingHeader.setVisibility(View.VISIBLE)
				chartFragment.binding.coachingLegend.setVisibility(View.VISIBLE)
				
				// The listener is attached only when the binding has an action button.
				chartFragment.binding.actionButton?.setOnClickListener(FragmentActionClickListener(chartFragment, 0))
				chartFragment.updateButtonVisibility()
			}
		} else {
			// Non-coaching modes chart a copy of the shared sections.
			val chartData: ArrayList<Section> = ArrayList(AgoraEngineWrapper.sections)
			val chartFragment2: ChartsFragment = fragment.chartFragment
			if (chartFragment2.isAdded()) {
				// Rowing is detected only when the video is a VideoSection whose sport is exactly
				// "rowing".
				val isRowing: Boolean = fragment.video is VideoSection && fragment.video.sport == "rowing"
				chartFragment2.rowingMode = isRowing
				if (!isRowing) {
					val chartController2: ChartController = ChartController(chartFragment2.chartView, chartFragment2.getResources(), chartFragment2.getMode())
					chartController2.sections = (chartData)
					chartController2.active = true
					chartController2.configure(chartFragment2.getMode().value)
					ChartController.render(chartController2)
					chartFragment2.chartHolder = chartController2
					
					chartFragment2.binding.actionButton?.setOnClickListener(FragmentActionClickListener(chartFragment2, 0))
					chartFragment2.updateButtonVisibility()
					// Returning here keeps the chart container visible, so only the rowing path
					// reaches the line that hides it.
					return
				}
				chartFragment2.binding.chartContainer.setVisibility(View.GONE)
			}
		}
	}
}
