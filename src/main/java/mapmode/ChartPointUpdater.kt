/*
 * Adds a sample for the current distance and heart rate to the fragment's elevation chart when
 * invoked, and does nothing while elevationChart is null. A missing distance, heart rate or
 * cadence value reads as zero.
 */
package mapmode

import checksum.UnitFormatter

class ChartPointUpdater(private val viewModel: MapModeTrainingFragment) : Function1<Int?, Unit> {
    override fun invoke(p1: Int?) {
        val fragment = viewModel
        val chart = fragment.elevationChart
        if (chart != null) {
            val distanceValue: Float = fragment.getViewModel().distance.value ?: 0f
            val heartRate: Int = fragment.getViewModel().heartRate.value ?: 0
            val cadence: Int = fragment.getViewModel().cadence.value ?: 0
            val fresh = chart.resetPending
            val zeroY = 0

            val series = chart.series
            // resetPending marks a fresh chart, so one point built from zeroY goes to series first
            // and the flag is cleared so this happens once per reset.
            if (fresh) {
                val initPoint = Z9.h_2()
                initPoint.f(zeroY)
                initPoint.g(zeroY)
                series.c(initPoint)
                chart.resetPending = false
            }

            val x: Float = UnitFormatter.getInstance().convertDistance(distanceValue)

            val point = Z9.h_2()
            point.f(x)
            point.g(heartRate)
            point.e(Z9.q_2())

            val marker = point.f
            marker.d(true)
            marker.f()
            marker.e()

            val point2 = Z9.h_2()
            point2.f(x)
            point2.g(heartRate)

            val pointArray = arrayOf<Any>(
                arrayListOf<Any>(x, zeroY),
                point
            )
            val list = arrayListOf<Any>(*pointArray)
            chart.chart.h(list)

            // point2 is appended to the existing data list, or a new one-element list is set when
            // there is none.
            val data = series.d
            if (data != null) {
                data.add(point2)
            } else {
                series.h(arrayListOf(point2))
            }
        }
    }
}
