/*
 * Fetches mate details for the view model's current range through MateRangeFetcher, converts each
 * entry with toActivity and passes the list to Contributors.update.
 */
package mapmode

import timber.log.Timber
import app.play.listeners.Contributors
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MateDetailsLoader(private val viewModel: MapModeTrainingViewModel) {

    suspend fun load() {
        try {
            // Only the fetch runs on Dispatchers.IO; conversion and Contributors.update run after it
            // returns.
            withContext(Dispatchers.IO) {
                val fetcher = MateRangeFetcher(viewModel)
                fetcher.load()
            }
            val list = ArrayList<Any?>()
            for (mateDetails in viewModel.listMatesDetails) {
                list.add(mateDetails.toActivity())
            }
            Contributors.update(list)
        } catch (e: Exception) {
            // Any failure is logged and not rethrown, so Contributors is left unchanged and the
            // caller carries on.
            Timber.e(e, "error get mates details remote activity $e")
        }
    }
}
