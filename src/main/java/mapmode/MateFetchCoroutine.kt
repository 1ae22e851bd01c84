package mapmode

import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel
import equipment.EquipmentManager
import kotlinx.coroutines.withContext

class MateFetchCoroutine(private val viewModel: MapModeTrainingViewModel) {

    suspend fun run() {
        val type = EquipmentManager.getInstance().findCurrentEntry().equipmentType
        // Equipment model name passed along with the mate request
        val model = when (type) {
            "TYPE_HOME_TRAINER" -> "home_trainer"
            "TYPE_TREADMILL" -> "treadmill"
            "TYPE_ELLIPTICAL" -> "elliptical"
            "TYPE_ROWING_MACHINE" -> "rowing_machine"
            "TYPE_BIKE" -> "exercise_bike"
            else -> ""
        }

        // Runs only when video data is present; pendingAction must then be set, or the !! throws.
        viewModel.videoData.value?.let { video ->
            val playData = viewModel.pendingAction.value!!
            // The list load runs on Dispatchers.IO; the title check below waits until it has finished.
            withContext(Dispatchers.IO) {
                MateListLoader(viewModel, video, playData.playMode, model).load()
            }
        }

        Timber.d("mate string : " + viewModel.title)

        // MateListLoader stores the mate JSON in title, and details are requested only when title
        // is non-null.
        if (viewModel.title != null) {
            viewModel.loadMatesDetails()
        }
    }
}
