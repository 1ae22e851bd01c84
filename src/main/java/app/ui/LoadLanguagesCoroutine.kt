/*
 * Loads group languages for the filter screen and publishes them to the view model's state. It
 * picks a source by whether the repository's groupLangs is empty, casts each emission to a list,
 * turns any upstream exception into an error report, and collects the results with
 * LanguagesCollector.
 */
package app.ui

import app.discovery.CoachingLanguagesLoader
import app.discovery.GroupLangsLambda
import app.discovery.VideoRepository
import com.jalrilia.compose.FilterLanguageViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import com.jalrilia.common.GroupLang

class LoadLanguagesCoroutine(private val viewModel: FilterLanguageViewModel) {

    suspend fun load() {
        val videoRepository: VideoRepository = viewModel.videoRepository

        // Uses the group languages already held by the repository when there are any
        flow<Any?> { if (!videoRepository.groupLangs.isEmpty()) GroupLangsLambda(videoRepository)(this) else CoachingLanguagesLoader(
            videoRepository
        ).load(this) }
            .map { it as List<GroupLang> }
            .catch { t ->
                val errorHandler = LoadLanguagesErrorHandler(viewModel)
                // error is lateinit and must be set before report runs; a failed cast in map is
                // upstream of catch and also lands here.
                errorHandler.error = t
                errorHandler.report()
            }
            .collect(LanguagesCollector(viewModel))
    }
}
