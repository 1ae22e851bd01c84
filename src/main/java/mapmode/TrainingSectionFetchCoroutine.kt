/*
 * Collects the repository's sections for a content item into the view model's sections LiveData,
 * or logs a warning when the content is null.
 */
package mapmode

import com.jalrilia.content.VideoObject
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel
import logging.AppLogger

internal suspend fun fetchTrainingSection(
    content: VideoObject?,
    viewModel: MapModeTrainingViewModel
) {
    if (content != null) viewModel.repository.fetchSections(content).collect { result ->

        viewModel.sections.postValue(result)
    } else AppLogger.logger.warn("fetchTrainingSection: Empty content param")
}
