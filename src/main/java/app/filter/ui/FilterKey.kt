package app.filter.ui

import androidx.annotation.StringRes
import com.jalrilia.ContentType
import com.jalrilia.R

/**
 * The filters a content list offers. [key] names the filter (and its option, for a filter of one
 * option); [contentTypes] holds the content types whose lists read the filter, each with whether
 * its button shows in the filter row ([visibleForContent]).
 */
enum class FilterKey(
    val key: String,
    @StringRes val labelRes: Int,
    val contentTypes: Map<ContentType, Boolean>,
) {
    SORT("sort", R.string.filter_sort, shownFor(ContentType.SCENIC, ContentType.COACHING, ContentType.WORKOUT, ContentType.MAP_MODE, ContentType.PLAYLIST)),
    DISTANCE("distance", R.string.metric_distance, shownFor(ContentType.SCENIC, ContentType.MAP_MODE, ContentType.PLAYLIST)),
    DURATION("duration", R.string.metric_duration, shownFor(ContentType.SCENIC, ContentType.COACHING, ContentType.WORKOUT, ContentType.PLAYLIST)),
    POSITIVE_SLOPE("positive_slope", R.string.filter_positive_slope, shownFor(ContentType.SCENIC, ContentType.MAP_MODE, ContentType.PLAYLIST)),
    DIFFICULTY("difficulty", R.string.difficulty, shownFor(ContentType.SCENIC, ContentType.COACHING, ContentType.WORKOUT)),
    QUALITY("quality", R.string.filter_quality, shownFor(ContentType.SCENIC)),
    AVERAGE_SPEED("average_speed", R.string.filter_average_speed, shownFor(ContentType.SCENIC)),
    AVERAGE_POWER("average_power", R.string.filter_average_power, shownFor(ContentType.SCENIC)),
    TAG("tag", R.string.filter_tag, shownFor(ContentType.SCENIC)),
    WITH_SOUND("with_sound", R.string.filter_with_sound, shownFor(ContentType.SCENIC, ContentType.COACHING)),
    EXCLUDE_COMPLETED("exclude_completed", R.string.filter_exclude_completed, shownFor(ContentType.SCENIC)),
    WORKOUT_MODE("workout_mode", R.string.filter_workout_mode, shownFor(ContentType.WORKOUT)),
    LANGUAGE("language", R.string.filter_language, shownFor(ContentType.COACHING)),
    EQUIPMENT_TYPE("equipment_type", R.string.filter_equipment_type, shownFor(ContentType.COACHING)),
    GENDER("gender", R.string.filter_gender, shownFor(ContentType.RANKING)),
    AGE("age", R.string.filter_age, shownFor(ContentType.RANKING)),
    EQUIPMENT("equipment", R.string.filter_equipment, shownFor(ContentType.RANKING));

    /** A filter of one option titles it with the filter's own label. */
    @get:StringRes
    val titleRes: Int get() = labelRes

    val visibleForContent: Map<ContentType, Boolean> get() = contentTypes
}

private fun shownFor(vararg types: ContentType): Map<ContentType, Boolean> = types.associateWith { true }
