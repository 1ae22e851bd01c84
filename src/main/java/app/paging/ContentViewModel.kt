package app.paging

import androidx.lifecycle.ViewModel
import app.ApplicationPaddingState
import app.Descriptor
import app.ResourcePaginated
import app.toTrainingState
import app.core.AppConfig
import app.devicedata.ErrorMessages
import app.devicedata.UiMessage
import app.filter.ui.FilterKey
import app.settings.ApplicationPaddingDataStore
import app.settings.ApplicationStateHandler
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.common.Sort
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.CoachingObject
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.Workout
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterCheckBox
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterRadioBox
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Base for content screens: keeps the screen state and forwards UI messages to the application
 * state handler.
 */
abstract class ContentViewModel(
    val jalriliaContext: AppConfig,
    private val applicationStateHandler: ApplicationStateHandler
) : ViewModel() {
    lateinit var paddingDataStore: ApplicationPaddingDataStore

    companion object {
        fun buildPaginated(
            filterStateMap: Map<Filter, List<FilterOptionState<*>>>,
            showAllResource: Resource<*>,
            useDefaultShowAll: Boolean
        ): ResourcePaginated<Any> {
            Timber.tag("BuildPaginated")
            Timber.d("FilterStateMap is $filterStateMap")
            // With useDefaultShowAll and a successful show-all result, that result is reused one
            // page further on (page 2 becomes 3), and the filters are not read.
            if (useDefaultShowAll && showAllResource is Resource.SuccessState<*>) {
                // Null data falls through, and the result is built from the filters instead.
                val resource = showAllResource.data as ResourcePaginated<Any>?
                if (resource != null) {
                    return resource.copy(currentPage = resource.currentPage + 1)
                }
            }
            var sort: Sort? = null
            // The sort comes from the selected option of the sort filter, if any
            val sortEntry = filterStateMap.entries.firstOrNull { it.key.jalriliaFilter == FilterKey.SORT }
            // Only radio or checkbox sort filters are read. Any other filter kind leaves sort
            // null.
            if (sortEntry != null && (sortEntry.key is FilterRadioBox || sortEntry.key is FilterCheckBox)) {
                // The first option whose state is exactly true wins. Any later checked options are
                // ignored.
                val selectedState = sortEntry.value.firstOrNull { it.state is Boolean && it.state == true }
                if (selectedState != null) {
                    val option = sortEntry.key.options.firstOrNull { it.id == selectedState.optionUid }
                    val optionValue = option?.meta
                    // `is Sort?` also matches null, so an option without a value leaves sort null.
                    if (optionValue is Sort?) {
                        sort = optionValue
                    }
                }
            }
            // The result always starts with no data, and sort is null when no sort option is
            // selected.
            return ResourcePaginated(sort = sort, filters = filterStateMap, data = emptyList())
        }


        /**
         * The request for the page after [resource]'s, or for the first page when [reset] is set
         * (the same rule as [buildPaginated], whose flag says the opposite).
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> paginate(
            filterStateMap: Map<Filter, List<FilterOptionState<*>>>,
            resource: UiState<*>,
            reset: Boolean
        ): ResourcePaginated<T> = buildPaginated(filterStateMap, resource as Resource<*>, !reset) as ResourcePaginated<T>

        /**
         * The rail of a browse section from the sport's videos, workouts and map modes: the source
         * of the current content (workouts for WORKOUT, map modes for MAPMODE, else the videos),
         * each emitted list or page mapped to training states.
         */
        fun combineContent(
            sport: JalriliaSport?,
            content: JalriliaContent,
            videos: Flow<*>,
            workouts: Flow<*>,
            modes: Flow<*>
        ): Flow<Resource<List<TrainingState>>> {
            val source = when (content) {
                JalriliaContent.WORKOUT -> workouts
                JalriliaContent.MAPMODE -> modes
                else -> videos
            }
            return source.map { value ->
                val items = (value as? ResourcePaginated<*>)?.data ?: value as? List<*>
                Resource.SuccessState(items.orEmpty().filterIsInstance<Descriptor>().map { it.toTrainingState() })
            }
        }

        /** The newest rail: the sport's new videos, or its new workouts for WORKOUT content. */
        fun combineNewest(
            sport: JalriliaSport?,
            content: JalriliaContent,
            videoFlow: Flow<*>,
            trainingFlow: Flow<*>,
            friendsFlow: Flow<*>?
        ): Flow<Resource<List<TrainingState>>> =
            combineContent(sport, content, videoFlow, trainingFlow, friendsFlow ?: emptyFlow<Nothing>())

        /**
         * Maps the paginated flow of the current content to a flow of training states,
         * falling back to the scenic flow, or to an empty flow when there is none.
         */
        fun contentFlow(
            sport: JalriliaSport?,
            currentContent: JalriliaContent,
            scenicFlow: Flow<ResourcePaginated<ScenicObject>>?,
            coachingFlow: Flow<ResourcePaginated<CoachingObject>>?,
            workoutFlow: Flow<ResourcePaginated<Workout>>?,
            mapModeFlow: Flow<ResourcePaginated<MapModeObject>>? = null
        ): Flow<Resource<List<TrainingState>>> {
            // Branch order sets priority. A content type whose own flow is null falls through to
            // the scenic flow.
            return when {
                currentContent == JalriliaContent.WORKOUT && workoutFlow != null -> {
                    workoutFlow.map { p ->
                        Resource.SuccessState(p.data.map { it.toContentState() })
                    }
                }

                currentContent == JalriliaContent.MAPMODE && mapModeFlow != null -> {
                    mapModeFlow.map { p ->
                        Resource.SuccessState(p.data.map { it.toContentState() })
                    }
                }

                currentContent == JalriliaContent.COACHING && coachingFlow != null -> {
                    coachingFlow.map { p ->
                        Resource.SuccessState(p.data.map { it.toTrainingState() })
                    }
                }

                scenicFlow != null -> {
                    scenicFlow.map { p ->
                        Resource.SuccessState(p.data.map { it.toTrainingState() })
                    }
                }

                else -> emptyFlow()
            }
        }
    }

    val applicationState = applicationStateHandler.stateFlow

    /** The app configuration, as the screens read it. */
    val appConfig: AppConfig get() = jalriliaContext

    protected val mutableNavigationState = MutableStateFlow(ScreenState())
    val navigationState = mutableNavigationState.asStateFlow()

    /**
     * The backing MutableStateFlow is not kept, so this always reads false.
     */
    open val loading: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

    /**
     * Likewise never written, so it always reads (0, 0).
     */
    val paddingState = MutableStateFlow(ApplicationPaddingState(0, 0)).asStateFlow()

    open fun showMessage(message: UiMessage) {
        applicationStateHandler.setPendingRequest(message)
    }

    /** Logs [error] and shows this text to the user as an error message. */
    fun String.logAndEmit(error: Throwable) {
        Timber.e(error)
        showMessage(ErrorMessages.error(this))
    }
}
