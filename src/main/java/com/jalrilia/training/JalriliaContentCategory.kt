/*
 * Lists every section that content can be shown under. Each entry has a label string, and the five
 * workout-goal sections also carry a theme key. The enum also maps sections to card badges and
 * offers label lookups for Java and Compose callers. These lookups take a content kind but return
 * the same label for every kind.
 */
package com.jalrilia.training

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.R

/**
 * The sections content is listed in (browse rows, library, profile lists). [theme] is the workout
 * theme a themed section loads. The order counts: the show-all loader (app/showall/filter/LoadContentCoroutine.kt)
 * picks its source by ordinal.
 */
enum class JalriliaContentCategory(@StringRes val labelResId: Int, val theme: String? = null) {
    /**
     * Ordinals follow declaration order: TOP_10 is 0, POPULAR 1, and so on up to ALL_CONTENT at 5.
     * Inserting or moving an entry shifts every ordinal after it, so new entries go at the end.
     */
    TOP_10(R.string.category_top_10),
    POPULAR(R.string.category_popular),
    RECOMMENDED(R.string.category_recommended),
    LANDSCAPE(R.string.category_landscape),
    PLAYLISTS_OF_COACHES(R.string.category_playlists_of_coaches),
    ALL_CONTENT(R.string.category_all_content),
    COACHES(R.string.category_coaches),
    CONTENT_OF_THE_WEEK(R.string.category_content_of_the_week),
    MY_WORKOUT(R.string.category_my_workout),
    PLAYLISTS(R.string.category_playlists),
    FOR_EQUIPMENT(R.string.category_for_equipment),
    MY_SCENIC(R.string.category_my_scenic),
    LAST_TRAINED(R.string.category_last_trained),
    FOLLOWING(R.string.category_following),
    FAVORITES(R.string.category_favorites),
    JALRILIA_SELECTION(R.string.category_selection),
    DOWNLOADED(R.string.category_downloaded),
    START_FREE_RIDE(R.string.category_start_free_ride),
    MY_PLAYLISTS(R.string.category_my_playlists),
    /**
     * One of the five themed sections; its second argument is the workout theme it loads, and
     * every unthemed entry has a null theme.
     */
    BURN_CALORIES(R.string.category_burn_calories, "burn_calories"),
    IMPROVE_MY_CARDIO(R.string.category_improve_my_cardio, "improve_my_cardio"),
    NEWEST(R.string.category_newest),
    MY_TRACKS(R.string.category_my_tracks),
    IMPROVE_MY_ENDURANCE(R.string.category_improve_my_endurance, "improve_my_endurance"),
    IMPROVE_MY_STRENGTH(R.string.category_improve_my_strength, "improve_my_strength"),
    PERFORM(R.string.category_perform, "perform"),
    MY_NOTIFICATIONS(R.string.category_my_notifications),
    MY_LIBRARY(R.string.category_my_library),
    ACTIVITIES(R.string.category_activities),
    MY_CONTENT(R.string.category_my_content),
    MY_FAVORITES(R.string.category_my_favorites),
    FILTER_AVAILABILITY(R.string.category_filter_availability),
    COMMENTS(R.string.category_comments),
    LIKES(R.string.category_likes),
    FEED(R.string.category_feed),
    MY_COACHING(R.string.category_my_coaching),
    RANKING(R.string.category_ranking),
    TRAINING(R.string.category_training),
    TRAINING_REPORT(R.string.category_training_report),
    MULTIPLAYER(R.string.category_multiplayer),
    MULTIPLAYER_COMMUNITY(R.string.category_multiplayer_community),
    MULTIPLAYER_OTHERS(R.string.category_multiplayer_others);

    /**
     * The same id as labelResId, for callers that use this name.
     */
    val labelRes: Int get() = labelResId

    /** The badge shown on the category's card; null where the card shows the generic one. */
    @get:DrawableRes
    val iconRes: Int?
        get() = when (this) {
            // Related sections share one badge: both favorite lists show the favorite icon, the
            // three playlist sections the videos icon, and the three multiplayer sections the
            // users icon.
            FAVORITES, MY_FAVORITES -> R.drawable.round_favorite_24
            LAST_TRAINED, NEWEST -> R.drawable.ic_recent
            COACHES, FOLLOWING -> R.drawable.ic_person
            PLAYLISTS, PLAYLISTS_OF_COACHES, MY_PLAYLISTS -> R.drawable.ic_videos
            RANKING -> R.drawable.ic_ranking_medal
            MULTIPLAYER, MULTIPLAYER_COMMUNITY, MULTIPLAYER_OTHERS -> R.drawable.ic_users
            else -> null
        }

    /** No category has a text of its own under its card or on its button: the callers show the title. */
    @get:StringRes
    val descriptionRes: Int? get() = null

    /**
     * Always null for every category, like descriptionRes.
     */
    @get:StringRes
    val actionLabelRes: Int? get() = null

    companion object {
        /**
         * The category used when none is given is the all-content list.
         */
        @JvmField val DEFAULT = ALL_CONTENT

        /** The label of [category]; every content kind shares it. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getLabelResId(category: JalriliaContentCategory, content: JalriliaContent?): Int = category.labelResId

        /**
         * Both names return getLabelResId's result, so the content argument has no effect here
         * either.
         */
        @JvmStatic fun getTitleRes(category: JalriliaContentCategory, content: JalriliaContent?) = getLabelResId(category, content)
        @JvmStatic fun titleRes(category: JalriliaContentCategory, content: JalriliaContent?) = getLabelResId(category, content)

        /**
         * Being composable, this can only be called during composition; it resolves the label
         * through the current composition's resources.
         */
        @Composable
        fun categoryTitle(category: JalriliaContentCategory, content: JalriliaContent?): String =
            stringResource(getLabelResId(category, content))

        /**
         * Returns the same string as categoryTitle.
         */
        @Composable
        fun categoryHeader(category: JalriliaContentCategory, content: JalriliaContent?): String =
            categoryTitle(category, content)
    }
}
