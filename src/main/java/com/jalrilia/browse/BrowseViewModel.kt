/*
 * Backs the browse screen by holding one Resource state per section, each starting at IdleState,
 * and filling them from coroutines in viewModelScope. loadBrowseContent passes the current content
 * and sport to every section's loader at once. launchFlowInto turns any flow into writes on a
 * section's state: values, wrapped as success when needed, or a final error. The class also holds
 * fixed option lists and the user's chosen category and filters, which applyFilter sets in that
 * order. resetSectionStates returns most sections to idle before a new load.
 */
package com.jalrilia.browse

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import androidx.datastore.core.DataStore
import app.discovery.VideoRepository
import app.feed.UserRepository
import app.filter.ui.CountryOption
import app.filter.ui.FilterFactory
import app.filter.ui.LandscapeOption
import app.paging.BottomSheetViewModel
import app.playlist.PlaylistRepository
import app.media.UnitPreferences
import app.resources.SettingsRepository
import app.sensor.CurrentProfileStore
import app.settings.ApplicationStateHandler
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import screen.ApplicationSettings
import jalsatix.WorkoutRepository
import equipment.EquipmentManager
import favorite.FavoriteRepository
import catalog.maps.MapRepository
import app.ui.model.BrowseMapper
import app.ui.theme.AppTheme
import kotlinx.collections.immutable.toImmutableList
import com.jalrilia.R
import com.jalrilia.Resource
import com.jalrilia.SceneryType
import com.jalrilia.filter.BaseFilterOption
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.metric.UnitType
import com.jalrilia.profile.activities.objectif.BraleLioInput
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class BrowseViewModel(
    jalriliaContext: AppConfig,
    private val applicationStateHandler: ApplicationStateHandler,
    private val filterRepository: FilterFactory,
    val videoRepository: VideoRepository,
    val workoutRepository: WorkoutRepository,
    val mapModeRepository: MapRepository,
    val contentDataSource: UserRepository,
    val sessionRepository: PlaylistRepository,
    favoriteRepository: FavoriteRepository,
    browseMapper: BrowseMapper,
    appTheme: AppTheme,
    val settings: SettingsRepository,
    val profilePreferences: CurrentProfileStore,
    private val settingsDataStore: DataStore<ApplicationSettings>,
    profileRepository: UnitPreferences,
    val sharedPreferences: SharedPreferences,
    val profileManager: EquipmentManager,
) : BottomSheetViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Keeps the enum's entry order and drops MULTIPLAYER and EVENT; built once per view model.
     */
    private val allowedContents =
        JalriliaContent.entries.filter { it != JalriliaContent.MULTIPLAYER && it != JalriliaContent.EVENT }.toImmutableList()
    /**
     * ALL is left out because elsewhere it stands for no sport chosen (see shouldShowSportBanner).
     */
    private val allowedSports = JalriliaSport.entries.filter { it != JalriliaSport.ALL }.toImmutableList()

    /**
     * Read once at construction, so a later change of units does not reach this field.
     */
    val unitType: UnitType = profileRepository.loadUnitType()
    /**
     * A fixed list exposed as a StateFlow that nothing in this class replaces; each option carries
     * a number, a label, an icon and a lowercase key.
     */
    val regionFilters: StateFlow<List<CountryOption>> = MutableStateFlow(
        listOf(
            CountryOption(4662, R.string.label_country_latin, R.drawable.ic_region_latin_icon, "latin"),
            CountryOption(4667, R.string.label_country_benelux, R.drawable.ic_region_benelux_icon, "benelux"),
            CountryOption(4660, R.string.label_country_canada, R.drawable.ic_region_canada_flag, "canada"),
            CountryOption(4665, R.string.label_country_china, R.drawable.ic_region_china_flag, "china"),
            CountryOption(4664, R.string.label_country_espagna, R.drawable.ic_region_spain_flag, "spain"),
            CountryOption(4657, R.string.label_country_france, R.drawable.ic_region_france_flag, "france"),
            CountryOption(4666, R.string.label_country_germany, R.drawable.ic_region_germany_flag, "germany"),
            CountryOption(4663, R.string.label_country_japan, R.drawable.ic_region_japan_flag, "japan"),
            CountryOption(4661, R.string.label_country_oceania, R.drawable.ic_region_oceania_icon, "oceania"),
            CountryOption(7392, R.string.label_country_poland, R.drawable.ic_region_poland_flag, "poland"),
            CountryOption(4658, R.string.label_country_uk, R.drawable.ic_region_uk_flag, "uk"),
            CountryOption(4659, R.string.label_country_usa, R.drawable.ic_region_usa_flag, "usa"),
            CountryOption(4668, R.string.label_country_scandinavia, R.drawable.ic_region_scandinavian_icon, "scandinavia"),
            CountryOption(19, R.string.label_country_vietnam, R.drawable.ic_region_vietnam_flag, "vietnam"),
        )
    ).asStateFlow()

    /**
     * The theme's sport options, read once at construction.
     */
    val sportFlow = MutableStateFlow(appTheme.sportOptions()).asStateFlow()

    /** The sceneries, keyed like the tag filter's options (see [buildOrientationFilters]). */
    val landscapes: StateFlow<List<LandscapeOption>> = MutableStateFlow(
        SceneryType.entries.map { LandscapeOption(it.ordinal + 1, it.titleRes, it.iconRes, it.name.lowercase()) }
    ).asStateFlow()
    /**
     * Built once here, while buildFilterSelection builds a fresh duration filter on each call and
     * matches its options by key.
     */
    val filterFlow = MutableStateFlow(FilterFactory.createDurationFilter()).asStateFlow()

    /**
     * Each section pairs a public MutableStateFlow, written by its loader, with a read-only view
     * for the screen.
     */
    val burnCaloriesState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val burnCaloriesFlow: StateFlow<Resource<Any?>> = burnCaloriesState.asStateFlow()
    /** The content of the week, loaded into the burn-calories state (see loadContentOfTheWeek). */
    val contentOfTheWeek: StateFlow<Resource<Any?>> get() = burnCaloriesFlow
    val cardioState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val cardioFlow: StateFlow<Resource<Any?>> = cardioState.asStateFlow()
    val enduranceState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val enduranceFlow: StateFlow<Resource<Any?>> = enduranceState.asStateFlow()
    val strengthState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val strengthFlow: StateFlow<Resource<Any?>> = strengthState.asStateFlow()
    val performState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val performFlow: StateFlow<Resource<Any?>> = performState.asStateFlow()
    val newestState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val newestFlow: StateFlow<Resource<Any?>> = newestState.asStateFlow()
    val top10State = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val top10Flow: StateFlow<Resource<Any?>> = top10State.asStateFlow()
    val popularState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val popularFlow: StateFlow<Resource<Any?>> = popularState.asStateFlow()
    val burnFilterState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val burnFilterFlow: StateFlow<Resource<Any?>> = burnFilterState.asStateFlow()
    val cardioFilterState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val cardioFilterFlow: StateFlow<Resource<Any?>> = cardioFilterState.asStateFlow()
    val enduranceFilterState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val enduranceFilterFlow: StateFlow<Resource<Any?>> = enduranceFilterState.asStateFlow()
    val strengthFilterState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val strengthFilterFlow: StateFlow<Resource<Any?>> = strengthFilterState.asStateFlow()
    val performFilterState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val performFilterFlow: StateFlow<Resource<Any?>> = performFilterState.asStateFlow()
    val coachesState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val coachesFlow: StateFlow<Resource<Any?>> = coachesState.asStateFlow()
    val playlistsState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val playlistsFlow: StateFlow<Resource<Any?>> = playlistsState.asStateFlow()
    val myContentState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val myContentFlow: StateFlow<Resource<Any?>> = myContentState.asStateFlow()
    val followingState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val followingFlow: StateFlow<Resource<Any?>> = followingState.asStateFlow()
    val lastTrainedState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val lastTrainedFlow: StateFlow<Resource<Any?>> = lastTrainedState.asStateFlow()
    val recommendedState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val recommendedFlow: StateFlow<Resource<Any?>> = recommendedState.asStateFlow()
    /**
     * Not cleared by resetSectionStates, so its last data survives a reset.
     */
    val allContentState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val allContentFlow: StateFlow<Resource<Any?>> = allContentState.asStateFlow()
    /**
     * These three have no read-only view, and resetSectionStates does not clear them.
     */
    val forEquipmentState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val playlistsOfCoachesState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    val jalriliaSelectionState = MutableStateFlow<Resource<Any?>>(Resource.IdleState)
    /**
     * Starts from the no-argument defaults until a value is assigned.
     */
    val mutableChallengeInput = MutableStateFlow(BraleLioInput())
    /**
     * Read-only view of the challenge input for the screen.
     */
    val challengeInput: StateFlow<BraleLioInput> = mutableChallengeInput.asStateFlow()

    /** The free-ride challenge as its form last set it. */
    fun updateChallenge(input: BraleLioInput) {
        // Replaces the whole input; as a StateFlow, collectors see it only if it differs from the
        // current value.
        mutableChallengeInput.value = input
    }

    /**
     * Read once at construction; resolveTitle prefers this entity's name over the profile's.
     */
    var sportSettings: EquipmentEntity? = profilePreferences.getCurrentProfile()
    /**
     * Looked up by the id stored under "currentProfileId", with -1 passed when none is stored.
     */
    var contentSettings: JalriliaProfile? = profilePreferences.profileRepo.getById(
        profilePreferences.preferences.getLong("currentProfileId", -1L)
    )
    /**
     * Stays false until the settings store first emits in init.
     */
    private var newInterfaceEnabled: Boolean = false

    /**
     * Covers all nineteen section states but not the challenge input.
     */
    fun resetSectionStates() {
        // After this, a later launchFlowInto on any of these targets leaves it at IdleState until
        // the first value, since none holds success data.
        burnCaloriesState.value = Resource.IdleState
        cardioState.value = Resource.IdleState
        enduranceState.value = Resource.IdleState
        strengthState.value = Resource.IdleState
        performState.value = Resource.IdleState
        newestState.value = Resource.IdleState
        top10State.value = Resource.IdleState
        popularState.value = Resource.IdleState
        coachesState.value = Resource.IdleState
        playlistsState.value = Resource.IdleState
        myContentState.value = Resource.IdleState
        followingState.value = Resource.IdleState
        lastTrainedState.value = Resource.IdleState
        recommendedState.value = Resource.IdleState
        burnFilterState.value = Resource.IdleState
        cardioFilterState.value = Resource.IdleState
        enduranceFilterState.value = Resource.IdleState
        strengthFilterState.value = Resource.IdleState
        performFilterState.value = Resource.IdleState
    }

    init {
        // Collects for the view model's whole lifetime, and each settings emission overwrites the
        // flag.
        viewModelScope.launch {
            settingsDataStore.data.collect { value ->
                newInterfaceEnabled = value.display.getNewInterface().isEnabled()
            }
        }
    }

    /**
     * True only on TV, with "showNewInterface" set in the shared preferences (false when absent),
     * and for a non-free account; the app state is read fresh on each call.
     */
    fun shouldShowNewInterface(): Boolean {
        return jalriliaContext.isTv && sharedPreferences.getBoolean("showNewInterface", false) &&
            !applicationStateHandler.stateFlow.value.userContext.isFreeAccount()
    }

    /**
     * Each call starts its own collector in viewModelScope. An upstream error is written to the
     * target as ErrorState, and collection ends there. A value that is no state (a loader's list)
     * is written as its success.
     */
    fun launchFlowInto(
        snapshotFlow: Flow<*>,
        resultFlow: MutableStateFlow<Resource<Any?>>,
    ) {
        viewModelScope.launch {
            // Falls back to idle before collecting unless the target already holds non-empty data
            snapshotFlow.onStart {
                val currentValue = resultFlow.value
                // Example: a SuccessState whose data Resource.isNullOrEmpty reports as null or
                // empty, such as an empty list, is reset to IdleState. A SuccessState holding
                // items is kept, so the screen keeps showing them while the new flow starts. Any
                // other state, such as an earlier ErrorState, becomes IdleState.
                if (currentValue is Resource.SuccessState) {
                    if (Resource.isNullOrEmpty(currentValue.data)) {
                        resultFlow.value = Resource.IdleState
                    }
                } else {
                    resultFlow.value = Resource.IdleState
                }
            }.catch { error ->
                resultFlow.value = Resource.ErrorState(error)
            }.collect { value ->
                resultFlow.value = value as? Resource<Any?> ?: Resource.SuccessState(value)
            }
        }
    }

    /**
     * Starts a separate coroutine for each section, so the sections load in parallel and finish in
     * any order. Nothing here cancels coroutines from an earlier call, so two calls can both write
     * the same state.
     */
    fun loadBrowseContent(
        jalriliaContent: JalriliaContent,
        jalriliaSport: JalriliaSport,
    ) {
        // The five goal categories, each paired with the filter state its loader writes; one
        // coroutine is launched per pair below.
        val filterTypes = listOf(
            Pair(
                JalriliaContentCategory.BURN_CALORIES,
                burnFilterState
            ),
            Pair(
                JalriliaContentCategory.IMPROVE_MY_CARDIO,
                cardioFilterState
            ),
            Pair(
                JalriliaContentCategory.IMPROVE_MY_ENDURANCE,
                enduranceFilterState
            ),
            Pair(
                JalriliaContentCategory.IMPROVE_MY_STRENGTH,
                strengthFilterState
            ),
            Pair(JalriliaContentCategory.PERFORM, performFilterState)
        )
        for (filterType in filterTypes) {
            viewModelScope.launch {
                // Built and invoked at once inside the coroutine, with the category, sport,
                // content and target state; the sport comes before the content here.
                ThemeTrainingStatesLambda(
                    this@BrowseViewModel,
                    filterType.first,
                    jalriliaSport,
                    jalriliaContent,
                    filterType.second
                )()
            }
        }
        // These loaders take the sport first and the content second.
        viewModelScope.launch { loadTop10Content(jalriliaSport, jalriliaContent) }
        viewModelScope.launch { loadPopularContent(jalriliaSport, jalriliaContent) }
        viewModelScope.launch { loadAllContent(jalriliaSport, jalriliaContent) }
        viewModelScope.launch { loadLastTrainedContent(jalriliaSport, jalriliaContent) }
        viewModelScope.launch { loadContentOfTheWeek(jalriliaSport, jalriliaContent) }
        viewModelScope.launch { loadForEquipmentContent(jalriliaSport, jalriliaContent) }
        viewModelScope.launch { loadRecommendedContent(jalriliaSport, jalriliaContent) }
        viewModelScope.launch { loadPlaylistsContent(jalriliaSport, jalriliaContent) }
        viewModelScope.launch { CoachesLambda(this@BrowseViewModel, jalriliaSport, jalriliaContent)() }
        viewModelScope.launch {
            // This section gets only the sport, not the content.
            PlaylistsOfCoachesLambda(this@BrowseViewModel, jalriliaSport)()
        }
        viewModelScope.launch { MyContentLambda(this@BrowseViewModel, jalriliaSport, jalriliaContent)() }
        viewModelScope.launch {
            JalriliaSelectionLambda(this@BrowseViewModel, jalriliaSport, jalriliaContent)()
        }
        viewModelScope.launch { NewestLambda(this@BrowseViewModel, jalriliaSport, jalriliaContent)() }
        // Last of the launches, but it runs in parallel with the rest, so it need not finish last.
        viewModelScope.launch { loadFollowingContent(jalriliaSport, jalriliaContent) }
    }

    /** The app's configuration, as the browse screen's sections read it. */
    val appState: AppConfig get() = jalriliaContext

    /** The category picked on the browse screen, stored before its see-all list opens. */
    val selectedCategory = MutableStateFlow<JalriliaContentCategory?>(null)

    /** The filter selection picked on the browse screen (see [buildFilterSelection]). */
    val selectedFilters = MutableStateFlow<Map<Filter, List<FilterOptionState<*>>>>(emptyMap())

    /**
     * Overwrites any earlier choice; collectors see it only if it differs from the current one.
     */
    fun selectCategory(category: JalriliaContentCategory) {
        selectedCategory.value = category
    }

    /** An availability option: its see-all list is the availability category's, under the option (as FilterAvailabilityHandler opens it). */
    fun applyFilter(filter: BaseFilterOption<*, *>) {
        // The category is set before the filters, so a collector of selectedCategory that reads
        // selectedFilters at once still sees the previous map.
        selectCategory(JalriliaContentCategory.FILTER_AVAILABILITY)
        selectedFilters.value = buildFilterSelection(filter)
    }

    /** The banner asks for a sport while none is chosen, except in map mode, which takes every sport. */
    fun shouldShowSportBanner(content: JalriliaContent, sport: JalriliaSport): Boolean =
        sport == JalriliaSport.ALL && !isMapModeActive(content, sport)

    /**
     * Falls back in order: the equipment entity's name, then the profile's name, then the string
     * resource. Example: with no entity but a profile named "Morning", the result is "Morning".
     */
    fun resolveTitle(context: Context): String {
        var resolvedTitle = this.sportSettings?.name
        if (resolvedTitle == null) {
            resolvedTitle = contentSettings?.name
        }
        return resolvedTitle ?: context.getString(R.string.label_select_training_type)
    }

    /**
     * Every duration option gets a state, and only the option matching the selected filter's key
     * is marked selected. Example: option keys a, b and c with selected key b give false, true,
     * false. With no match, every option is unselected, but the duration filter is still in the
     * map.
     */
    fun buildFilterSelection(selectedFilter: BaseFilterOption<*, *>): Map<Filter, List<FilterOptionState<*>>> {
        val duration = FilterFactory.createDurationFilter()
        val options = duration.options
        val match = options.firstOrNull { selectedFilter.key == it.key }
        return mapOf(Pair(duration, options.map { candidate ->
            FilterOptionState(
                candidate.id,
                match != null && match.id == candidate.id,
                null
            )
        }))
    }

    /**
     * Only the one matching tag option is returned, marked selected, so the map holds at most one
     * filter with one state. A scenery key with no matching tag gives an empty map.
     */
    fun buildOrientationFilters(landscape: LandscapeOption): Map<Filter, List<FilterOptionState<*>>> {
        val tags = filterRepository.createTagFilter()
        val tagMatch =
            tags.options.firstOrNull { landscape.key == it.key }
        return if (tagMatch != null) mapOf(
            Pair(
                tags,
                listOf(FilterOptionState(tagMatch.id, true, null))
            )
        ) else emptyMap()
    }

    companion object {
        /**
         * A category outside the mode's categories gets emptyFlow, which completes without values.
         * Passed to launchFlowInto, that leaves the target at IdleState, or at its earlier
         * non-empty success data.
         */
        fun <T> filterByContent(
            category: JalriliaContentCategory,
            mode: JalriliaContent,
            backingFlow: Flow<T>,
        ): Flow<T> = if (category in mode.categories) backingFlow else emptyFlow()

        /**
         * Both must hold, so the map-mode sport under any other content does not count as map
         * mode.
         */
        fun isMapModeActive(activeContent: JalriliaContent, activeSport: JalriliaSport): Boolean =
            activeSport == JalriliaSport.MAP_MODE_SPORT && activeContent == JalriliaContent.MAPMODE
    }
}
