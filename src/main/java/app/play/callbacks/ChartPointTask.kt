/*
 * Runnable that adds one (x, y) point to the fragment's chart, skipped when chartHolder is null.
 */
package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment

class ChartPointTask(val fragment: ChartsFragment, val x: Float, val y: Float) : Runnable {
    override fun run() {
        val chart = fragment.chartHolder
        chart?.addPoint(x, y)
    }
}
