package app.showall.filter

import app.Descriptor
import app.ResourcePaginated
import app.toTrainingState
import com.jalrilia.showall.ShowAllViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

/**
 * The show-all list of a browse section that has no paged source (a content-type chip or a "See all" on the
 * browse screen): the list the section loads (com.jalrilia.browse's loaders), for the list's sport and
 * content, as one page of trainings.
 */
internal fun loadBrowseSection(viewModel: ShowAllViewModel, state: ShowAllScreenState) = PaginatedContentFlow(run {
    val sport = state.currentSport
    val content = state.currentMode ?: JalriliaContent.DEFAULT
    val equipment = viewModel.sessionRepository.getCurrentProfile()
    val videos = viewModel.videoRepository
    when (state.contentCategory) {
        JalriliaContentCategory.TOP_10 -> videos.fetchTop10Paginated(sport, content)
        JalriliaContentCategory.POPULAR -> videos.fetchPopularPaginated(sport, content)
        JalriliaContentCategory.RECOMMENDED -> videos.fetchRecommendedPaginated(sport, content, equipment)
        JalriliaContentCategory.CONTENT_OF_THE_WEEK -> videos.fetchContentOfTheWeekPaginated(sport, content, equipment)
        JalriliaContentCategory.FOR_EQUIPMENT -> videos.fetchPopularEquipmentPaginated(sport, content,
            viewModel.sessionRepository.run { profileRepo.getById(preferences.getLong("currentProfileId", -1L)) }?.modelId)
        JalriliaContentCategory.FOLLOWING -> viewModel.workoutRepository.fetchFollowingPaginated(sport, content, ResourcePaginated())
        JalriliaContentCategory.JALRILIA_SELECTION -> viewModel.workoutRepository.selectionFlow(Int.MAX_VALUE, sport, content)
        JalriliaContentCategory.MY_CONTENT -> viewModel.introRepository.fetchSportFlow(sport, ResourcePaginated())
        else -> emptyFlow()
    }.map { value -> ((value as? ResourcePaginated<*>)?.data ?: value as? List<*>).orEmpty().filterIsInstance<Descriptor>().map { it.toTrainingState() } }
})
