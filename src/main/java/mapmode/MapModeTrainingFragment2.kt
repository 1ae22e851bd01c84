/*
 * Shows an elevation chart card driven by the activity-scoped training view model. onCreateView
 * inflates the binding and touches the view model; onViewCreated registers observers and then
 * builds the ChartController. Each sections update is copied into sections, mapped to Situation
 * values of distance and slope and passed through ChartMapper with the activity's training mode,
 * while heart rate updates move the chart point.
 */
package mapmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import checksum.UnitFormatter
import com.jalrilia.api.helper.Section
import com.jalrilia.metric.UnitType
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel
import app.ui.binding.ChartCardBinding
import java.util.ArrayList
import app.play.listeners.ChartController

class MapModeTrainingFragment2 : Fragment() {
    /**
     * Scoped to the activity, so every fragment of the same activity that asks for this type
     * shares one instance.
     */
    val viewModel by activityViewModels<MapModeTrainingViewModel>()
    lateinit var binding: ChartCardBinding

    var elevationChart: ChartController? = null
    /**
     * Cleared and refilled on every emission, so it holds only the latest list.
     */
    val sections = ArrayList<Section>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChartCardBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@MapModeTrainingFragment2
        }
        // Creates the shared view model together with the view
        viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.sections.observe(viewLifecycleOwner) { list ->
            sections.clear()
            sections += list

            // Create chart config
            val situations = sections.map { Situation(it.distance, it.slope) }
            // The host activity must be a TrainingActivity, or this cast throws
            // ClassCastException.
            val mode = (activity as TrainingActivity).trainingMode
            val config = ChartMapper.map(situations, mode)
            // Safe calls mean an update is dropped for the chart while elevationChart is null.
            elevationChart?.updateChart(config)
        }
        viewModel.heartRate.observe(viewLifecycleOwner) {
            elevationChart?.updateChartPoint(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {

        }

        val trainingMode = (activity as TrainingActivity).trainingMode

        elevationChart = ChartController(
            chartView = binding.highchartElevation,
            resources = resources,
            trainingMode = trainingMode
        )

        // Units follow the global UnitFormatter setting as read at view creation.
        elevationChart!!.setImperial(UnitFormatter.getInstance().unitType == UnitType.IMPERIAL)
        elevationChart?.setMode(trainingMode.mode)
        super.onViewCreated(view, savedInstanceState)
    }
}
