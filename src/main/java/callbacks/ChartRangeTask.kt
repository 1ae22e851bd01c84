package callbacks

import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment

/** Shows the window [xMin, xMax] of the charts panel's chart (posted on the UI thread). */
class ChartRangeTask(val fragment: ChartsFragment, val xMin: Float, val xMax: Float) : Runnable {
    override fun run() {
        fragment.chartHolder?.setRange(xMin, xMax)
    }
}
