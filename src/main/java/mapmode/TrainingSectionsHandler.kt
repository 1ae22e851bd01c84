/*
 * Appends each received section to the fragment's sections list and ignores null or empty lists.
 * When the fragment has an activity, it gives that list to the elevation chart, refreshes the
 * chart through ChartController and hides the chart title.
 */
package mapmode

import timber.log.Timber
import app.play.listeners.ChartController
import com.jalrilia.api.helper.Section

class TrainingSectionsHandler(private val viewModel: MapModeTrainingFragment) : Function1<List<Section>?, Unit> {
    override fun invoke(list: List<Section>?) {
        if (list != null && list.isNotEmpty()) {
            Timber.d("list training sections: $list")
            val fragment = viewModel
            // Sections are appended rather than replaced, so repeated calls add up.
            for (section in list) {
                fragment.sections.add(section)
            }
            if (fragment.activity != null) {
                val chart = fragment.elevationChart
                if (chart != null) {
                    chart.sections = fragment.sections
                }
                val chart2 = fragment.elevationChart
                if (chart2 != null) {
                    ChartController.refresh(chart2)
                }
                val binding = fragment.binding
                // 8 is View.GONE.
                binding.chartTitle.visibility = 8
            }
        }
    }
}
