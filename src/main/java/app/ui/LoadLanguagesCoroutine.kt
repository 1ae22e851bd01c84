package app.ui

import app.discovery.CoachingLanguagesLoader
import app.discovery.GroupLangsLambda
import app.discovery.VideoRepository
import com.jalrilia.compose.FilterLanguageViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class LoadLanguagesCoroutine(private val viewModel: FilterLanguageViewModel) {

    suspend fun load() {
        val videoRepository: VideoRepository = viewModel.videoRepository

        // Uses the group languages already held by the repository when there are any
        flow(if (!videoRepository.groupLangs.isEmpty()) GroupLangsLambda(videoRepository) else CoachingLanguagesLoader(
            videoRepository
        ))
            .catch { t ->
                val errorHandler = LoadLanguagesErrorHandler(viewModel)
                errorHandler.error = t
                errorHandler.report()
            }
            .collect(LanguagesCollector(viewModel))
    }
}
