/*
 * Builds the filter definitions shown for a content type and sport, keeps each filter's option
 * states in an in-memory cache, and saves filter states and named searches through the
 * repository's filterStore. buildFilters picks the FilterKey entries to show, turns each into a
 * Filter through createFilter, then seeds the cache through storeOptions. updateOption,
 * getOptionState, countMatches and getOptionsByFilter then read or replace cache entries keyed by
 * filter id. updateOption only replaces entries that already exist, so the cache must be seeded
 * for a filter before its updates take effect.
 */
package com.jalrilia.filter

import androidx.lifecycle.ViewModel
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.common.Sort
import com.jalrilia.common.SortDirection
import com.jalrilia.common.SortType
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import app.data.db.FilterEntity
import app.filter.ui.FilterFactory
import app.filter.ui.FilterKey
import app.filter.ui.FilterOptionsBuilder
import option.OptionType
import java.util.Calendar
import timber.log.Timber
import workout.WorkoutMode

/**
 * ViewModel that holds the option-state cache for as long as it lives. The FilterFactory passed in
 * provides the tag filter and the filterStore used for saving; its other filters come from
 * FilterFactory calls that take no instance.
 */
class FilterViewModel(
    private val repository: FilterFactory,
) : ViewModel() {

    /**
     * Cache of option states, read and written through its filterOptions map with Filter.id as the
     * key. It starts empty and is filled by storeOptions.
     */
    private val optionCache = FilterOptionsBuilder()

    /**
     * Replaces the cached states of one filter with the list that filter.updateOptionStates builds
     * from the new state and the current list. If the filter id has no cache entry, the call does
     * nothing, so an update for a filter that was never seeded is dropped.
     */
    fun updateOption(filter: Filter, optionState: FilterOptionState<*>) {
        val options = optionCache.filterOptions[filter.id]
        if (options != null) {
            optionCache.filterOptions[filter.id] = filter.updateOptionStates(optionState, options)
        }
    }

    /**
     * Seeds the cache for the given filters by delegating to populateOptions. The saved states map
     * may be null, and buildFilters passes its filtersStore argument straight through.
     */
    fun storeOptions(filters: List<Filter>, optionsFilters: Map<Int, List<FilterOptionState<*>>>?) {
        optionCache.populateOptions(filters, optionsFilters)
    }

    /**
     * Hands a single FilterEntity to the repository's filterStore. saveSearch writes through the
     * same call.
     */
    fun saveFilterState(filter: FilterEntity) {
        repository.filterStore.register(filter)
    }

    /**
     * renvoi les options associés à ce filtre
     */
    fun getOptionsByFilter(
        filter: List<Filter>,
        selectedValuesFilter: Map<Int, List<FilterOptionState<*>>>
    ): Map<Filter, List<FilterOptionState<*>>> {
        // A non-empty selectedValuesFilter is the only source, and the cache is ignored for every
        // filter. For example, if the map holds only id 400, filter 900 gets
        // buildOptionStates(null) even when the cache has states for 900.
        return if (selectedValuesFilter.isNotEmpty()) {
            filter.associateWith { selectedValuesFilter[it.id] ?: it.buildOptionStates(null) }
        } else {
            // With an empty selection map, each filter takes its cached states by id. A filter
            // with no cache entry falls back to the states buildOptionStates(null) builds.
            filter.associateWith { optionCache.filterOptions[it.id] ?: it.buildOptionStates(null) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getOptionState(filterId: Int, optionUid: Int): FilterOptionState<T> {
        // Returns the first cached state of filter filterId whose optionUid matches, cast to the T
        // the caller asks for. If the filter has no cache entry, or no state has that uid, it
        // returns a fresh FilterOptionState(optionUid, null, null) instead of null.
        return optionCache.filterOptions[filterId]?.firstOrNull { it.optionUid == optionUid } as FilterOptionState<T>? ?: FilterOptionState<T>(optionUid, null, null)
    }

    /**
     * Counts checked options by comparing the cached states with the filter's defaultState. A
     * filter with no cache entry counts 0.
     */
    fun countMatches(filter: Filter): Int {
        val checkedOptions = optionCache.filterOptions[filter.id]
        // The counting rule itself lives in Filter.countChecked. This method only supplies the
        // cached list and the defaults.
        return if (checkedOptions != null) filter.countChecked(filter.defaultState, checkedOptions) else 0
    }

    /**
     * Filters displayed
     */
    @Suppress("NestedBlockDepth")
    fun buildFilters(
        contentType: ContentType,
        sport: JalriliaSport,
        filtersStore: Map<Int, List<FilterOptionState<*>>>?,
    ): ArrayList<Filter> {
        // Timber.tag applies only to the next log call on the same thread, so it has to come right
        // before the Timber.d below.
        Timber.tag("FilterComponent")
        Timber.d("show filter for $contentType from $sport")
        // Keeps the keys whose contentTypes map has this content type as a key. FilterKey.entries
        // is in declaration order, and that order carries through to the returned list.
        val compatibleFilters = FilterKey.entries.filter { it.contentTypes.containsKey(contentType) }
        // Allow-list of the 17 keys that are shown. A compatible key that is not listed is
        // dropped. A key added here needs a branch in createFilter, because its else branch throws
        // NotImplementedError.
        val displayed = compatibleFilters.filter {
            it == FilterKey.SORT || it == FilterKey.DISTANCE || it == FilterKey.DURATION ||
                it == FilterKey.POSITIVE_SLOPE || it == FilterKey.DIFFICULTY || it == FilterKey.QUALITY ||
                it == FilterKey.AVERAGE_SPEED || it == FilterKey.TAG || it == FilterKey.AVERAGE_POWER ||
                it == FilterKey.WITH_SOUND || it == FilterKey.EXCLUDE_COMPLETED || it == FilterKey.WORKOUT_MODE ||
                it == FilterKey.GENDER || it == FilterKey.AGE || it == FilterKey.EQUIPMENT ||
                it == FilterKey.LANGUAGE || it == FilterKey.EQUIPMENT_TYPE
        }
        // Creates one Filter per displayed key, in the same order.
        val filters = displayed.map {
            createFilter(it, contentType, sport)
        }
        // The cache is seeded only after all filters exist, because populateOptions receives the
        // finished list together with any saved states.
        storeOptions(filters, filtersStore)
        return filters as ArrayList<Filter>
    }

    /**
     * Maps one FilterKey to its Filter. Each filter has a fixed id, and its options use a block of
     * ids next to it, such as 100 with 210–292, 900 with 910–940, and 8_000 with 8100–8400. These
     * ids are the keys of the option cache, and saveSearch stores filters by id. Any key outside
     * the handled branches throws NotImplementedError.
     */
    fun createFilter(type: FilterKey, contentType: ContentType, sport: JalriliaSport): Filter {
        return when (type) {
            // Options follow WorkoutMode declaration order, with id = index + 4_100. The third
            // mode gets 4_102, so reordering WorkoutMode changes the ids. Each option uses the
            // mode's key as both its key and its meta.
            FilterKey.WORKOUT_MODE -> {
                FilterCheckBox(
                    id = 4_000,
                    jalriliaFilter = FilterKey.WORKOUT_MODE,
                    options = WorkoutMode.values().mapIndexed { index, it ->
                        BooleanFilterOption(
                            id = index + 4_100,
                            key = it.key,
                            titleRes = it.titleRes,
                            meta = it.key,
                        )
                    },
                )
            }

            // Four checkbox options with keys "1" to "4" and ids that step by 10 from 910. No
            // defaultState is passed.
            FilterKey.DIFFICULTY -> FilterCheckBox(
                id = 900,
                jalriliaFilter = FilterKey.DIFFICULTY,
                options = arrayListOf(
                    BooleanFilterOption(
                        id = 910,
                        key = "1",
                        titleRes = R.string.easy,
                        meta = "easy",
                    ),
                    BooleanFilterOption(
                        id = 920,
                        key = "2",
                        titleRes = R.string.medium,
                        meta = "medium",
                    ),
                    BooleanFilterOption(
                        id = 930,
                        key = "3",
                        titleRes = R.string.hard,
                        meta = "hard",
                    ),
                    BooleanFilterOption(
                        id = 940,
                        key = "4",
                        titleRes = R.string.expert,
                        meta = "expert",
                    ),
                ),
            )

            // The radio options depend on the sport, while the filter id stays 400 for every
            // sport. The MinMax bounds are 1000 times the kilometre count in each key; for
            // example, "less_5_km" carries max = 5_000.
            FilterKey.DISTANCE -> FilterRadioBox(
                id = 400,
                jalriliaFilter = FilterKey.DISTANCE,
                iconRes = R.drawable.ic_filter_distance,
                options = when (sport) {
                    // Cycling bands run up to 5, 5–10, 10–20 and over 20, and the shared edges
                    // appear in both neighbouring bands (5_000 is the max of one and the min of
                    // the next). "all_km" has no meta, and "custom" starts from MinMax(0, 100000).
                    JalriliaSport.CYCLING -> arrayListOf(
                        MeasuredBooleanFilterOption(
                            id = 600,
                            key = "all_km",
                            titleRes = R.string.filter_distance_all_km,
                            measureType = OptionType.DISTANCE
                        ),
                        MeasuredBooleanFilterOption(
                            id = 610,
                            key = "less_5_km",
                            titleRes = R.string.filter_less_distance,
                            meta = MinMax(max = 5_000),
                            measureType = OptionType.DISTANCE
                        ),
                        MeasuredBooleanFilterOption(
                            id = 620,
                            key = "between_5_10_km",
                            titleRes = R.string.filter_between_distance,
                            meta = MinMax(5_000, 10_000),
                            measureType = OptionType.DISTANCE
                        ),
                        MeasuredBooleanFilterOption(
                            id = 630,
                            key = "between_10_20_km",
                            titleRes = R.string.filter_between_distance,
                            meta = MinMax(10_000, 20_000),
                            measureType = OptionType.DISTANCE
                        ),
                        MeasuredBooleanFilterOption(
                            id = 640,
                            key = "more_20_km",
                            titleRes = R.string.filter_more_distance,
                            meta = MinMax(min = 20_000),
                            measureType = OptionType.DISTANCE
                        ),
                        MeasuredBooleanFilterOption(
                            id = 650,
                            key = "custom",
                            titleRes = R.string.filter_custom_distance,
                            meta = MinMax(0, 100000),
                            measureType = OptionType.DISTANCE
                        ),
                    )

                    // Same layout as the CYCLING list, with smaller bands (2_000, 4_000, 6_000) and
                    // its own id block, 700–750.
                    JalriliaSport.RUNNING -> arrayListOf(
                        MeasuredBooleanFilterOption(
                            id = 700,
                            key = "all_km",
                            titleRes = R.string.filter_distance_all_km,
                            measureType = OptionType.DISTANCE
                        ),
                        MeasuredBooleanFilterOption(
                            id = 710,
                            key = "less_2_km",
                            titleRes = R.string.filter_less_distance,
                            meta = MinMax(max = 2_000),
                            measureType = OptionType.DISTANCE
                        ),
                        MeasuredBooleanFilterOption(
                            id = 720,
                            key = "between_2_4_km",
                            titleRes = R.string.filter_between_distance,
                            meta = MinMax(2_000, 4_000),
                            measureType = OptionType.DISTANCE
                        ),
                        MeasuredBooleanFilterOption(
                            id = 730,
                            key = "between_4_6_km",
                            titleRes = R.string.filter_between_distance,
                            meta = MinMax(4_000, 6_000),
                            measureType = OptionType.DISTANCE
                        ),
                        MeasuredBooleanFilterOption(
                            id = 740,
                            key = "more_6_km",
                            titleRes = R.string.filter_more_distance,
                            meta = MinMax(min = 6_000),
                            measureType = OptionType.DISTANCE
                        ),
                        MeasuredBooleanFilterOption(
                            id = 750,
                            key = "custom",
                            titleRes = R.string.filter_custom_distance,
                            meta = MinMax(0, 100000),
                            measureType = OptionType.DISTANCE
                        ),
                    )

                    // ROWING and ALL share the factory's distance options.
                    JalriliaSport.ROWING -> FilterFactory.createDistanceFilter()

                    // This when is used as an expression with no else, so it has to cover every
                    // JalriliaSport entry. A new sport will not compile until it gets a branch
                    // here and a default uid below.
                    JalriliaSport.ALL -> FilterFactory.createDistanceFilter()
                },
                defaultState = listOf(
                    FilterOptionState(
                        optionUid = when (sport) {
                            // The default selects the "all_km" option of the sport's own list: 600
                            // for cycling and 700 for running.
                            JalriliaSport.CYCLING -> 600
                            // Any other sport defaults to uid 500, which is not in either list
                            // here. It therefore has to match an option id returned by
                            // FilterFactory.createDistanceFilter().
                            JalriliaSport.RUNNING -> 700
                            else -> 500
                        },
                        state = true,
                        null,
                    ),
                ),
            )

            // Gets neither sport nor content type, so the duration filter is the same for every
            // sport.
            FilterKey.DURATION -> FilterFactory.createDurationFilter()

            // A single range option from 0 to 2_000, measured as OptionType.DISTANCE. It reuses
            // the key's own key and title.
            FilterKey.POSITIVE_SLOPE -> FilterRange(
                id = 800,
                jalriliaFilter = FilterKey.POSITIVE_SLOPE,
                iconRes = R.drawable.ic_filter_slope,
                options = arrayListOf(
                    MinMaxFilterOption(
                        id = 810,
                        key = FilterKey.POSITIVE_SLOPE.key,
                        titleRes = FilterKey.POSITIVE_SLOPE.titleRes,
                        meta = MinMax(0f, 2_000f),
                        measureType = OptionType.DISTANCE
                    )
                )
            )

            // Sort options are collected into this list as a side effect. The result of map is
            // thrown away.
            FilterKey.SORT -> {
                val sorts = mutableListOf<BooleanFilterOption<Sort>>()
                // intersect keeps the order of contentType.sorts. Suppose the content type offers
                // LATEST, DISTANCE and SLOPE, and the sport offers DISTANCE and LATEST. The
                // options are then 210, 230 and 240, in that order, and SLOPE is left out.
                contentType.sorts.intersect(sport.sorts).map {
                    when (it) {
                        // LATEST and POPULAR each add one option with a null direction.
                        SortType.LATEST -> sorts.add(
                            BooleanFilterOption(
                                id = 210,
                                key = "latest",
                                titleRes = R.string.sort_latest,
                                meta = Sort(type = SortType.LATEST, direction = null),
                            )
                        )

                        SortType.POPULAR -> sorts.add(
                            BooleanFilterOption(
                                id = 220,
                                key = "popular",
                                titleRes = R.string.sort_popular,
                                meta = Sort(type = SortType.POPULAR, direction = null),
                            )
                        )

                        // DISTANCE adds two options, ascending (230) and descending (240).
                        SortType.DISTANCE -> {
                            sorts.add(
                                BooleanFilterOption(
                                    id = 230,
                                    key = "distanceAsc",
                                    titleRes = R.string.sort_distance_asc,
                                    meta = Sort(type = SortType.DISTANCE, direction = SortDirection.ASC),
                                )
                            )
                            sorts.add(
                                BooleanFilterOption(
                                    id = 240,
                                    key = "distanceDesc",
                                    titleRes = R.string.sort_distance_desc,
                                    meta = Sort(type = SortType.DISTANCE, direction = SortDirection.DESC),
                                )
                            )
                        }

                        // DURATION also adds an ascending and a descending pair, with ids 250 and
                        // 260.
                        SortType.DURATION -> {
                            sorts.add(
                                BooleanFilterOption(
                                    id = 250,
                                    key = "durationAsc",
                                    titleRes = R.string.sort_duration_asc,
                                    meta = Sort(type = SortType.DURATION, direction = SortDirection.ASC),
                                )
                            )
                            sorts.add(
                                BooleanFilterOption(
                                    id = 260,
                                    key = "durationDesc",
                                    titleRes = R.string.sort_duration_desc,
                                    meta = Sort(type = SortType.DURATION, direction = SortDirection.DESC),
                                )
                            )
                        }

                        // SLOPE adds a single option with a null direction, even though its key
                        // reads "slopeAsc".
                        SortType.SLOPE -> sorts.add(
                            BooleanFilterOption(
                                id = 270,
                                key = "slopeAsc",
                                titleRes = R.string.sort_slope,
                                meta = Sort(type = SortType.SLOPE, direction = null),
                            )
                        )

                        // DIFFICULTY adds three options: an undirected default (280), ascending
                        // (290) and descending (292).
                        SortType.DIFFICULTY -> {
                            sorts.add(
                                BooleanFilterOption(
                                    id = 280,
                                    key = "difficulty",
                                    titleRes = R.string.default_sort,
                                    meta = Sort(type = SortType.DIFFICULTY, direction = null),
                                )
                            )
                            sorts.add(
                                BooleanFilterOption(
                                    id = 290,
                                    key = "difficultyAsc",
                                    titleRes = R.string.sort_asc,
                                    meta = Sort(type = SortType.DIFFICULTY, direction = SortDirection.ASC),
                                )
                            )
                            sorts.add(
                                BooleanFilterOption(
                                    id = 292,
                                    key = "difficultyDesc",
                                    titleRes = R.string.sort_desc,
                                    meta = Sort(type = SortType.DIFFICULTY, direction = SortDirection.DESC),
                                )
                            )
                        }

                        // Other sorts add no option
                        else -> Unit
                    }
                }
                // The default is uid 210, the LATEST option, whatever the intersection produced.
                // If no sort type is shared, the radio box gets an empty option list.
                FilterRadioBox(
                    id = 100,
                    jalriliaFilter = FilterKey.SORT,
                    iconRes = R.drawable.ic_outline_sort_24,
                    options = sorts,
                    defaultState = listOf(
                        FilterOptionState(
                            optionUid = 210,
                            state = true,
                            null,
                        ),
                    ),
                )
            }

            // A range from 0 to 50 measured as OptionType.SPEED. It is the only range here that
            // sets steps, which is 1.
            FilterKey.AVERAGE_SPEED -> FilterRange(
                id = 2_000,
                jalriliaFilter = FilterKey.AVERAGE_SPEED,
                options = arrayListOf(
                    MinMaxFilterOption(
                        id = 2_100,
                        key = FilterKey.AVERAGE_SPEED.key,
                        titleRes = FilterKey.AVERAGE_SPEED.titleRes,
                        steps = 1,
                        meta = MinMax(0f, 50f),
                        measureType = OptionType.SPEED
                    ),
                ),
            )

            // A power range from 0 to 800, with no steps given.
            FilterKey.AVERAGE_POWER -> FilterRange(
                id = 7_000,
                jalriliaFilter = FilterKey.AVERAGE_POWER,
                options = arrayListOf(
                    MinMaxFilterOption(
                        id = 7_100,
                        key = FilterKey.AVERAGE_POWER.key,
                        titleRes = FilterKey.AVERAGE_POWER.titleRes,
                        meta = MinMax(0f, 800f),
                        measureType = OptionType.POWER
                    ),
                ),
            )

            // A switch with one option whose meta is null. EXCLUDE_COMPLETED below follows the
            // same pattern with ids 6_000 and 6_100.
            FilterKey.WITH_SOUND -> FilterSwitch(
                id = 5_000,
                jalriliaFilter = FilterKey.WITH_SOUND,
                options = arrayListOf(
                    BooleanFilterOption(
                        id = 5_100,
                        key = FilterKey.WITH_SOUND.key,
                        titleRes = FilterKey.WITH_SOUND.titleRes,
                        meta = null,
                    ),
                ),
            )

            FilterKey.EXCLUDE_COMPLETED -> FilterSwitch(
                id = 6_000,
                jalriliaFilter = FilterKey.EXCLUDE_COMPLETED,
                options = arrayListOf(
                    BooleanFilterOption(
                        id = 6_100,
                        key = FilterKey.EXCLUDE_COMPLETED.key,
                        titleRes = FilterKey.EXCLUDE_COMPLETED.titleRes,
                        meta = null,
                    ),
                ),
            )

            // The tag filter comes from the injected repository instance. The distance and
            // duration filters are built through FilterFactory calls that take no instance.
            FilterKey.TAG -> repository.createTagFilter()

            // The checkbox ids start at 1_200 with key "2". By default the good (1_300) and
            // stabilized (1_400) options are checked, and countMatches measures selections against
            // these two.
            FilterKey.QUALITY -> FilterCheckBox(
                id = 1_000,
                jalriliaFilter = FilterKey.QUALITY,
                options = arrayListOf(
                    BooleanFilterOption(
                        id = 1_200,
                        key = "2",
                        titleRes = R.string.quality_medium,
                        meta = "medium",
                    ),
                    BooleanFilterOption(
                        id = 1_300,
                        key = "3",
                        titleRes = R.string.good,
                        meta = "good",
                    ),
                    BooleanFilterOption(
                        id = 1_400,
                        key = "4",
                        titleRes = R.string.stabilized,
                        meta = "stabilized",
                    ),
                ),
                defaultState = listOf(
                    FilterOptionState(
                        optionUid = 1_300,
                        state = true,
                        null,
                    ),
                    FilterOptionState(
                        optionUid = 1_400,
                        state = true,
                        null,
                    ),
                ),
            )

            // Starts with an empty language list. The third argument is passed positionally as
            // null.
            FilterKey.LANGUAGE -> FilterLanguage(
                id = 20_000,
                jalriliaFilter = FilterKey.LANGUAGE,
                null,
                languages = listOf(),
            )

            // Four radio options. The first, titled for all genders, has a null meta, and the
            // others carry "F", "M" and "O". No defaultState is given.
            FilterKey.GENDER -> FilterRadioBox(
                id = 8_000,
                jalriliaFilter = FilterKey.GENDER,
                options = arrayListOf(
                    BooleanFilterOption(
                        id = 8100,
                        key = "1",
                        titleRes = R.string.all_gender,
                        meta = null,
                    ),
                    BooleanFilterOption(
                        id = 8200,
                        key = "2",
                        titleRes = R.string.female,
                        meta = "F",
                    ),
                    BooleanFilterOption(
                        id = 8300,
                        key = "3",
                        titleRes = R.string.male,
                        meta = "M",
                    ),
                    BooleanFilterOption(
                        id = 8400,
                        key = "4",
                        titleRes = R.string.other,
                        meta = "O",
                    ),
                ),
            )

            // Age bands are under 20, 20–24, 25–34, 35–44, 45–54, 55–64 and 65 and over, with ids
            // that step by 100 from 9_100. Options 9_100 and 9_200 share key "1", so only the id
            // tells them apart.
            FilterKey.AGE -> FilterRadioBox(
                id = 9_000,
                jalriliaFilter = FilterKey.AGE,
                options = arrayListOf(
                    BooleanFilterOption(
                        id = 9_100,
                        key = "1",
                        titleRes = R.string.all_gender,
                    ),
                    BooleanFilterOption(
                        id = 9_200,
                        key = "1",
                        titleRes = R.string.bellow_age,
                        meta = MinMax(max = 20),
                    ),
                    BooleanFilterOption(
                        id = 9_300,
                        key = "2",
                        titleRes = R.string.between_age_20_24,
                        meta = MinMax(20, 24),
                    ),
                    BooleanFilterOption(
                        id = 9_400,
                        key = "3",
                        titleRes = R.string.between_age_25_34,
                        meta = MinMax(25, 34),
                    ),
                    BooleanFilterOption(
                        id = 9_500,
                        key = "4",
                        titleRes = R.string.between_age_35_44,
                        meta = MinMax(35, 44),
                    ),
                    BooleanFilterOption(
                        id = 9_600,
                        key = "5",
                        titleRes = R.string.between_age_45_54,
                        meta = MinMax(45, 54),
                    ),
                    BooleanFilterOption(
                        id = 9_700,
                        key = "6",
                        titleRes = R.string.between_age_55_64,
                        meta = MinMax(55, 64),
                    ),
                    BooleanFilterOption(
                        id = 9_800,
                        key = "7",
                        titleRes = R.string.above_age,
                        meta = MinMax(min = 65),
                    ),
                ),
            )

            // Builds one option per equipment type of the sport. This branch is the only one where
            // the number of options depends on the sport's data.
            FilterKey.EQUIPMENT_TYPE -> {
                val options = mutableListOf<BooleanFilterOption<String>>()
                // The id is index + 30_000, so the second equipment type gets 30_001. The
                // equipment type key is used as both key and meta, and the title comes from
                // nameKey.
                sport.equipmentTypes.mapIndexed { index, equipment ->
                    options.add(
                        BooleanFilterOption(
                            id = index + 30_000,
                            key = equipment.equipmentTypeKey,
                            titleRes = equipment.nameKey,
                            meta = equipment.equipmentTypeKey,
                        ),
                    )
                }
                FilterCheckBox(
                    id = 31_000,
                    jalriliaFilter = FilterKey.EQUIPMENT_TYPE,
                    options = options,
                )
            }

            // A single option (id 11_000) whose three trailing fields are all null, with an empty
            // equipment list.
            FilterKey.EQUIPMENT -> FilterEquipment(
                id = 10_000,
                jalriliaFilter = FilterKey.EQUIPMENT,
                null,
                options = arrayListOf(
                    FilterEquipmentUiStateFilterOption(
                        id = 11_000,
                        key = FilterKey.EQUIPMENT.key,
                        titleRes = FilterKey.EQUIPMENT.titleRes,
                        null,
                        null,
                        null,
                    )
                ),
                equipments = listOf(),
            )

            else -> throw NotImplementedError("FilterViewModel: Filter $type is not handled")
        }
    }

    /**
     * Sauvegarde la recherche.
     */
    fun saveSearch(
        name: String,
        userObject: UserObject?,
        contentType: ContentType,
        sport: JalriliaSport,
        filters: LinkedHashMap<Filter, List<FilterOptionState<*>>>,
    ) {
        // A null userObject saves the search with a null creator id.
        val userId = userObject?.id
        // Only each filter's id is stored, not the Filter object. The insertion order of the
        // LinkedHashMap is kept, and if two filters share an id the later one's states win.
        val filtersValue = filters.mapKeys { (key, _) -> key.id }
        // The creation time and the last-use time each come from a separate Calendar call, so both
        // hold the current time but may differ by a few milliseconds.
        val creation = Calendar.getInstance().time
        val lastUse = Calendar.getInstance().time
        val search = FilterEntity(
            id = 0,
            name = name,
            userCreatorId = userId,
            sport = sport,
            contentType = contentType,
            start = creation,
            update = lastUse,
            filters = filtersValue,
        )
        // Saved through the same filterStore.register call that saveFilterState uses.
        repository.filterStore.register(search)
    }
}
